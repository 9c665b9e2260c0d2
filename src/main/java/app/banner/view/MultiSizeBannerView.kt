/*
 * Hosts a multi-size banner placement, found by name in the shared registry, in a Flutter platform
 * view and reports its size over a channel named from the name. Construction installs a placement
 * listener unless one is already set, starts auto-reload, and moves any banner layout already
 * stored under the name into a new FrameLayout. When the placement delivers a banner, the listener
 * stores its layout in the registry, swaps it into the container and sends onLoaded. A draw
 * listener resends the stored layout's size on each draw. Dispose removes the draw listener and
 * the views, and clears the placement listener only when this view set it.
 */
package app.banner.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import brivevel.bridge.AdEventListener
import com.taltator.zalvelin.BannerPlacementLayout
import com.taltator.zalvelin.MultiSizeBannerPlacement
import com.taltator.zalvelin.MultiSizeBannerPlacementListener
import com.taltator.zalvelin.Placement
import common.PlacementRegistry
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

class MultiSizeBannerView(
    private val context: Context,
    private val name: String,
    private val listener: AdEventListener,
    val placements: PlacementRegistry,
    binaryMessenger: BinaryMessenger
) : PlatformView {

    private val channel = MethodChannel(binaryMessenger, "net.daltevia.brivevel/multi-size-banner-$name")
    private val container: FrameLayout
    /**
     * Stays null when another view's listener was kept, so dispose leaves that listener in place.
     */
    private var placementListener: MultiSizeBannerPlacementListener? = null

    private val drawListener = ViewTreeObserver.OnDrawListener {
        onDrawUpdate()
    }

    init {
        placements.multiSizePlacements.firstOrNull { it.name == name }?.also {
            attachListener(it)
            it.startAutoReload()
        }
        container = FrameLayout(context)
        container.viewTreeObserver.addOnDrawListener(drawListener)

        placements.bannerLayouts[name]?.also { layout ->
            layout.detachFromParent()
            container.addView(layout)
            sendSize(layout)
        }
    }

    override fun getView(): View {
        return container
    }

    override fun dispose() {
        container.viewTreeObserver.removeOnDrawListener(drawListener)
        container.removeAllViews()
        channel.setMethodCallHandler(null)
        // The listener this view set is released, so the next view of this name gets the callbacks.
        placements.multiSizePlacements.firstOrNull { it.name == name && it.listener === placementListener }?.listener = null
    }

    private fun onDrawUpdate() {
        placements.bannerLayouts[name]?.also { layout ->
            sendSize(layout)
        }
    }

    private fun attachListener(placement: MultiSizeBannerPlacement) {
        // An existing listener is kept, so a second view for the same name does not replace the
        // callbacks of a first one that is not yet disposed.
        if (placement.listener != null) {
            return
        }

        placement.listener = object : MultiSizeBannerPlacementListener {
            override fun onHaveAdWithBannerView(placement: Placement, bannerView: BannerPlacementLayout) {
                // Stored under the name so onDrawUpdate and later views of the same name find the
                // current layout.
                placements.bannerLayouts[placement.name] = bannerView
                container.removeAllViews()
                container.addView(bannerView)
                channel.invokeMethod("onLoaded", null)
                listener.onHaveAd(placement)
            }

            override fun onNoAd(placement: Placement) {
                listener.onNoAd(placement)
            }

            override fun onPauseForAd(placement: Placement) {
                listener.onPauseForAd(placement)
            }

            override fun onResumeAfterAd(placement: Placement) {
                listener.onResumeAfterAd(placement)
            }
        }.also { placementListener = it }
    }

    private fun sendSize(layout: BannerPlacementLayout) {
        val dm = context.resources.displayMetrics
        // Sizes are sent in logical pixels: 1080 by 150 px at density 2.75 becomes about 392.7 by
        // 54.5.
        channel.invokeMethod("onSizeChanged", listOf(layout.width / dm.density, layout.height / dm.density))
    }

    private fun View.detachFromParent(): Unit? =
        (this.parent as? ViewGroup)?.removeView(this)

    companion object
}
