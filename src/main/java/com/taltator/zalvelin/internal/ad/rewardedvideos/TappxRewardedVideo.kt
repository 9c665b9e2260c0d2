/*
 * Adapts a Tappx SDK rewarded video to the RewardedVideoAd contract. loadInternal initialises the
 * network through TappxHelper, builds an SDK ad wired to a fresh listener and starts loading it.
 * The listener turns each SDK callback into the matching notifyListener call. showInternal plays
 * the stored ad only once the SDK reports it ready, and unloadInternal destroys and forgets it, so
 * a later show returns false until the next load.
 */
package com.taltator.zalvelin.internal.ad.rewardedvideos

import android.app.Activity
import com.taltator.zalvelin.internal.ad.RewardedVideoAd
import com.taltator.zalvelin.internal.ad.networkhelpers.TappxHelper
import com.tappx.sdk.android.TappxAdError
import com.tappx.sdk.android.TappxRewardedVideoListener
import com.tappx.sdk.android.TappxRewardedVideo as TappxSdkRewardedVideo

class TappxRewardedVideo : RewardedVideoAd() {

    /**
     * Null before the first load and after unload; showInternal treats null as not showable.
     */
    var tappxRewardedVideo: TappxSdkRewardedVideo? = null

    private fun createTappxRewardedVideoListener() = object : TappxRewardedVideoListener {
        override fun onRewardedVideoLoaded(tappxRewardedVideo: TappxSdkRewardedVideo?) {
            notifyListenerThatAdWasLoaded()
        }

        override fun onRewardedVideoStart(tappxRewardedVideo: TappxSdkRewardedVideo?) {
            // Pause is notified ahead of the shown event, so the host is paused by the time
            // listeners hear the ad is on screen.
            notifyListenerPauseForAd()
            notifyListenerThatAdIsShown()
        }

        override fun onRewardedVideoCompleted(tappxRewardedVideo: TappxSdkRewardedVideo?) {
            // Completion is the only reward trigger here, and no reward details are passed along.
            notifyListenerThatUserEarnedIncentive(null)
        }

        override fun onRewardedVideoLoadFailed(tappxRewardedVideo: TappxSdkRewardedVideo?, error: TappxAdError?) {
            notifyListenerThatAdFailedToLoad(error.toString())
        }

        override fun onRewardedVideoClosed(tappxRewardedVideo: TappxSdkRewardedVideo?) {
            notifyListenerResumeAfterAd()
        }

        override fun onRewardedVideoPlaybackFailed(tappxRewardedVideo: TappxSdkRewardedVideo?) {}

        override fun onRewardedVideoClicked(tappxRewardedVideo: TappxSdkRewardedVideo?) {
            notifyListenerThatAdWasClicked()
        }
    }

    override fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean {
        // Returns false before any SDK ad object is created, leaving tappxRewardedVideo unchanged.
        if (!TappxHelper.init(activity, adId)) {
            return false
        }
        TappxSdkRewardedVideo(activity, adId).also {
            it.setListener(createTappxRewardedVideoListener())
        }.let {
            tappxRewardedVideo = it
            it.loadAd()
        }
        return true
    }

    public override fun showInternal(): Boolean {
        return tappxRewardedVideo?.let {
            if (it.isReady) {
                it.show()
                true
            } else false
        } ?: false
    }

    override fun unloadInternal() {
        tappxRewardedVideo?.destroy()
        tappxRewardedVideo = null
    }
}
