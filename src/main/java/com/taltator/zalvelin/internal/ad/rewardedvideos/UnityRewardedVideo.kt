/*
 * Loads and shows Unity Ads rewarded videos for a single placement id. loadInternal resolves that
 * id from adId through UnityHelper, registers it as in use and asks UnityAds to load it; each
 * failure on the way is reported to the listener and returns false. The show listener ignores
 * callbacks for other placements. While a shown ad awaits completion, waitingForRewardCallback
 * keeps shouldClearInteractionListener false so the reward can still be delivered. unloadInternal
 * releases the placement only when this instance registered it.
 */
package com.taltator.zalvelin.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.zalvelin.internal.ad.RewardedVideoAd
import com.taltator.zalvelin.internal.ad.networkhelpers.UnityHelper
import com.taltator.zalvelin.internal.module.ActionResult
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityRewardedVideo : RewardedVideoAd() {

    private var placementId: String? = null
    private var usedPlacementId: Boolean = false
    /**
     * True from show start until show completion for this instance's placement.
     */
    private var waitingForRewardCallback: Boolean = false

    private fun createIUnityAdsLoadListener() = object : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String?) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?) {
            notifyListenerThatAdFailedToLoad("$error, $message")
        }
    }

    private fun createIUnityAdsShowListener() = object : IUnityAdsShowListener {
        override fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String) {}

        override fun onUnityAdsShowStart(placementId: String) {
            if (this@UnityRewardedVideo.placementId == placementId) {
                notifyListenerPauseForAd()
                notifyListenerThatAdIsShown()
                waitingForRewardCallback = true
            }
        }

        override fun onUnityAdsShowClick(placementId: String) {
            if (this@UnityRewardedVideo.placementId == placementId) {
                notifyListenerThatAdWasClicked()
            }
        }

        override fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState) {
            if (this@UnityRewardedVideo.placementId == placementId) {
                // Skipped or otherwise incomplete views still resume the host but earn no
                // incentive.
                if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                    notifyListenerThatUserEarnedIncentive(null)
                }
                notifyListenerResumeAfterAd()
                waitingForRewardCallback = false
                // Posted rather than cleared inline, so the listener is dropped only after the
                // current callback has returned.
                handler.post { interactionListener = null }
            }
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        return when (val result = UnityHelper.initAndExtractPlacementId(adId, activity)) {
            is ActionResult.Error -> notifyListenerThatAdFailedToLoad(result.message).let { false }
            is ActionResult.Success -> {
                placementId = result.value
                // A local copy lets the compiler smart-cast the mutable property to non-null for
                // the calls below.
                val placementId = placementId
                if (placementId == null) {
                    notifyListenerThatAdFailedToLoad("Unity Ads default placement is not initialized")
                    return false
                }
                // The success value records whether this instance registered the placement, which
                // unloadInternal checks before removing it.
                when (val newResult = UnityHelper.addPlacementIdInUse(placementId)) {
                    is ActionResult.Error -> notifyListenerThatAdFailedToLoad(newResult.message).let { return false }
                    is ActionResult.Success -> usedPlacementId = newResult.value
                }

                UnityAds.load(placementId, createIUnityAdsLoadListener())
                true
            }
        }
    }

    override fun shouldClearInteractionListener(): Boolean {
        return (!waitingForRewardCallback)
    }

    override fun showInternal(): Boolean {
        // Returns true without checking readiness; every outcome arrives only through the show
        // listener.
        UnityAds.show(activity, placementId, createIUnityAdsShowListener())
        return true
    }

    override fun unloadInternal() {
        if (usedPlacementId) {
            UnityHelper.removePlacementIdInUse(placementId!!)
            usedPlacementId = false
        }
    }
}
