package net.daltevia.brivevel_flutter_plugin.json

/**
 * Property names are the JSON keys, so renaming one changes the output.
 */
data class ImpressionRaw(
    val bannerSize: String?,
    val adNetwork: String?,
    val networkKey: String?,
    val isDirectDeal: Boolean?,
    val priceInfo: PriceInfoRaw?
)
