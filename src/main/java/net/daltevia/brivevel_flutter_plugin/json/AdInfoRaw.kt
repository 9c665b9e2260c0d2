package net.daltevia.brivevel_flutter_plugin.json

/**
 * Null when the input carries no price information.
 */
data class AdInfoRaw(
    val priceInfo: PriceInfoRaw?
)
