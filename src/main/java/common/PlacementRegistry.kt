package common

import com.taltator.zalvelin.AutoLoadBannerPlacement
import com.taltator.zalvelin.BannerCache
import com.taltator.zalvelin.BannerPlacementLayout
import com.taltator.zalvelin.FullscreenPlacement
import com.taltator.zalvelin.MultiSizeBannerPlacement
import com.taltator.zalvelin.Placement
import com.taltator.zalvelin.RewardedVideoPlacement

/**
 * Every placement the plug-in created, by kind: banner caches by placement name, and the last
 * banner layout each multi-size placement delivered.
 */
class PlacementRegistry(
    val autoLoadPlacements: MutableList<AutoLoadBannerPlacement>,
    val multiSizePlacements: MutableList<MultiSizeBannerPlacement>,
    val bannerCaches: MutableMap<String, BannerCache>,
    val bannerLayouts: MutableMap<String, BannerPlacementLayout>,
    val fullscreenPlacements: MutableList<FullscreenPlacement>,
    val rewardedPlacements: MutableList<RewardedVideoPlacement>,
    val appOpenPlacements: MutableList<FullscreenPlacement>
) {
    /**
     * The first placement of any kind with this name.
     */
    fun find(name: String): Placement? =
        (fullscreenPlacements + rewardedPlacements + appOpenPlacements + autoLoadPlacements + multiSizePlacements)
            .firstOrNull { it.name == name }
}
