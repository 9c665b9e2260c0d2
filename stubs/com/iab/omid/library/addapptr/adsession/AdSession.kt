// Stand-in for the OMID SDK's ad session (IAB Open Measurement, not served here): keeps the ad view, logs to "OMID".
package com.iab.omid.library.addapptr.adsession

import android.util.Log
import android.view.View
import android.webkit.WebView

class AdSession private constructor(private val webView: WebView) {
    var adView: View? = null
        private set
    var started = false
        private set

    fun registerAdView(view: View?) {
        adView = view
    }

    fun start() {
        started = true
        log("session started for ${webView.url}")
    }

    internal fun log(event: String) {
        Log.i("OMID", event)
    }

    companion object {
        @JvmStatic
        fun createHtmlAdSession(webView: WebView) = AdSession(webView)
    }
}
