/*
 * Carries one optional inline banner height limit, null when not given.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class DFPOptionsRaw(
    val inlineBannerMaxHeight: Int?
)
