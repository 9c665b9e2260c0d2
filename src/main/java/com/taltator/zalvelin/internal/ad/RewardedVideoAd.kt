package com.taltator.zalvelin.internal.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Base of the networks' rewarded videos: load, show and unload drive the adapter's load/show/unloadInternal,
 * and the adapter's notify calls reach the listeners on the main thread.
 */
abstract class RewardedVideoAd {

    /** What the mediation knows of the user; adapters hand userId to the networks that take it. */
    class Info(val userId: String?)

    interface LoadListener {
        fun onAdLoaded()
        fun onAdFailedToLoad(reason: String)
    }

    interface InteractionListener {
        fun onPauseForAd()
        fun onAdShown()
        fun onAdClicked()
        fun onUserEarnedIncentive(reward: String?)
        fun onResumeAfterAd()
    }

    protected val handler = Handler(Looper.getMainLooper())
    protected var activity: Activity? = null
        private set
    var info: Info? = null
    private var loadListener: LoadListener? = null
    protected var interactionListener: InteractionListener? = null
    private var loaded = false

    /** Starts a load of the network's ad; false when the adapter could not start it. */
    fun load(activity: Activity, adId: String, waterfallId: String, listener: LoadListener): Boolean {
        this.activity = activity
        loadListener = listener
        loaded = false
        return loadInternal(activity, adId, waterfallId)
    }

    /** Shows the loaded ad; false when none is loaded or the network cannot show it. */
    fun show(listener: InteractionListener): Boolean {
        if (!loaded) return false
        interactionListener = listener
        return showInternal()
    }

    fun unload() {
        loaded = false
        loadListener = null
        unloadInternal()
        if (shouldClearInteractionListener()) interactionListener = null
    }

    protected abstract fun loadInternal(activity: Activity, adId: String, waterfallId: String): Boolean

    protected abstract fun showInternal(): Boolean

    protected abstract fun unloadInternal()

    /** False while the adapter still expects callbacks for the listener, which unload then keeps. */
    protected open fun shouldClearInteractionListener(): Boolean = true

    protected fun notifyListenerThatAdWasLoaded() {
        loaded = true
        handler.post { loadListener?.onAdLoaded() }
    }

    protected fun notifyListenerThatAdFailedToLoad(reason: String) {
        loaded = false
        handler.post { loadListener?.onAdFailedToLoad(reason) }
    }

    protected fun notifyListenerPauseForAd() {
        handler.post { interactionListener?.onPauseForAd() }
    }

    protected fun notifyListenerThatAdIsShown() {
        handler.post { interactionListener?.onAdShown() }
    }

    protected fun notifyListenerThatAdWasClicked() {
        handler.post { interactionListener?.onAdClicked() }
    }

    protected fun notifyListenerThatUserEarnedIncentive(reward: String?) {
        handler.post { interactionListener?.onUserEarnedIncentive(reward) }
    }

    protected fun notifyListenerResumeAfterAd() {
        handler.post { interactionListener?.onResumeAfterAd() }
    }
}
