/*
 * Serves as both the rewarded video and the app open placement listener; each callback sends only
 * the placement name and passes no result handler, so replies from Flutter are not awaited.
 */
package brivevel.bridge

import com.taltator.zalvelin.AppOpenPlacementListener
import com.taltator.zalvelin.Placement
import com.taltator.zalvelin.RewardedVideoPlacementListener
import io.flutter.plugin.common.MethodChannel

/**
 * Forwards every placement event to Flutter under the callback's own name, with the placement
 * name as the argument.
 */
class AdEventListener(private val methodChannel: MethodChannel) :
    RewardedVideoPlacementListener, AppOpenPlacementListener {

    override fun onHaveAd(placement: Placement) {
        methodChannel.invokeMethod("onHaveAd", placement.name)
    }

    override fun onNoAd(placement: Placement) {
        methodChannel.invokeMethod("onNoAd", placement.name)
    }

    override fun onPauseForAd(placement: Placement) {
        methodChannel.invokeMethod("onPauseForAd", placement.name)
    }

    override fun onResumeAfterAd(placement: Placement) {
        methodChannel.invokeMethod("onResumeAfterAd", placement.name)
    }

    /**
     * Only the name goes to Flutter; nothing else about the reward is sent.
     */
    override fun onReward(placement: Placement) {
        methodChannel.invokeMethod("onReward", placement.name)
    }
}
