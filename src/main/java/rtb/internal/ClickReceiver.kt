/*
 * Handles broadcasts for a fullscreen ad. A click is forwarded to the delegate on the ad's click
 * handler. A finish first reports the close and unbinds, then sends the resume callback.
 */
package rtb.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.rtb.sdk.RTBFullscreenAd

internal class ClickReceiver(private val ad: RTBFullscreenAd) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Every broadcast is dropped once the ad has no service connection.
        if (ad.serviceConnection == null || intent.action == null) return
        when (intent.action) {
            "MRAID_AD_CLICKED" -> ad.clickHandler.post {
                ad.delegate?.fullscreenAdDidRecordClick(ad, ad.bidInfo)
            }

            "MRAID_FULLSCREEN_ACTIVITY_FINISH" -> {
                ad.reportCloseAndUnbind()
                ad.delegate?.fullscreenAdDidResumeAfterAd(ad, ad.bidInfo)
            }
        }
    }
}
