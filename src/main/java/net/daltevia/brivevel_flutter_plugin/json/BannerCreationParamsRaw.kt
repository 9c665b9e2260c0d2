/*
 * Reads banner creation parameters from a map and maps their text and alignment values to SDK
 * sizes and Android gravity flags.
 */
package net.daltevia.brivevel_flutter_plugin.json

import android.view.Gravity
import com.google.gson.Gson
import com.taltator.zalvelin.BannerPlacementSize

data class BannerCreationParamsRaw(
    val name: String,
    val size: String?,
    val type: String,
    val id: Int,
    val contentAlignment: ContentAlignmentRaw?
)

/**
 * Maps size names to SDK sizes, so "banner320x50" gives Banner320x50; an unknown name gets null
 * from a lookup.
 */
val bannerSizesMap = mapOf(
    "banner320x53" to BannerPlacementSize.Banner320x53,
    "banner320x50" to BannerPlacementSize.Banner320x50,
    "banner768x90" to BannerPlacementSize.Banner768x90,
    "banner300x250" to BannerPlacementSize.Banner300x250,
    "banner468x60" to BannerPlacementSize.Banner468x60,
    "banner320x75" to BannerPlacementSize.Banner320x75,
    "banner320x100" to BannerPlacementSize.Banner320x100,
    "banner320x150" to BannerPlacementSize.Banner320x150,
    "banner320x160" to BannerPlacementSize.Banner320x160,
    "banner320x480" to BannerPlacementSize.Banner320x480
)

/**
 * The first value picks horizontal gravity (-1.0 left, 0.0 center, 1.0 right) and the second picks
 * vertical (-1.0 top, 0.0 center, 1.0 bottom), so (1.0, -1.0) gives RIGHT or TOP.
 */
val contentAlignmentMap = mapOf(
    ContentAlignmentRaw(-1.0, -1.0) to (Gravity.LEFT or Gravity.TOP),
    ContentAlignmentRaw(0.0, -1.0) to (Gravity.CENTER or Gravity.TOP),
    ContentAlignmentRaw(1.0, -1.0) to (Gravity.RIGHT or Gravity.TOP),
    ContentAlignmentRaw(-1.0, 0.0) to (Gravity.LEFT or Gravity.CENTER_VERTICAL),
    ContentAlignmentRaw(0.0, 0.0) to Gravity.CENTER,
    ContentAlignmentRaw(1.0, 0.0) to (Gravity.RIGHT or Gravity.CENTER_VERTICAL),
    ContentAlignmentRaw(-1.0, 1.0) to (Gravity.LEFT or Gravity.BOTTOM),
    ContentAlignmentRaw(0.0, 1.0) to (Gravity.CENTER or Gravity.BOTTOM),
    ContentAlignmentRaw(1.0, 1.0) to (Gravity.RIGHT or Gravity.BOTTOM)
)

fun toJsonBannerCreationParamsRaw(config: BannerCreationParamsRaw): String {
    return Gson().toJson(config)
}

/**
 * Serialising the map and parsing it back converts number values to the declared Int field by key
 * name.
 */
fun Map<*, *>.fromMapBannerCreationParamsRaw(): BannerCreationParamsRaw {
    val gson = Gson()
    return gson.fromJson(gson.toJson(this), BannerCreationParamsRaw::class.java)
}
