/*
 * Plays the web view engine's part for MRAID banner and interstitial views under Robolectric and
 * prints what each step caused. It serves the mraid.js request, reports the page finished, feeds
 * in URLs the ad would load, changes visibility and fires JS alerts and console messages. Posted
 * work and timers run only when the main looper is advanced. After each step, scripts captured by
 * the RecordingWebView shadow and OMID log lines are printed and cleared, so each group holds only
 * that step's output. A view must be laid out before engine() runs.
 */
package mraid

import ads.mraid.MissingWebView
import ads.mraid.MraidBanner
import ads.mraid.MraidBaseView
import ads.mraid.MraidInterstitial
import ads.mraid.RecordingWebView
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import banner.ErrorListener
import banner.ResultListener
import interstitial.LoadFailureListener
import interstitial.ReadyListener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * Plays the web view engine's part for an MRAID banner and interstitial and prints what the views
 * did. The ad URL is -Dmraid.url (default https://ads.example/ad.html).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class MraidExample {
    /**
     * Falls back to the default URL when -Dmraid.url is not set.
     */
    private val adUrl = System.getProperty("mraid.url") ?: "https://ads.example/ad.html"
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Returns a copy of the recorded scripts, then empties the record, so the next drain holds
     * only scripts injected after this one.
     */
    private fun drain(view: MraidBaseView) =
        Shadow.extract<RecordingWebView>(view.webView).scripts.let { s -> s.toList().also { s.clear() } }

    private fun show(view: MraidBaseView, what: String) {
        println("-- $what (state ${view.state})")
        drain(view).forEach { println("   js: $it") }
        ShadowLog.getLogsForTag("OMID").forEach { println("   omid: ${it.msg}") }
        // Clearing the log keeps OMID lines from being printed again at the next step.
        ShadowLog.clear()
    }

    private fun engine(view: MraidBaseView) {
        val client = shadowOf(view.webView).webViewClient
        // The non-null assertion requires the view's client to serve mraid.js itself rather than
        // leave the request to the network.
        val served = client.shouldInterceptRequest(view.webView, "https://ads.example/mraid.js")!!
        println("-- mraid.js requested: ${served.mimeType}, ${served.data.readBytes().size} bytes")
        // Work queued during loading runs before the page is reported finished.
        looper.idle()
        client.onPageFinished(view.webView!!, adUrl)
        show(view, "page finished")
        // Runs work that onPageFinished posted; its effect shows under "posted ready".
        looper.idle()
        show(view, "posted ready")
    }

    private fun closeButtonOverTime(view: MraidBaseView, millis: Long) {
        var last = ""
        // Samples at 0, 250, … 3000 ms (13 samples), advancing looper time 250 ms between them and
        // printing only when the button state changes.
        for (t in 0..millis step 250) {
            // A view without a button prints null for it instead of shown or hidden.
            val now = "close ${view.closeButton?.visibility?.let(::name)}, dismiss ${view.dismissButton?.visibility?.let(::name)}"
            if (now != last) println("   t=${t}ms $now")
            last = now
            looper.idleFor(Duration.ofMillis(250))
        }
    }

    private fun name(visibility: Int) = if (visibility == View.VISIBLE) "shown" else "hidden"

    private fun adCalls(view: MraidBaseView, vararg urls: String) {
        val client = shadowOf(view.webView).webViewClient
        // Wrapping the view's context as an Activity shadow gives access to the intents it
        // started.
        val app = shadowOf(view.context as Activity)
        for (url in urls) {
            @Suppress("DEPRECATION")
            client.shouldOverrideUrlLoading(view.webView, url)
            // nextStartedActivity takes the intent off the queue, so each URL reports only the
            // activity it opened itself.
            val opened = app.nextStartedActivity?.let { " -> opened outside: ${it.data}" } ?: ""
            println("-- ad loads $url (state ${view.state})$opened")
            drain(view).forEach { println("   js: $it") }
        }
    }

    @Test
    fun banner() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val banner = MraidBanner(activity, adUrl, arrayListOf("sms", "tel"),
            ResultListener { println("   banner listener: result") },
            ErrorListener { println("   banner listener: error $it") })
        // Close delay 1000 ms and show delay 2000 ms, both read against looper time in
        // closeButtonOverTime.
        banner.closeDelay = 1000
        banner.showDelay = 2000
        println("== banner loads ${shadowOf(banner.webView).lastLoadedUrl}")
        // 100 px high and full width; layout happens on the following looper idle.
        activity.setContentView(banner, LayoutParams(LayoutParams.MATCH_PARENT, 100))
        looper.idle()
        show(banner, "laid out")
        engine(banner)
        println("-- close button (close delay 1 s, show delay 2 s)")
        closeButtonOverTime(banner, 3000)
        // MRAID commands mixed with a tel: URL and a market: URL; "sms" and "tel" were passed to
        // the constructor as a list.
        adCalls(banner, "mraid://expand", "mraid://close", "mraid://open?url=https%3A%2F%2Fshop.example%2Fitem",
            "tel:5550100", "market://details?id=app", "mraid://resize")
        println("-- web view made invisible, then visible")
        // Each visibility change is followed by 300 ms of looper time, so tracking posted with a
        // delay of up to that long has run before the output is shown.
        banner.webView!!.visibility = View.INVISIBLE
        looper.idleFor(Duration.ofMillis(300))
        banner.webView!!.visibility = View.VISIBLE
        looper.idleFor(Duration.ofMillis(300))
        show(banner, "visibility tracked")
        val chrome = shadowOf(banner.webView).webChromeClient
        // The result's receiver does nothing; whether it was cancelled is read through its shadow.
        val alert = JsResult {}
        chrome.onJsAlert(banner.webView!!, adUrl, "Win a prize!", alert)
        println("-- JS alert cancelled: ${shadowOf(alert).wasCancelled()}")
        val handled = chrome.onConsoleMessage(ConsoleMessage("hello", "ad.js", 3, ConsoleMessage.MessageLevel.LOG))
        println("-- console message handled: $handled")
        adCalls(banner, "mraid://close")
        println("== banner visible: ${banner.visibility == View.VISIBLE}")
    }

    @Test
    fun interstitial() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ad = MraidInterstitial(activity, adUrl, arrayListOf(),
            LoadFailureListener { println("   interstitial listener: load failed") },
            ReadyListener { println("   interstitial listener: ready") })
        // Expire timer set to 2000 ms and dismiss delay to 500 ms.
        ad.useExpireTimer = true
        ad.expireDelay = 2000
        ad.dismissDelay = 500
        println("== interstitial loads ${shadowOf(ad.webView).lastLoadedUrl}")
        activity.setContentView(ad)
        looper.idle()
        show(ad, "laid out")
        engine(ad)
        println("-- close button (expire timer 2 s), dismiss button (0.5 s)")
        // 700 ms of real time passes, beyond the 500 ms dismiss delay, before the looper runs.
        Thread.sleep(700)
        looper.idle()
        closeButtonOverTime(ad, 3000)
        adCalls(ad, "about:close")
        println("== interstitial visible: ${ad.visibility == View.VISIBLE}")
    }

    @Test
    @Config(shadows = [MissingWebView::class])
    fun interstitialWithoutWebView() {
        println("== interstitial on a system without WebView")
        val ad = MraidInterstitial(Robolectric.buildActivity(Activity::class.java).setup().get(), adUrl,
            arrayListOf(), LoadFailureListener { println("   interstitial listener: load failed") }, null)
        println("   web view: ${ad.webView}, children: ${ad.childCount}")
    }
}
