/*
 * Waits for the next activity resume after it is registered. It then removes itself and tells the
 * native ad's interaction delegate that the app resumed after the ad.
 */
package rtb.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.rtb.sdk.RTBNativeAd

internal class NativeAdActivityCallbacks(private val ad: RTBNativeAd) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) {
        // Unregistering here makes the callback fire once, but only when the application context
        // is an Application.
        with(activity.applicationContext) { if (this is Application) unregisterActivityLifecycleCallbacks(this@NativeAdActivityCallbacks) }
        ad.interactionDelegate?.nativeAdDidResumeAfterAd(ad, ad.bidInfo)
    }

    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
