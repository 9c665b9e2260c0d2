/*
 * Carries nullable impression details with nested price info and serializes them to a JSON string.
 */
package net.daltevia.brivevel_flutter_plugin.json

import com.google.gson.Gson

data class ImpressionRaw(
    val bannerSize: String?,
    val adNetwork: String?,
    val networkKey: String?,
    val isDirectDeal: Boolean?,
    val priceInfo: PriceInfoRaw?
)

fun ImpressionRaw.toJsonImpressionRaw() : String {
    /**
     * Field names become JSON keys, and a default Gson instance leaves null fields out.
     */
    return Gson().toJson(this)
}
