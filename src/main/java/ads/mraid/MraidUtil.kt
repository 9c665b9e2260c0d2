/*
 * Static helpers for MRAID views. They turn view visibility and activity orientation constants
 * into names, and run script in a web view with a result callback that does nothing.
 */
package ads.mraid

import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.View
import android.webkit.WebView

object MraidUtil {
    @JvmStatic
    fun visibilityName(visibility: Int): String {
        // Any value other than the three View visibility constants maps to UNKNOWN.
        return when (visibility) {
            View.VISIBLE -> "VISIBLE"
            View.INVISIBLE -> "INVISIBLE"
            View.GONE -> "GONE"
            else -> {
                "UNKNOWN"
            }
        }
    }

    @JvmStatic
    fun orientationName(orientation: Int): String {
        // Only portrait, landscape and unspecified get names; sensor or reverse orientations
        // return UNKNOWN.
        return when (orientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> "PORTRAIT"
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> "LANDSCAPE"
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED -> "UNSPECIFIED"
            else -> "UNKNOWN"
        }
    }

    @JvmStatic
    fun evaluateJs(webView: WebView?, js: String?) {
        // A null web view or a null or empty script returns early, which is why js!! below cannot
        // throw.
        if (webView == null || TextUtils.isEmpty(js)) return

        @Suppress("UNUSED_VARIABLE")
        val str = "evaluating js: $js"

        // evaluateJavascript must be called on the web view's UI thread; the result goes to
        // onEvaluated.
        webView.evaluateJavascript(js!!, ::onEvaluated)
    }

    @JvmStatic
    fun onEvaluated(value: String) {
    }
}
