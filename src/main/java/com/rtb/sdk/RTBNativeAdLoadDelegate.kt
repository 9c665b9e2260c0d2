package com.rtb.sdk

/** Hears whether a native ad load gave an ad. */
interface RTBNativeAdLoadDelegate {
    fun nativeAdDidReceiveAd(ad: RTBNativeAd, bidInfo: RTBBidInfo, networkName: String)
    fun nativeAdDidFailToReceiveAd(errorMessage: String, networkName: String)
}
