package com.taltator.zalvelin.internal.ad.networkhelpers

import android.app.Activity

/** Tappx set-up for the Tappx adapters. */
object TappxHelper {

    /** Whether Tappx can load with this id: the ad id is the app's Tappx key, so it must not be blank. */
    @Suppress("UNUSED_PARAMETER")
    fun init(activity: Activity, adId: String): Boolean = adId.isNotBlank()
}
