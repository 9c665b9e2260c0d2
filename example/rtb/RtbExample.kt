/*
 * Runs RTB SDK paths under Robolectric and prints what the delegates hear. It loads native ads
 * from a local AuctionServer three times: a good bid response, a copy whose first bid markup is
 * plain HTML, and no bid. It then collects signals from two DSPs, sends fullscreen broadcasts, and
 * clicks the loaded native ad before resuming activities. The first load runs before
 * SdkInitializer is initialised, so it also shows the queued-action path.
 */
package rtb

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.util.Log
import auction.AuctionClient
import com.rtb.sdk.RTBBidInfo
import com.rtb.sdk.RTBDSPDelegate
import com.rtb.sdk.RTBFullscreenAd
import com.rtb.sdk.RTBFullscreenDelegate
import com.rtb.sdk.RTBNativeAd
import com.rtb.sdk.RTBNativeAdInteractionDelegate
import com.rtb.sdk.RTBNativeAdLoadDelegate
import dsp.DSPAdapter
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import rtb.internal.AdConfiguration
import rtb.internal.NativeAdLoader
import rtb.internal.SignalCollector
import rtbserver.AuctionServer
import startup.SdkInitializer
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Loads native ads from a bid response file (-Drtb.bidResponse=FILE), collects DSP signals, sends fullscreen
 * broadcasts and resumes after a native ad click, printing what the delegates heard.
 */
@RunWith(RobolectricTestRunner::class)
class RtbExample {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        ShadowLog.stream = System.out
        // Makes the "RTB" tag's debug lines loggable, so they reach the stdout stream set just
        // above.
        ShadowLog.setLoggable("RTB", Log.DEBUG)
        val file = File(System.getProperty("rtb.bidResponse", "example/rtb/bid-response.json"))
        val good = file.readText()
        val bad = JSONObject(good).apply {
            // Throws unless the file has seatbid[0].bid[0]; only that bid's adm is replaced.
            getJSONArray("seatbid").getJSONObject(0).getJSONArray("bid").getJSONObject(0).put("adm", "<div>not a native ad</div>")
        }.toString()

        println("== 1. Native ad loading from $file")
        // Its returned ad is kept for the click and resume in section 4.
        val ad = load("bid response, loaded before the SDK is initialised", good)
        load("bad markup", bad)
        // A null body, for the server's no-bid case.
        load("no bid", null)

        println("== 2. DSP signals: one late (6 s), one failing")
        val started = System.currentTimeMillis()
        // One DSP answers after 6000 ms, the other fails after 100 ms; the elapsed time printed
        // shows when the completion fired.
        SignalCollector().collectSignals(listOf(ExampleDsp("late", 6000, null), ExampleDsp("failing", 100, "no consent"))) { signals, errors ->
            println("  completed after ${System.currentTimeMillis() - started} ms: signals=$signals errors=$errors")
        }
        // Waits 6500 ms, longer than the 6000 ms delay, so the late DSP's answer has time to
        // arrive.
        Thread.sleep(6500)

        println("== 3. Fullscreen broadcasts")
        val fullscreen = RTBFullscreenAd(app)
        fullscreen.delegate = object : RTBFullscreenDelegate {
            override fun fullscreenAdDidRecordClick(ad: RTBFullscreenAd, bidInfo: RTBBidInfo?) = println("  fullscreen: click")
            override fun fullscreenAdDidClose(ad: RTBFullscreenAd, bidInfo: RTBBidInfo?) = println("  fullscreen: close")
            override fun fullscreenAdDidResumeAfterAd(ad: RTBFullscreenAd, bidInfo: RTBBidInfo?) = println("  fullscreen: resume after ad")
        }
        // Starts the fullscreen ad with an explicit rtb.AdService component.
        fullscreen.show(Intent().setComponent(ComponentName(app, "rtb.AdService")))
        // The click is sent before and after the finish broadcast, to show how the delegate reacts
        // to a click after close.
        for (action in listOf("MRAID_AD_CLICKED", "MRAID_FULLSCREEN_ACTIVITY_FINISH", "MRAID_AD_CLICKED")) {
            println("  sending $action")
            app.sendBroadcast(Intent(action))
            // Idling lets receivers on the main looper handle the broadcast before the next one is
            // sent.
            shadowOf(Looper.getMainLooper()).idle()
        }

        println("== 4. Native ad resume")
        // The ad is null if the first load failed, and then this section prints no delegate
        // output.
        ad?.interactionDelegate = object : RTBNativeAdInteractionDelegate {
            override fun nativeAdDidResumeAfterAd(ad: RTBNativeAd, bidInfo: RTBBidInfo?) = println("  native: resume after ad, $bidInfo")
        }
        ad?.performClick(app)
        println("  opened ${shadowOf(app).nextStartedActivity?.data}")
        // Two activities are created and resumed, to show how many resumes the native ad reports.
        repeat(2) {
            println("  resuming an activity")
            Robolectric.buildActivity(Activity::class.java).setup()
        }
    }

    /**
     * The server is closed by use once the load finishes or times out.
     */
    private fun load(label: String, bidResponse: String?): RTBNativeAd? = AuctionServer(bidResponse).use { server ->
        System.setProperty(AuctionClient.URL_PROPERTY, server.url)
        println("- $label")
        var loaded: RTBNativeAd? = null
        // Either delegate callback counts it down; if neither arrives in 10 seconds, load returns
        // null.
        val done = CountDownLatch(1)
        val loader = NativeAdLoader(app, object : RTBNativeAdLoadDelegate {
            override fun nativeAdDidReceiveAd(ad: RTBNativeAd, bidInfo: RTBBidInfo, networkName: String) {
                println("  did receive ad from $networkName: $bidInfo")
                with(ad) {
                    println("  title=$title description=$description revealText=$revealText rating=$rating cta=$ctaText")
                    println("  icon=$previewIconUrl preview=$previewUrl link=$link")
                    println("  clickTrackers=$clickTrackers\n  impressionTrackers=$impressionTrackers")
                }
                loaded = ad
                done.countDown()
            }

            override fun nativeAdDidFailToReceiveAd(errorMessage: String, networkName: String) {
                println("  did fail to receive ad from $networkName: $errorMessage")
                done.countDown()
            }
        })
        loader.loadAd(AdConfiguration(7, "com.example.app"))
        // Only the first load finds the SDK uninitialised; the pending count shows what was queued
        // before initialize runs.
        if (!SdkInitializer.initialized) {
            println("  queued until initialisation: ${SdkInitializer.pendingActions.size} pending; initialising")
            SdkInitializer.initialize()
        }
        done.await(10, TimeUnit.SECONDS)
        loaded
    }

    private class ExampleDsp(val name: String, val delayMs: Long, val error: String?) : DSPAdapter {
        private lateinit var delegate: RTBDSPDelegate
        override fun setSignalsDelegate(delegate: RTBDSPDelegate) {
            this.delegate = delegate
        }

        override fun loadSignals() {
            // Answers from a new thread after delayMs, so loadSignals returns at once.
            thread {
                Thread.sleep(delayMs)
                if (error != null) delegate.dspDidFailToCollectSignals(this, error)
                else delegate.dspDidCollectSignals(this, mapOf("$name.id" to "$name-signal"))
            }
        }

        /**
         * The name stands for the DSP in printed signal and error maps.
         */
        override fun toString() = name
    }
}
