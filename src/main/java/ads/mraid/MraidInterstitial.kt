/*
 * Sets up the shared MRAID base view as a full-screen interstitial. The web view gets a
 * transparent background and fills this container. On page load the state is set before the base
 * load handling runs.
 */
package ads.mraid

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.FrameLayout
import interstitial.LoadFailureListener
import interstitial.ReadyListener

class MraidInterstitial(
    context: Context,
    url: String?,
    supportedNativeFeatures: ArrayList<String>,
    loadFailureListener: LoadFailureListener?,
    readyListener: ReadyListener?
) : MraidBaseView(
    context,
    url,
    false,
    supportedNativeFeatures,
    loadFailureListener,
    readyListener,
    false
) {
    init {
        // With no web view, the load-failure listener is told at once, during construction.
        webView?.run {
            setBackgroundColor(Color.TRANSPARENT)
            // Add the web view to this container, not to the web view itself
            this@MraidInterstitial.addView(this, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        } ?: loadFailureListener?.onLoadFailed()
    }

    override fun onPageLoaded(webView: WebView?) {
        // Set before super so the base handler already sees state 2.
        state = 2
        super.onPageLoaded(webView)
    }
}
