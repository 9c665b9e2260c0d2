package com.rtb.sdk

/** Hears what happens once the user has interacted with a native ad. */
interface RTBNativeAdInteractionDelegate {
    fun nativeAdDidResumeAfterAd(ad: RTBNativeAd, bidInfo: RTBBidInfo?)
}
