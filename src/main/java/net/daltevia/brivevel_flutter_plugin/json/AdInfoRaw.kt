/*
 * Turns an optional AdInfo into a JSON string by copying its price info into AdInfoRaw and
 * serializing that with Gson. Currency and precision enums become fixed string tags, and any value
 * without a tag becomes "unknown".
 */
package net.daltevia.brivevel_flutter_plugin.json

import com.google.gson.Gson
import com.taltator.zalvelin.AdInfo
import com.taltator.zalvelin.PriceInfo

data class AdInfoRaw(
    val priceInfo: PriceInfoRaw?
)

/**
 * A null info, or an info with a null priceInfo, still builds an AdInfoRaw holding null, which
 * Gson with default settings writes as {}.
 */
fun convertAdInfoToJson(info: AdInfo?): String {
    val priceInfoRaw = createPriceInfoRaw(info?.priceInfo)

    val adInfoRaw = AdInfoRaw(priceInfoRaw)
    return toJsonAdInfoRaw(adInfoRaw)
}

private fun toJsonAdInfoRaw(raw: AdInfoRaw?): String {
    if (raw == null) {
        return "{}"
    }
    return Gson().toJson(raw)
}

fun createPriceInfoRaw(info: PriceInfo?): PriceInfoRaw? {
    // Returns null when info is null, so no price block is built.
    return info?.let { PriceInfoRaw(it.price, convertCurrencyToRaw(it.currency), convertPrecisionTypeToRaw(it.precisionType)) }
}

/**
 * Only USD and EUR have their own tags; every other currency maps to "unknown".
 */
fun convertCurrencyToRaw(currency: PriceInfo.Currency): String {
    return when (currency) {
        PriceInfo.Currency.USD -> "usd"
        PriceInfo.Currency.EUR -> "eur"
        else -> "unknown"
    }
}

/**
 * The tags mix lowercase and camelCase ("floorPrice"), so consumers must match them exactly; any
 * other precision type gives "unknown".
 */
fun convertPrecisionTypeToRaw(precisionType: PriceInfo.PrecisionType): String {
    return when (precisionType) {
        PriceInfo.PrecisionType.EXACT -> "exact"
        PriceInfo.PrecisionType.ESTIMATED -> "estimated"
        PriceInfo.PrecisionType.FLOOR_PRICE -> "floorPrice"
        PriceInfo.PrecisionType.PUBLISHER_PROVIDED -> "publisherProvided"
        else -> "unknown"
    }
}
