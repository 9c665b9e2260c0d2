/*
 * Exercises MraidBanner and MraidInterstitial under Robolectric with the RecordingWebView shadow.
 * It covers loading, the scripts sent to the page once it finishes, state changes, exposure
 * updates and how the chrome client handles JavaScript dialogs. States are checked as raw
 * integers: the tests expect 0 for an ad not yet shown, 1 once shown, 2 after a banner expands and
 * 4 after the final close.
 */
package ads.mraid

import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import interstitial.LoadFailureListener
import interstitial.ReadyListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class MraidViewTest {
    @Test
    fun bannerServesMraidJsTellsThePageAndReportsThePendingImpressionOnce() {
        var results = 0
        val banner = banner { results++ }
        assertEquals(AD_URL, shadowOf(banner.webView).lastLoadedUrl)
        // The web view client is asked directly for a mraid.js request that carries a query
        // string, and the body it serves is expected to define window.mraid.
        val served = shadowOf(banner.webView).webViewClient.shouldInterceptRequest(banner.webView, "https://cdn.example/mraid.js?v=3")!!
        assertTrue(String(served.data.readBytes()).contains("window.mraid = {"))
        banner.shown()
        assertEquals(1, banner.state)
        assertEquals(1, results)
        assertTrue(banner.scripts().containsAll(listOf("mraid.setPlacementType('inline');",
            "mraid.setCurrentAppOrientation('portrait');", "mraid.fireSizeChangeEvent(320,100);",
            "mraid.fireStateChangeEvent('default');", "mraid.fireReadyEvent();")))
        banner.reportProgress(40)
        banner.loadUrl(AD_URL)
        // After a progress report and a second page finish, the OMID log tag is expected to hold
        // loaded and then impression after its first entry. The impression is therefore logged
        // once, not again on the repeated finish.
        assertEquals(listOf("loaded", "impression"), ShadowLog.getLogsForTag("OMID").map { it.msg }.drop(1))
    }

    @Test
    fun interstitialIsReadyAtLayoutAndDefaultOncePageFinishes() {
        var ready = 0
        val ad = MraidInterstitial(activity(), AD_URL, arrayListOf(), null, ReadyListener { ready++ }).shown()
        assertEquals(1, ready)
        assertEquals(1, ad.state)
        val js = ad.scripts()
        assertTrue(js.contains("mraid.setPlacementType('interstitial');"))
        // The ready event must come right after the last default state event, so the page is told
        // its state before it is told it is ready.
        assertEquals("mraid.fireReadyEvent();", js[js.lastIndexOf("mraid.fireStateChangeEvent('default');") + 1])
    }

    @Test
    @Config(shadows = [MissingWebView::class])
    fun interstitialWithoutWebViewTellsLoadFailure() {
        var failures = 0
        // MissingWebView makes the WebView constructor throw. The interstitial is then expected to
        // leave webView null and call the failure listener exactly once.
        assertNull(MraidInterstitial(activity(), AD_URL, arrayListOf(), LoadFailureListener { failures++ }, null).webView)
        assertEquals(1, failures)
    }

    @Test
    fun stateChanges() {
        val banner = banner()
        // Closing before the ad is shown is expected to leave the state at 0.
        banner.close()
        assertEquals(0, banner.state)
        banner.shown()
        banner.loadUrl("mraid://expand")
        assertEquals(2, banner.state)
        banner.loadUrl("mraid://close")
        assertEquals(1, banner.state)
        banner.loadUrl("mraid://close")
        assertEquals(4, banner.state)
        assertEquals(View.GONE, banner.visibility)
        assertEquals("mraid.fireStateChangeEvent('hidden');", banner.scripts().last())

        val ad = MraidInterstitial(activity(), AD_URL, arrayListOf(), null, null).shown()
        // An interstitial is expected to ignore expand and stay at state 1.
        ad.loadUrl("mraid://expand")
        assertEquals(1, ad.state)
        ad.close()
        assertEquals(4, ad.state)
    }

    @Test
    fun visiblePercentChangesReachThePage() {
        val banner = banner().shown()
        idle(300)
        // Scripts sent during the first 300 ms are discarded, so only the two exposure changes are
        // left to compare.
        banner.scripts()
        banner.webView!!.visibility = View.INVISIBLE
        idle(300)
        banner.webView!!.visibility = View.VISIBLE
        idle(300)
        assertEquals(listOf("mraid.setExposure(0);", "mraid.setExposure(100);"), banner.scripts())
    }

    @Test
    fun chromeClientCancelsDialogsAndHandlesConsoleMessages() {
        val view = banner().webView!!
        val chrome = shadowOf(view).webChromeClient
        val results = listOf(JsResult {}, JsResult {}, JsPromptResult {})
        chrome.onJsAlert(view, AD_URL, "a", results[0])
        chrome.onJsConfirm(view, AD_URL, "c", results[1])
        chrome.onJsPrompt(view, AD_URL, "p", "", results[2] as JsPromptResult)
        // The JsResult and JsPromptResult objects have empty receivers, so only the cancel flag
        // their shadows record is checked. onConsoleMessage must also return true.
        assertTrue(results.all { shadowOf(it).wasCancelled() })
        assertTrue(chrome.onConsoleMessage(ConsoleMessage("hi", "ad.js", 1, ConsoleMessage.MessageLevel.LOG)))
    }
}
