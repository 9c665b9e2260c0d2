package net.daltevia.brivevel_flutter_plugin.json

import com.google.gson.Gson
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

/**
 * Each call builds its own Gson; no instance is kept between calls.
 */
fun fromMapCollapsibleBannerOptionsRaw(map: Map<String, Any?>): CollapsibleBannerOptionsRaw {
    val gson = Gson()
    val jsonString = gson.toJson(map)
    return gson.fromJson(jsonString, CollapsibleBannerOptionsRaw::class.java)
}
