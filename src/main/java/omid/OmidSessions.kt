package omid

import android.webkit.WebView
import com.iab.omid.library.addapptr.adsession.AdSession

object OmidSessions {
    /** An OMID session measuring the HTML ad in [webView]; null without a web view. */
    @JvmStatic
    fun createSession(webView: WebView?): AdSession? = webView?.let { AdSession.createHtmlAdSession(it) }
}
