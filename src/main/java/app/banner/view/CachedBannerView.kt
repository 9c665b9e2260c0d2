/*
 * Shows a banner taken from the named banner cache in a Flutter platform view and reports its size
 * over a channel named from the name and id. The first successful getView consumes a cached
 * layout, wraps it in a wrap-content FrameLayout and registers a one-shot layout listener; later
 * calls return that container. While nothing is cached, a new empty View is returned and the cache
 * is tried again on the next call. Dispose destroys the consumed layout and clears the channel
 * handler.
 */
package app.banner.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.taltator.zalvelin.BannerCache
import com.taltator.zalvelin.BannerPlacementLayout
import common.PlacementRegistry
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

internal class CachedBannerView(
    private val context: Context,
    binaryMessenger: BinaryMessenger,
    private val name: String,
    id: String,
    private val placements: PlacementRegistry
) : PlatformView {

    private var placementLayout: BannerPlacementLayout? = null
    private var container: FrameLayout? = null

    private val channel: MethodChannel =
        MethodChannel(binaryMessenger, "net.daltevia.brivevel/cached-banner-$name-$id")

    override fun getView(): View {
        // The container exists only after attachLayout, so once it is set the cache is never
        // consumed again.
        return container
            ?: (placements.bannerCaches[name]?.consume())
                ?.apply {
                    placementLayout = this
                    reportSizeOnLayout()
                    attachLayout()
                }
                ?.let { container }
            ?: View(context)
    }

    override fun dispose() {
        placementLayout?.destroy()
        channel.setMethodCallHandler(null)
    }

    private fun attachLayout() {
        placementLayout?.let { layout ->
            container = FrameLayout(context)
            container?.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            container?.addView(layout)
        }
    }

    private fun reportSizeOnLayout() {
        placementLayout?.apply {
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val dm = this@CachedBannerView.context.resources.displayMetrics
                    // The listener removes itself first, so the size is sent only once, after the
                    // first layout pass.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Pixel sizes are divided by density to give logical pixels, e.g. a width of
                    // 960 px at density 3.0 is sent as 320.0.
                    channel.invokeMethod("onSizeChanged", listOf(width / dm.density, height / dm.density))
                }
            })
        }
    }

    companion object
}
