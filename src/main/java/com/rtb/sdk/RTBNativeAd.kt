package com.rtb.sdk

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import rtb.internal.NativeAdActivityCallbacks

/**
 * A native ad's assets, its click-through link and the trackers to ping on click and impression.
 */
class RTBNativeAd(
    val title: String?,
    val description: String?,
    val revealText: String?,
    val previewIconUrl: String?,
    val previewUrl: String?,
    val rating: Int?,
    val ctaText: String?,
    val link: String,
    val clickTrackers: List<String>,
    val impressionTrackers: List<String>
) {
    var bidInfo: RTBBidInfo? = null
        internal set
    var interactionDelegate: RTBNativeAdInteractionDelegate? = null

    /** Opens the ad's link; the interaction delegate hears when an activity of the app resumes after it. */
    fun performClick(context: Context) {
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(NativeAdActivityCallbacks(this))
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
