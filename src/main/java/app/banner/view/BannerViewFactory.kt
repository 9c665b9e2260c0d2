/*
 * Decodes creation arguments sent with the standard message codec and builds the banner platform
 * view named by their type field, handing each view the same registry; the multi-size view also
 * gets the event listener.
 */
package app.banner.view

import android.content.Context
import brivevel.bridge.AdEventListener
import common.PlacementRegistry
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import net.daltevia.brivevel_flutter_plugin.json.fromMapBannerCreationParamsRaw
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec

class BannerViewFactory(
    private val messenger: BinaryMessenger,
    private val placementRegistry: PlacementRegistry,
    private val adEventListener: AdEventListener
) :
    PlatformViewFactory(
        StandardMessageCodec.INSTANCE
    ) {
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // Arguments that are not a map, or that decode to null, fail creation with
        // IllegalArgumentException.
        val params = (args as? Map<*, *>)?.fromMapBannerCreationParamsRaw()
            ?: throw IllegalArgumentException("Invalid arguments")
        // Any type other than "cached" or "multiSize" gets an auto-load view.
        return when (params.type) {
            "cached" -> CachedBannerView(context, messenger, params.name, params.id.toString(), placementRegistry)
            "multiSize" -> MultiSizeBannerView(context, params.name, adEventListener, placementRegistry, messenger)
            else -> AutoLoadBannerView(context, params, placementRegistry)
        }
    }
}
