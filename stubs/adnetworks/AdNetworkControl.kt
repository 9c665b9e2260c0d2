// Test control of the ad-network stand-ins (Tappx, Unity Ads, Vungle): what a run asks of their loads and of the user.
package adnetworks

import android.os.Handler
import android.os.Looper

object AdNetworkControl {
    /** Loads fail with no fill. */
    var failLoads = false
    /** The user clicks the video. */
    var clicks = false
    /** The user closes the video before its end, earning nothing. */
    var skips = false

    /** How long a video plays, on the main looper's clock. */
    const val VIDEO_MS = 15_000L

    fun reset() {
        failLoads = false
        clicks = false
        skips = false
    }

    /** Runs a network's callback on the main thread, as the SDKs do. */
    fun post(callback: () -> Unit) {
        Handler(Looper.getMainLooper()).post(callback)
    }

    /** Plays a video: start (and the click) now, its end after [VIDEO_MS], completed unless the user skips. */
    fun play(start: () -> Unit, click: () -> Unit, end: (completed: Boolean) -> Unit) {
        post {
            start()
            if (clicks) click()
        }
        Handler(Looper.getMainLooper()).postDelayed({ end(!skips) }, VIDEO_MS)
    }
}
