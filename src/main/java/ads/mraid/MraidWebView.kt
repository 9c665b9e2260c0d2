/*
 * Subclass of BaseWebView that forwards its own view callbacks to the owning MraidBaseView. On
 * configuration changes, interstitials refresh the shared metrics object from the host display.
 * Layout passes of the current WebView refresh size and position and apply the default rectangle.
 * Once needsLayout is set, a layout pass fires the state change and ready events and reports
 * progress 100 to the listener. Visibility changes of interstitials go through
 * MraidBaseView.applyVisibilityChange.
 */
package ads.mraid

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.util.Log
import android.view.View
import android.view.WindowManager

import webview.BaseWebView

class MraidWebView(
    val mraidView: MraidBaseView,
    context: Context
) : BaseWebView(context) {

    val TAG: String = "MRAIDView-WebView"

    /**
     * Refreshes the display metrics of an interstitial after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only interstitials refresh metrics. On API 30 and above, a null hostContext or display
        // throws from the !! operators.
        if (mraidView.isInterstitial) {
            // From API 30 (R), Context.display is used. Older releases use the deprecated
            // WindowManager.defaultDisplay, where a null display just skips the refresh.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mraidView.hostContext!!.display!!.getMetrics(mraidView.metrics)
            } else {
                @Suppress("DEPRECATION")
                (mraidView.hostContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
                    .defaultDisplay?.getMetrics(mraidView.metrics)
            }
        }
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)

        // isCurrent is true only for the WebView currently in use. Layouts of the other one are only
        // logged.
        val isCurrent: Boolean = (this@MraidWebView === mraidView.currentWebView)
        // The name only feeds the log: "1" for primaryWebView and "2" for any other instance.
        val webViewName: String = if (this@MraidWebView === mraidView.primaryWebView) "1" else "2"
        val message: String =
            "onLayoutWebView $webViewName $isCurrent (${mraidView.state}) $changed $left $top $right $bottom"
        Log.w("Acme-MRAID", "[s] $message")

        if (isCurrent) {
            val state = mraidView.state
            // Size and position are refreshed only while state is 0 or 1.
            if (state == 0 || state == 1) {
                mraidView.refreshSize()
                mraidView.refreshPosition()
            }
            // Until layoutDone is set, each layout recomputes the default position. An
            // interstitial whose currentRect differs is reset to a copy of defaultRect, so later
            // edits to currentRect leave defaultRect intact.
            if (!mraidView.layoutDone) {
                mraidView.updateDefaultPosition(true)
                if (mraidView.isInterstitial && mraidView.currentRect != mraidView.defaultRect) {
                    mraidView.currentRect = Rect(mraidView.defaultRect)
                    mraidView.updateMeasures()
                }
            }
            // needsLayout is cleared first, so this sequence runs once each time the flag is set.
            // While readyPending is true, the state change event is skipped here; onPageFinished
            // then clears readyPending and runs initializeMraid, which fires it.
            if (mraidView.needsLayout) {
                mraidView.needsLayout = false
                if (mraidView.isInterstitial) {
                    mraidView.isDeferredReady = true
                }
                if (!mraidView.readyPending) {
                    mraidView.fireStateChangeEvent()
                }
                if (mraidView.isInterstitial) {
                    mraidView.evaluateScript("mraid.fireReadyEvent();")
                    if (mraidView.needsExtraInit) {
                        mraidView.fireSizeChangeEvent()
                    }
                }
                mraidView.reportProgress(100)
                mraidView.listener?.onLayoutReady()
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (mraidView.isInterstitial) {
            MraidBaseView.applyVisibilityChange(mraidView, visibility)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The window visibility argument is ignored, and the view's own visibility is applied
        // instead.
        val actualVisibility = getVisibility()
        if (mraidView.isInterstitial) {
            MraidBaseView.applyVisibilityChange(mraidView, actualVisibility)
        }
    }
}
