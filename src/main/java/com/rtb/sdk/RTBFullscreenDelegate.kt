package com.rtb.sdk

/** Hears the clicks and the close of a fullscreen ad, and the app resuming after it. */
interface RTBFullscreenDelegate {
    fun fullscreenAdDidRecordClick(ad: RTBFullscreenAd, bidInfo: RTBBidInfo?)
    fun fullscreenAdDidClose(ad: RTBFullscreenAd, bidInfo: RTBBidInfo?)
    fun fullscreenAdDidResumeAfterAd(ad: RTBFullscreenAd, bidInfo: RTBBidInfo?)
}
