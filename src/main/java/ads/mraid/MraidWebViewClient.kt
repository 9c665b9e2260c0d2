package ads.mraid

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.iab.omid.library.addapptr.adsession.AdEvents

import omid.OmidSessions
import timer.CountdownTimer
import closebutton.BottomCloseButton
import closebutton.CircleCloseButton
import closebutton.CloseButtonStyle
import closebutton.TextCloseButton

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Custom WebViewClient implementation for the MRAID view.
 * Handles MRAID protocol detection in URLs, page lifecycle events,
 * OMID session management, and intercepting the mraid.js request.
 */
class MraidWebViewClient(
    val mraidView: MraidBaseView
) : WebViewClient() {

    // region Page Lifecycle

    override fun onPageCommitVisible(webView: WebView, url: String) {
    }

    override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
    }

    /**
     * This runs on every finished load. The flags adSession, listenerNotified and overlayAttached
     * ensure the session, overlay and close button are each created at most once.
     */
    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)

        // Create OMID ad session if not already created
        synchronized(mraidView) {
            // Locking on mraidView makes the null check and the assignment of adSession atomic
            // against other code locking the same object. A failure anywhere in the block is
            // logged, and the rest of this method still runs.
            if (mraidView.adSession == null) {
                try {
                    mraidView.adSession = OmidSessions.createSession(mraidView.currentWebView)
                    mraidView.adSession?.let { session ->
                        session.registerAdView(mraidView.currentWebView)
                        session.start()
                    }
                    val events = AdEvents.createAdEvents(mraidView.adSession)
                    mraidView.adEvents = events
                    events?.loaded()
                    // An impression requested before the session existed is reported here. Both
                    // flags change only after impressionOccurred returns, so a failure leaves the
                    // impression pending.
                    if (!mraidView.impressionReported && mraidView.impressionPending) {
                        try {
                            mraidView.adEvents?.impressionOccurred()
                            mraidView.impressionReported = true
                            mraidView.impressionPending = false
                        } catch (e: Exception) {
                            Log.e("Acme-MRAID", "[s] Failed to report impression: $e")
                        }
                    }
                    mraidView.dismissButton?.let { mraidView.addDismissButton(it) }
                } catch (e: Exception) {
                    Log.e("Acme-MRAID", "[s] Failed to create ad session: $e")
                }
            }
        }

        // The setup below runs only while state is 0.
        if (mraidView.state == 0) {
            mraidView.setLoaded(true)
            // Set placement type based on inline fallback mode
            if (mraidView.useInlineFallback) {
                val placementType = if (mraidView.isInterstitial) "interstitial" else "inline"
                MraidUtil.evaluateJs(mraidView.currentWebView, "mraid.setPlacementType('$placementType');")
            } else {
                val placementType = if (mraidView.isInterstitial) "interstitial" else ""
                MraidUtil.evaluateJs(mraidView.currentWebView, "mraid.setPlacementType('$placementType');")
            }
            MraidBaseView.sizeAdToFit(mraidView)
            MraidBaseView.applySizeConstraints(mraidView)
            MraidBaseView.applyOrientation(mraidView)

            // isDeferredReady is set by MraidWebView.onLayout for interstitials. In that case
            // state becomes 1 before the state change and ready events fire.
            if (mraidView.isDeferredReady) {
                mraidView.setupViewport()
                mraidView.updateDeviceState()
                mraidView.updateScreenSize()
                mraidView.updateMeasures()
                mraidView.state = 1
                mraidView.fireStateChangeEvent()
                mraidView.evaluateScript("mraid.fireReadyEvent();")
                if (mraidView.needsExtraInit) {
                    mraidView.fireSizeChangeEvent()
                }
            }

            // Attach the overlay view of an inline ad once
            if (!mraidView.isInterstitial && mraidView.overlayView != null && !mraidView.overlayAttached) {
                mraidView.addView(mraidView.overlayView)
                mraidView.overlayAttached = true
            }

            // Create the close button and schedule its display
            if (mraidView.listener != null) {
                // listenerNotified limits this to the first finished load that has a listener.
                // onCloseButtonShown is called before the button is built.
                if (!mraidView.listenerNotified) {
                    mraidView.listenerNotified = true
                    mraidView.listener?.onCloseButtonShown()
                    val context = mraidView.hostContext
                    val parentLayout: ViewGroup = mraidView
                    // The button is built with the first declared style
                    mraidView.closeButton = when (CloseButtonStyle.values()[0]) {
                        CloseButtonStyle.STYLE_CIRCLE -> {
                            CircleCloseButton(context).also { btn ->
                                val params = if (parentLayout is RelativeLayout) {
                                    val p = RelativeLayout.LayoutParams(
                                        DensityUtil.dpToPx(40f, context).toInt(),
                                        DensityUtil.dpToPx(40f, context).toInt()
                                    )
                                    val margin = DensityUtil.dpToPx(5f, context).toInt()
                                    p.setMargins(margin, margin, margin, margin)
                                    p.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                    p.addRule(RelativeLayout.ALIGN_PARENT_START)
                                    p
                                } else {
                                    val p = FrameLayout.LayoutParams(
                                        DensityUtil.dpToPx(40f, context).toInt(),
                                        DensityUtil.dpToPx(40f, context).toInt()
                                    )
                                    val margin = DensityUtil.dpToPx(5f, context).toInt()
                                    p.setMargins(margin, margin, margin, margin)
                                    p.gravity = Gravity.TOP or Gravity.START
                                    p
                                }
                                btn.layoutParams = params
                            }
                        }
                        CloseButtonStyle.STYLE_TEXT -> {
                            TextCloseButton(context).also { btn ->
                                val params = if (parentLayout is RelativeLayout) {
                                    val p = RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        DensityUtil.dpToPx(35f, context).toInt()
                                    )
                                    p.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                                    p.addRule(RelativeLayout.ALIGN_PARENT_START)
                                    p
                                } else {
                                    val p = FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                        DensityUtil.dpToPx(35f, context).toInt()
                                    )
                                    p.gravity = Gravity.TOP or Gravity.START
                                    p
                                }
                                btn.layoutParams = params
                            }
                        }
                        CloseButtonStyle.STYLE_BOTTOM -> {
                            BottomCloseButton(context).also { btn ->
                                val params = if (parentLayout is RelativeLayout) {
                                    val p = RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    p.setMargins(0, 0, 0, DensityUtil.dpToPx(40f, context).toInt())
                                    p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                                    p.addRule(RelativeLayout.ALIGN_PARENT_START)
                                    p
                                } else {
                                    val p = FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT
                                    )
                                    p.gravity = Gravity.BOTTOM or Gravity.START
                                    p.setMargins(0, 0, 0, DensityUtil.dpToPx(40f, context).toInt())
                                    p
                                }
                                btn.layoutParams = params
                            }
                        }
                        else -> CircleCloseButton(context)
                    }

                    mraidView.addView(mraidView.closeButton)
                    // The button is added hidden. scheduleCloseButton decides its visibility 500
                    // ms later, posted on the view's message queue.
                    mraidView.closeButton?.visibility = View.GONE

                    mraidView.postDelayed({ scheduleCloseButton(mraidView) }, 500L)
                }
            }
        }

        // readyPending is cleared before posting, so a later load does not queue initializeMraid
        // again. The post runs it after this callback returns.
        if (mraidView.readyPending) {
            mraidView.readyPending = false
            mraidView.handler.post { initializeMraid(mraidView) }
        }
    }

    override fun onReceivedClientCertRequest(webView: WebView, request: ClientCertRequest) {
    }

    override fun onReceivedError(webView: WebView, request: WebResourceRequest, error: WebResourceError) {
        // Resource errors are ignored
    }

    override fun onReceivedHttpAuthRequest(
        webView: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String
    ) {
        // HTTP authentication challenges are cancelled, so pages behind authentication do not
        // load.
        handler.cancel()
    }

    override fun onReceivedHttpError(
        webView: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
    }

    override fun onReceivedLoginRequest(webView: WebView, realm: String, account: String?, args: String) {
    }

    override fun onReceivedSslError(webView: WebView, handler: SslErrorHandler, error: SslError) {
        // Certificate errors cancel the load instead of proceeding.
        handler.cancel()
    }

    override fun onRenderProcessGone(webView: WebView, detail: RenderProcessGoneDetail): Boolean {
        // Returning true tells the WebView the loss was handled, so the app process is not killed.
        // The listener decides how to recover.
        mraidView.listener?.onRenderProcessGone()
        return true
    }

    override fun onScaleChanged(webView: WebView, oldScale: Float, newScale: Float) {
    }

    override fun onTooManyRedirects(webView: WebView, cancelMsg: Message, continueMsg: Message) {
        // Redirect loops are cancelled rather than continued.
        cancelMsg.sendToTarget()
    }

    override fun onReceivedError(
        webView: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        super.onReceivedError(webView, errorCode, description, failingUrl)
    }

    // endregion

    // region URL Intercept & MRAID Detection

    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        when {
            url.startsWith("mraid://") -> {
                MraidBaseView.handleMraidUrl(mraidView, url)
            }
            MraidBaseView.isExternalUrl(mraidView, url) -> {
                mraidView.openUrl(url, true)
            }
            MraidBaseView.isCloseUrl(mraidView, url) -> {
                mraidView.close()
            }
            else -> {
                try {
                    mraidView.sendUrlEvent(URLEncoder.encode(url, "UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
        }
        return true
    }

    override fun shouldInterceptRequest(webView: WebView, url: String): WebResourceResponse? {
        // Any URL containing mraid.js, including one with a query string, gets the script from
        // readMraidScript. Debug logging is posted to the handler because this callback runs off
        // the UI thread. All other requests return null and load normally.
        if (url.contains("mraid.js")) {
            mraidView.handler.post { enableDebugLogging(mraidView) }
            return WebResourceResponse(
                "application/javascript",
                "UTF-8",
                MraidBaseView.readMraidScript(mraidView)
            )
        }
        return null
    }

    override fun shouldOverrideKeyEvent(webView: WebView, event: KeyEvent): Boolean {
        // Key events are left to the WebView.
        return false
    }

    // endregion

    // region Timer / Close Button Scheduling

    private companion object {
        /**
         * Shows or hides the close button and starts the expire,
         * close-delay and show-delay countdowns.
         */
        private fun scheduleCloseButton(mraidView: MraidBaseView) {
            val initialDelay: Long
            // With the expire timer, the close countdown lasts expireDelay, and the button stays
            // hidden while it runs. Otherwise the countdown lasts closeDelay, and the button shows
            // at once.
            if (mraidView.useExpireTimer) {
                // With the expire timer the close button starts hidden
                val expire = CountdownTimer(
                    mraidView.expireDelay,
                    ExpireCallback(mraidView),
                    1000L
                )
                mraidView.expireTimer = expire
                // The expire timer starts with startCountdown under its own lock and ticks every
                // 1000.
                synchronized(expire) {
                    expire.startCountdown()
                }
                initialDelay = mraidView.expireDelay
                mraidView.closeButton?.visibility = View.GONE
            } else {
                initialDelay = mraidView.closeDelay
                mraidView.closeButton?.visibility = View.VISIBLE
            }

            // Schedule the close delay timer
            if (initialDelay > 0 && mraidView.closeEnabled) {
                val closeTimer = CountdownTimer(
                    initialDelay,
                    CloseTimerCallback(mraidView),
                    10L
                )
                mraidView.closeTimer = closeTimer
                closeTimer.start()
            } else if (initialDelay == 0L) {
                mraidView.listener?.onExpired()
            }

            // Schedule the show delay timer
            val showDelay = mraidView.showDelay
            // The show-delay countdown runs independently and is not stored on mraidView.
            if (showDelay > 0) {
                val showTimer = CountdownTimer(
                    showDelay,
                    ShowDelayCallback(mraidView),
                    10L
                )
                showTimer.start()
            }
        }

        /**
         * Sets the placement type, pushes the initial properties to mraid.js
         * and fires the state change and ready events.
         */
        private fun initializeMraid(mraidView: MraidBaseView) {
            // Unlike onPageFinished, this path always sends "inline" for banners and applies size
            // constraints before sizing to fit.
            val placementType = if (mraidView.isInterstitial) "interstitial" else "inline"
            MraidUtil.evaluateJs(mraidView.currentWebView, "mraid.setPlacementType('$placementType');")

            MraidBaseView.applySizeConstraints(mraidView)
            MraidBaseView.sizeAdToFit(mraidView)
            MraidBaseView.applyOrientation(mraidView)

            mraidView.setupViewport()
            mraidView.updateMeasures()

            // Fire state change and ready events
            mraidView.fireStateChangeEvent()
            mraidView.evaluateScript("mraid.fireReadyEvent();")

            if (mraidView.needsExtraInit) {
                mraidView.fireSizeChangeEvent()
            }

            // Progress is set to 100 because the ready sequence has completed.
            mraidView.reportProgress(100)
        }

        /**
         * Enables mraid.js debug logging in the WebView.
         */
        private const val MRAID_DEBUG_JS = "mraid.logLevel = mraid.LogLevelEnum.DEBUG;"

        private fun enableDebugLogging(mraidView: MraidBaseView) {
            MraidUtil.evaluateJs(mraidView.getWebView(), MRAID_DEBUG_JS)
        }
    }
    // endregion
}
