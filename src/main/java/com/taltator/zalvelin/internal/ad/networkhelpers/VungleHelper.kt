package com.taltator.zalvelin.internal.ad.networkhelpers

import android.app.Activity
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError

/** Vungle set-up for the Vungle adapters. Ad ids are "appId/placementId". */
object VungleHelper {

    interface LoadListener {
        fun onFailed(reason: String)
        fun onSucceeded(placementId: String)
    }

    /**
     * Initialises Vungle with the id's app when needed, then hands the id's placement to [listener].
     * False, after [LoadListener.onFailed], when the id is bad.
     */
    fun makeRequest(activity: Activity, adId: String, listener: LoadListener): Boolean {
        val appId = adId.substringBefore('/', "")
        val placementId = adId.substringAfter('/', "")
        if (appId.isEmpty() || placementId.isEmpty()) {
            listener.onFailed("Vungle id is not appId/placementId: $adId")
            return false
        }
        if (VungleAds.isInitialized()) {
            listener.onSucceeded(placementId)
        } else {
            VungleAds.init(activity.applicationContext, appId, object : InitializationListener {
                override fun onSuccess() = listener.onSucceeded(placementId)
                override fun onError(vungleError: VungleError) =
                    listener.onFailed("Vungle is not initialized: ${vungleError.localizedMessage}")
            })
        }
        return true
    }
}
