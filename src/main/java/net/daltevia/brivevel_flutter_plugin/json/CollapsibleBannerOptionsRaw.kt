package net.daltevia.brivevel_flutter_plugin.json

import com.taltator.zalvelin.CollapsibleBannerOptions

data class CollapsibleBannerOptionsRaw(
    val minDelayInSeconds: Int?,
    val position: String?,
) {
    // Unknown or missing positions map to null
    fun getActualPosition(): CollapsibleBannerOptions.CollapsiblePosition? {
        // Matching is exact and case-sensitive, so "Top" or "BOTTOM" also yields null.
        return when (position) {
            "top" -> CollapsibleBannerOptions.CollapsiblePosition.TOP
            "bottom" -> CollapsibleBannerOptions.CollapsiblePosition.BOTTOM
            else -> null
        }
    }
}
