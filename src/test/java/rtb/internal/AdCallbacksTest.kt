/*
 * Checks how the RTB ads route Android events to their delegates. A fullscreen ad receives click
 * and finish broadcasts while its service is bound and reports the resume through ClickReceiver. A
 * native ad's click opens its link and reports the first activity resume that follows. Delegate
 * calls are recorded in heard in the order they happen.
 */
package rtb.internal

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.rtb.sdk.RTBBidInfo
import com.rtb.sdk.RTBFullscreenAd
import com.rtb.sdk.RTBFullscreenDelegate
import com.rtb.sdk.RTBNativeAd
import com.rtb.sdk.RTBNativeAdInteractionDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdCallbacksTest {
    private val app = RuntimeEnvironment.getApplication()
    private val heard = mutableListOf<String>()

    /**
     * Broadcasts are delivered on the main looper, so it is idled before any assertion looks at
     * the result.
     */
    private fun send(action: String) {
        app.sendBroadcast(Intent(action))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fullscreenBroadcastsReachDelegateWhileBound() {
        val ad = RTBFullscreenAd(app)
        ad.delegate = object : RTBFullscreenDelegate {
            override fun fullscreenAdDidRecordClick(ad: RTBFullscreenAd, bidInfo: RTBBidInfo?) { heard.add("click") }
            override fun fullscreenAdDidClose(ad: RTBFullscreenAd, bidInfo: RTBBidInfo?) { heard.add("close") }
            override fun fullscreenAdDidResumeAfterAd(ad: RTBFullscreenAd, bidInfo: RTBBidInfo?) { heard.add("resume") }
        }
        // Showing with a service intent binds that service and starts listening for the MRAID
        // broadcasts.
        ad.show(Intent().setComponent(ComponentName(app, "test.AdService")))
        send("MRAID_AD_CLICKED")
        send("MRAID_FULLSCREEN_ACTIVITY_FINISH")
        // The finish broadcast unbinds the service.
        assertEquals(1, shadowOf(app).unboundServiceConnections.size)
        // Feeding the finish intent straight to a ClickReceiver produces the resume. The click
        // sent after that is not reported, so only one click appears.
        ClickReceiver(ad).onReceive(app, Intent("MRAID_FULLSCREEN_ACTIVITY_FINISH"))
        send("MRAID_AD_CLICKED")
        assertEquals(listOf("click", "close", "resume"), heard)
    }

    @Test
    fun nativeAdReportsOnlyTheFirstResumeAfterClick() {
        // Only the link is set; every other field is null or empty.
        val ad = RTBNativeAd(null, null, null, null, null, null, null, "https://ad.test/go", emptyList(), emptyList())
        ad.interactionDelegate = object : RTBNativeAdInteractionDelegate {
            override fun nativeAdDidResumeAfterAd(ad: RTBNativeAd, bidInfo: RTBBidInfo?) { heard.add("resume") }
        }
        // A click starts an activity for the ad's link.
        ad.performClick(app)
        assertEquals("https://ad.test/go", shadowOf(app).nextStartedActivity.dataString)
        // Two activities resume, but only the first resume after the click reaches the delegate.
        repeat(2) { Robolectric.buildActivity(Activity::class.java).setup() }
        assertEquals(listOf("resume"), heard)
    }
}
