// Stand-in for the Tappx SDK's rewarded video (com.tappx.sdk.android): loads and plays as AdNetworkControl says.
package com.tappx.sdk.android

import adnetworks.AdNetworkControl
import android.content.Context

enum class TappxAdError { NO_FILL }

interface TappxRewardedVideoListener {
    fun onRewardedVideoLoaded(tappxRewardedVideo: TappxRewardedVideo?)
    fun onRewardedVideoLoadFailed(tappxRewardedVideo: TappxRewardedVideo?, error: TappxAdError?)
    fun onRewardedVideoStart(tappxRewardedVideo: TappxRewardedVideo?)
    fun onRewardedVideoClicked(tappxRewardedVideo: TappxRewardedVideo?)
    fun onRewardedVideoCompleted(tappxRewardedVideo: TappxRewardedVideo?)
    fun onRewardedVideoClosed(tappxRewardedVideo: TappxRewardedVideo?)
    fun onRewardedVideoPlaybackFailed(tappxRewardedVideo: TappxRewardedVideo?)
}

/**
 * The context and app key go unused: loadAd fetches nothing, and it fails or succeeds only as
 * AdNetworkControl.failLoads says, whereas Tappx requests the ad from its servers for that key.
 */
@Suppress("UNUSED_PARAMETER")
class TappxRewardedVideo(context: Context, appKey: String) {
    private var listener: TappxRewardedVideoListener? = null

    /** Loaded and not yet played. */
    var isReady = false
        private set

    fun setListener(listener: TappxRewardedVideoListener?) {
        this.listener = listener
    }

    fun loadAd() = AdNetworkControl.post {
        val listener = listener ?: return@post
        if (AdNetworkControl.failLoads) {
            listener.onRewardedVideoLoadFailed(this, TappxAdError.NO_FILL)
        } else {
            isReady = true
            listener.onRewardedVideoLoaded(this)
        }
    }

    fun show() {
        if (!isReady) return AdNetworkControl.post { listener?.onRewardedVideoPlaybackFailed(this) }
        isReady = false
        AdNetworkControl.play({ listener?.onRewardedVideoStart(this) }, { listener?.onRewardedVideoClicked(this) }) {
            if (it) listener?.onRewardedVideoCompleted(this)
            listener?.onRewardedVideoClosed(this)
        }
    }

    fun destroy() {
        listener = null
        isReady = false
    }
}
