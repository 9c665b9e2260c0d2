package com.rtb.sdk

/** What an ad's winning bid was: its price, currency and token. */
data class RTBBidInfo(
    val price: Float,
    val currency: String,
    val token: String?,
    val tokenType: String?
)
