package com.taltator.zalvelin.internal.ad.rewardedvideos

import com.taltator.zalvelin.internal.ad.RewardedVideoAd

/** A rewarded video's listener for tests and the example: what it heard, in order. */
class Heard : RewardedVideoAd.LoadListener, RewardedVideoAd.InteractionListener {
    private val events = ArrayList<String>()

    /** What was heard since the last call. */
    fun take(): List<String> = events.toList().also { events.clear() }

    override fun onAdLoaded() { events += "loaded" }
    override fun onAdFailedToLoad(reason: String) { events += "failed to load: $reason" }
    override fun onPauseForAd() { events += "pause for ad" }
    override fun onAdShown() { events += "shown" }
    override fun onAdClicked() { events += "clicked" }
    override fun onUserEarnedIncentive(reward: String?) { events += "earned incentive" }
    override fun onResumeAfterAd() { events += "resume after ad" }
}
