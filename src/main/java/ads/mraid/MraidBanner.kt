/*
 * Sets up the shared MRAID base view as an inline banner. At construction the web view gets a
 * black background and is added to this container. Close may rewrite the state before the base
 * close runs, and page load marks the view as laid out.
 */
package ads.mraid

import android.content.Context
import android.graphics.Color
import android.webkit.WebView
import banner.ErrorListener
import banner.ResultListener

class MraidBanner(
    context: Context,
    url: String?,
    supportedNativeFeatures: ArrayList<String>,
    resultListener: ResultListener?,
    loadFailureListener: ErrorListener?
) : MraidBaseView(
    context,
    url,
    true,
    supportedNativeFeatures,
    resultListener,
    loadFailureListener,
    true
) {
    init {
        webView?.apply {
            setBackgroundColor(Color.BLACK)
        }
        addView(webView)
    }

    public override fun close() {
        // When state is 1 with no expanded view, state becomes 4 first, so the base close logic
        // sees the new state.
        if (state == 1 && expandedView == null) {
            state = 4
        }

        super.close()
    }

    override fun onPageLoaded(webView: WebView?) {
        super.onPageLoaded(webView)

        // Set only after the base handler finishes, so that handler still sees the earlier value.
        laidOutForMraidView = true
    }
}
