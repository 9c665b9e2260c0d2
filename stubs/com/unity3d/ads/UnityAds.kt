// Stand-in for Unity Ads (com.unity3d.ads): initialisation, load and show of placements, as AdNetworkControl says.
package com.unity3d.ads

import adnetworks.AdNetworkControl
import android.app.Activity
import android.content.Context

interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String?)
    fun onUnityAdsFailedToLoad(placementId: String?, error: UnityAds.UnityAdsLoadError?, message: String?)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowFailure(placementId: String, error: UnityAds.UnityAdsShowError, message: String)
    fun onUnityAdsShowStart(placementId: String)
    fun onUnityAdsShowClick(placementId: String)
    fun onUnityAdsShowComplete(placementId: String, state: UnityAds.UnityAdsShowCompletionState)
}

object UnityAds {
    enum class UnityAdsLoadError { INITIALIZE_FAILED, NO_FILL }
    enum class UnityAdsShowError { NOT_READY }
    enum class UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    private var initialized = false
    /** Placements loaded and not yet shown. */
    private val loaded = HashSet<String>()

    fun isInitialized() = initialized

    /**
     * Marks the SDK initialized at once and ignores the context, game ID and test mode, unlike
     * Unity Ads, which initializes asynchronously and can fail, for example on a bad game ID; here
     * load reports INITIALIZE_FAILED only before this call.
     */
    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, gameId: String, testMode: Boolean) {
        initialized = true
    }

    fun load(placementId: String, listener: IUnityAdsLoadListener) = AdNetworkControl.post {
        when {
            !initialized -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "not initialized")
            AdNetworkControl.failLoads -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "no fill")
            else -> {
                loaded += placementId
                listener.onUnityAdsAdLoaded(placementId)
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun show(activity: Activity?, placementId: String?, listener: IUnityAdsShowListener) {
        if (placementId == null || !loaded.remove(placementId)) {
            return AdNetworkControl.post {
                listener.onUnityAdsShowFailure(placementId.orEmpty(), UnityAdsShowError.NOT_READY, "not loaded")
            }
        }
        AdNetworkControl.play({ listener.onUnityAdsShowStart(placementId) }, { listener.onUnityAdsShowClick(placementId) }) {
            val state = if (it) UnityAdsShowCompletionState.COMPLETED else UnityAdsShowCompletionState.SKIPPED
            listener.onUnityAdsShowComplete(placementId, state)
        }
    }
}
