package app.banner.view

import android.content.Context
import brivevel.bridge.AdEventListener
import placement.PlacementRegistry
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import net.daltevia.brivevel_flutter_plugin.json.fromMapBannerCreationParamsRaw
import wc.b_2
import wc.p_2

class BannerViewFactory(
    private val binaryMessenger: b_2,
    private val placements: PlacementRegistry,
    private val listener: AdEventListener
) :
    PlatformViewFactory(
        p_2.a
    ) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Args that are not a map, or that fail to parse, raise here instead of producing a view.
        val params = (args as? Map<*, *>)?.fromMapBannerCreationParamsRaw()
            ?: throw IllegalArgumentException("Invalid arguments")
        // Any type besides "cached" and "multiSize" gets an auto-load banner.
        return when (params.type) {
            "cached" -> CachedBannerView(context, binaryMessenger, params.name, params.id.toString(), placements)
            "multiSize" -> MultiSizeBannerView(context, params.name, listener, placements, binaryMessenger)
            else -> AutoLoadBannerView(context, params, placements)
        }
    }
}
