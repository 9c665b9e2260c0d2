/*
 * Nullable price, currency and precision type, nested as ImpressionRaw.priceInfo.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class PriceInfoRaw(
    val price: Double?,
    val currency: String?,
    val precisionType: String?,
)
