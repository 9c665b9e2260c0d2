// Stand-in for Vungle's SDK (com.vungle.ads): initialisation and rewarded ads by placement, as AdNetworkControl says.
package com.vungle.ads

import adnetworks.AdNetworkControl
import android.content.Context

class VungleError(message: String) : Exception(message)

interface InitializationListener {
    fun onSuccess()
    fun onError(vungleError: VungleError)
}

object VungleAds {
    private var initialized = false

    fun isInitialized() = initialized

    /**
     * Ignores the app ID and always calls onSuccess after one posted step, unlike Vungle's SDK,
     * which can call onError, for example on an invalid app ID.
     */
    @Suppress("UNUSED_PARAMETER")
    fun init(context: Context, appId: String, callback: InitializationListener) = AdNetworkControl.post {
        initialized = true
        callback.onSuccess()
    }
}

class AdConfig

interface RewardedAdListener {
    fun onAdLoaded(baseAd: BaseAd)
    fun onAdStart(baseAd: BaseAd)
    fun onAdImpression(baseAd: BaseAd)
    fun onAdEnd(baseAd: BaseAd)
    fun onAdClicked(baseAd: BaseAd)
    fun onAdRewarded(baseAd: BaseAd)
    fun onAdLeftApplication(baseAd: BaseAd)
    fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError)
    fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError)
}

open class BaseAd(val placementId: String) {
    /** Loaded and not yet played. */
    protected var playable = false

    fun canPlayAd() = playable
}

@Suppress("UNUSED_PARAMETER")
class RewardedAd(context: Context, placementId: String, adConfig: AdConfig) : BaseAd(placementId) {
    var adListener: RewardedAdListener? = null
    /** The user whom the reward goes to. */
    var userId: String? = null
        private set

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun load() = AdNetworkControl.post {
        if (AdNetworkControl.failLoads) {
            adListener?.onAdFailedToLoad(this, VungleError("no fill for $placementId"))
        } else {
            playable = true
            adListener?.onAdLoaded(this)
        }
    }

    fun play() {
        if (!playable) return AdNetworkControl.post { adListener?.onAdFailedToPlay(this, VungleError("not loaded")) }
        playable = false
        AdNetworkControl.play({ adListener?.onAdStart(this); adListener?.onAdImpression(this) }, { adListener?.onAdClicked(this) }) {
            if (it) adListener?.onAdRewarded(this)
            adListener?.onAdEnd(this)
        }
    }
}
