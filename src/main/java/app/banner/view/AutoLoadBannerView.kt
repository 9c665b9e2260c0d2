/*
 * Presents an auto-reloading banner placement as a Flutter platform view, matching it by name in
 * the shared registry. Construction applies an optional content alignment and starts reloading,
 * getView returns the placement's view, and dispose stops reloading. Each step looks the placement
 * up again, so an unknown name gives an empty View and no reloading.
 */
package app.banner.view

import android.content.Context
import android.view.Gravity
import android.view.View
import com.taltator.zalvelin.AutoLoadBannerPlacement
import common.PlacementRegistry
import io.flutter.plugin.platform.PlatformView
import net.daltevia.brivevel_flutter_plugin.json.BannerCreationParamsRaw
import net.daltevia.brivevel_flutter_plugin.json.contentAlignmentMap

class AutoLoadBannerView(
    private val context: Context,
    private val paramsRaw: BannerCreationParamsRaw,
    private val placements: PlacementRegistry
) :
    PlatformView {

    init {
        placements.autoLoadPlacements
            .firstOrNull { it.name == paramsRaw.name }
            ?.also {
                if (paramsRaw.contentAlignment != null) {
                    // An alignment absent from contentAlignmentMap falls back to Gravity.CENTER.
                    it.contentGravity = contentAlignmentMap[paramsRaw.contentAlignment] ?: Gravity.CENTER
                }
                it.startAutoReload()
            }
    }

    override fun getView(): View = placements
        .autoLoadPlacements
        .firstOrNull { it.name == paramsRaw.name }?.placementView
        ?: View(context)

    override fun dispose() {
        placements
            .autoLoadPlacements
            .firstOrNull { it.name == paramsRaw.name }
            ?.stopAutoReload()
    }
}
