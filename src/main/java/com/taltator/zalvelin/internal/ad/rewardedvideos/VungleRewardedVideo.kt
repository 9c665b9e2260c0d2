/*
 * Wraps a Vungle RewardedAd behind the RewardedVideoAd contract. loadInternal hands adId to
 * VungleHelper, and the helper's Boolean becomes the load result. Its success callback stores the
 * placement id, builds the ad with a default AdConfig and the optional user id, and starts
 * loading. The ad listener forwards SDK events only when the event's placement matches the stored
 * one, and unloadInternal detaches that listener and drops the ad.
 */
package com.taltator.zalvelin.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.zalvelin.internal.ad.RewardedVideoAd
import com.taltator.zalvelin.internal.ad.networkhelpers.VungleHelper
import com.vungle.ads.AdConfig
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError

class VungleRewardedVideo : RewardedVideoAd() {

    private var rewardedVideoAd: RewardedAd? = null
    private var placementId: String? = null

    private fun createBaseAdListener() = object : RewardedAdListener {
        override fun onAdLoaded(baseAd: BaseAd) {
            // A loaded ad that cannot play, or one for another placement, is reported to the host
            // as a load failure instead of a load.
            if (!baseAd.canPlayAd() || placementId != baseAd.placementId) {
                notifyListenerThatAdFailedToLoad("Vungle rewardedVideo ad cannot play")
            } else {
                notifyListenerThatAdWasLoaded()
            }
        }

        override fun onAdStart(baseAd: BaseAd) {
            if (placementId == baseAd.placementId) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
            }
        }

        override fun onAdImpression(baseAd: BaseAd){}

        override fun onAdEnd(baseAd: BaseAd) {
            if (placementId == baseAd.placementId) {
                notifyListenerResumeAfterAd()
            }
        }

        override fun onAdClicked(baseAd: BaseAd) {
            if (placementId == baseAd.placementId) {
                notifyListenerThatAdWasClicked()
            }
        }

        override fun onAdRewarded(baseAd: BaseAd) {
            if (placementId == baseAd.placementId) {
                notifyListenerThatUserEarnedIncentive(null)
            }
        }

        override fun onAdLeftApplication(baseAd: BaseAd) {}

        override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
            if (placementId == baseAd.placementId) {
                notifyListenerThatAdFailedToLoad(adError.localizedMessage)
            }
        }

        override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
            if (placementId == baseAd.placementId) {
                // Playback errors reuse the load-failure notification, with a prefix to tell them
                // apart.
                notifyListenerThatAdFailedToLoad("Failed to play: ${adError.localizedMessage}")
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        return VungleHelper.makeRequest(activity, adId, object : VungleHelper.LoadListener {

            override fun onFailed(reason: String) {
                notifyListenerThatAdFailedToLoad(reason)
            }

            override fun onSucceeded(placementId: String) {
                this@VungleRewardedVideo.placementId = placementId
                rewardedVideoAd = RewardedAd(activity, placementId, AdConfig()).also {
                    it.adListener = createBaseAdListener()
                    // The user id is applied only when ad info carries one; a null info or a null
                    // userId both skip setUserId.
                    val userId = info?.userId
                    if (userId != null) {
                        it.setUserId(userId)
                    }
                }.also { it.load() }
            }
        })
    }

    public override fun showInternal(): Boolean {
        // Both a stored placement and canPlayAd() returning true are required; a null ad makes the
        // comparison false, for example before onSucceeded has run.
        if (placementId == null || rewardedVideoAd?.canPlayAd() != true) return false

        rewardedVideoAd?.play()

        return true
    }

    override fun unloadInternal() {
        // With the listener detached, late SDK callbacks no longer reach this instance's
        // notifications.
        rewardedVideoAd?.adListener = null
        rewardedVideoAd = null
    }
}
