/*
 * Hosts an MRAID ad around one MraidWebView whose clients are bound to this view, and keeps the
 * page's mraid object in step by evaluating mraid.* calls in currentWebView. state, currentRect
 * and defaultRect hold what was last sent; close, expand and the refresh methods change them and
 * fire the matching event. The companion's static functions take the view as an argument and work
 * through the same script path, while the countdown callbacks read closeButton and listener.
 */
package ads.mraid

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import banner.ErrorListener
import banner.ResultListener
import com.iab.omid.library.addapptr.adsession.AdEvents
import com.iab.omid.library.addapptr.adsession.AdSession
import closebutton.TextCloseButton
import display.DisplayUtil
import interstitial.LoadFailureListener
import interstitial.ReadyListener
import org.json.JSONArray
import timer.CountdownTimer
import java.io.InputStream
import java.util.Timer
import kotlin.math.roundToInt

/**
 * The container of an MRAID ad: loads [url] in its web view and keeps the page's mraid object told
 * of state (0 loading, 1 default, 2 expanded, 3 resized, 4 hidden), sizes, orientation and
 * visibility. Inline ads pass inline = true.
 */
open class MraidBaseView private constructor(
    context: Context,
    url: String?,
    inline: Boolean,
    @JvmField val supportedNativeFeatures: ArrayList<String>,
    private val onReady: () -> Unit,
    private val onFailure: (String) -> Unit,
    @JvmField val useInlineFallback: Boolean
) : FrameLayout(context) {

    /**
     * Adapts the banner listeners: ready calls onResult and a failure passes its message to
     * onError; a null listener makes that call do nothing.
     */
    constructor(
        context: Context, url: String?, inline: Boolean, supportedNativeFeatures: ArrayList<String>,
        resultListener: ResultListener?, errorListener: ErrorListener?, useInlineFallback: Boolean
    ) : this(context, url, inline, supportedNativeFeatures, { resultListener?.onResult() },
        { message: String -> errorListener?.onError(message) }, useInlineFallback)

    /**
     * Adapts the interstitial listeners; the failure message is dropped because onLoadFailed takes
     * none.
     */
    constructor(
        context: Context, url: String?, inline: Boolean, supportedNativeFeatures: ArrayList<String>,
        loadFailureListener: LoadFailureListener?, readyListener: ReadyListener?, useInlineFallback: Boolean
    ) : this(context, url, inline, supportedNativeFeatures, { readyListener?.onReady() },
        { _: String -> loadFailureListener?.onLoadFailed() }, useInlineFallback)

    /** What the web view client and the timers tell the view. */
    interface Listener {
        fun onLayoutReady()
        fun onRenderProcessGone()
        fun onCloseButtonShown()
        fun onExpired()
    }

    val isInterstitial = !inline
    val hostContext: Context? = context
    val metrics = DisplayMetrics().apply { setTo(context.resources.displayMetrics) }
    private val mainHandler = Handler(Looper.getMainLooper())
    private val screenInfo = ScreenInfo(context)
    private var visibilityTracker: VisibilityTracker? = null

    /**
     * Index into STATES, so it must stay within 0..4; every assignment in this class uses one of
     * those values.
     */
    var state = 0
    /**
     * Screen coordinates in pixels; refreshSize moves only its right and bottom edges and
     * refreshPosition only its origin, so calling both brings it in line with viewRect.
     */
    var currentRect = Rect()
    val defaultRect = Rect()
    var layoutDone = false
    var needsLayout = true
    /** Inline ads get ready once the page finishes; interstitials at layout (the deferred ready). */
    var readyPending = !isInterstitial
    var isDeferredReady = false
    /** Sends a size change after each ready event. */
    var needsExtraInit = true
    var laidOutForMraidView = false
    var listenerNotified = false
    var expandedView: View? = null
    var overlayView: View? = null
    var overlayAttached = false

    var adSession: AdSession? = null
    var adEvents: AdEvents? = null
    var impressionPending = false
    var impressionReported = false

    /** Close-button schedule, in ms; see MraidWebViewClient.scheduleCloseButton. */
    var useExpireTimer = false
    var expireDelay = 0L
    var closeDelay = 0L
    var showDelay = 0L
    var closeEnabled = true
    var dismissDelay = 3000L
    var expireTimer: CountdownTimer? = null
    var closeTimer: CountdownTimer? = null

    var closeButton: View? = null
        set(value) {
            field = value
            // Each assigned button closes the ad on click; assigning null leaves the earlier
            // button's click listener as it was.
            value?.setOnClickListener { close() }
        }
    /**
     * Only interstitials get a dismiss button; inline ads start with none.
     */
    var dismissButton: View? = if (inline) null else TextCloseButton(context).apply { setOnClickListener { close() } }

    /** Passes ready and failure on to the given listeners; an expired close delay shows the close button. */
    var listener: Listener? = object : Listener {
        override fun onLayoutReady() = onReady()
        override fun onRenderProcessGone() = onFailure("render process gone")
        override fun onCloseButtonShown() {
            Log.d(TAG, "[s] close button set up")
        }

        override fun onExpired() {
            closeButton?.visibility = VISIBLE
        }
    }

    /** Null when the system has no WebView to give. */
    @JvmField
    val webView: MraidWebView? = try {
        MraidWebView(this, context)
    } catch (e: RuntimeException) {
        Log.e(TAG, "[s] No web view: $e")
        null
    }
    val primaryWebView: MraidWebView? get() = webView
    var currentWebView: MraidWebView? = webView

    init {
        webView?.apply {
            webViewClient = MraidWebViewClient(this@MraidBaseView)
            webChromeClient = MraidChromeClient(this@MraidBaseView)
            // Scrolls are consumed before they reach the ad; taps go through.
            val scrolls = GestureDetector(context, ScrollGestureListener())
            setOnTouchListener { _, event -> scrolls.onTouchEvent(event) }
            url?.let { loadUrl(it) }
        }
    }

    fun getWebView(): MraidWebView? = webView

    /** The view's handler once attached, the main looper's before. */
    override fun getHandler(): Handler = super.getHandler() ?: mainHandler

    fun setLoaded(loaded: Boolean) {
        if (loaded) onPageLoaded(currentWebView)
    }

    /** The page is loaded: a loading ad becomes default, and its visibility is tracked. */
    protected open fun onPageLoaded(webView: WebView?) {
        // Only loading moves to default, so a later load while expanded or resized leaves the
        // state as it is.
        if (state == 0) state = 1
        if (visibilityTracker == null) {
            visibilityTracker = VisibilityTracker(VisibilityCallback(this), webView ?: this)
        }
    }

    /** Interstitials become hidden; expanded or resized inline ads go back to default. */
    open fun close() {
        // Example: an inline ad in state 3 goes to 1, an inline ad already at 1 stays 1, and any
        // interstitial goes to 4 whatever its state.
        if (isInterstitial) state = 4 else if (state == 2 || state == 3) state = 1
        if (state == 4) visibility = GONE
        // Fired on every call, even when the state did not change.
        fireStateChangeEvent()
    }

    fun expand() {
        // Loading, expanded and hidden inline ads, and every interstitial, are ignored with no
        // event sent.
        if (!isInterstitial && (state == 1 || state == 3)) {
            state = 2
            fireStateChangeEvent()
        }
    }

    fun openUrl(url: String, external: Boolean) {
        if (!external) return currentWebView?.loadUrl(url) ?: Unit
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not an Activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A missing handler (ActivityNotFoundException is a RuntimeException) is logged, not
        // thrown.
        try {
            hostContext?.startActivity(intent)
        } catch (e: RuntimeException) {
            Log.e(TAG, "[s] Cannot open $url: $e")
        }
    }

    /**
     * The URL is placed inside single quotes as given, so it must already be encoded to hold no
     * quote.
     */
    fun sendUrlEvent(encodedUrl: String) = evaluateScript("mraid.fireEvent('url', '$encodedUrl');")

    fun evaluateScript(js: String) = MraidUtil.evaluateJs(currentWebView, js)

    fun fireStateChangeEvent() = evaluateScript("mraid.fireStateChangeEvent('${STATES[state]}');")

    /**
     * Example: a 600 by 300 px rect at density 2.0 is sent as 300,150.
     */
    fun fireSizeChangeEvent() =
        evaluateScript("mraid.fireSizeChangeEvent(${dp(currentRect.width())},${dp(currentRect.height())});")

    /** The visible percent goes to the page; the first visible moment is the impression. */
    fun reportProgress(percent: Int) {
        evaluateScript("mraid.setExposure($percent);")
        // Zero or negative exposure never counts, and at most one impression is reported per view.
        if (percent <= 0 || impressionReported) return
        val events = adEvents
        if (events == null) {
            // With no ad events yet the impression is only flagged; a later positive report made
            // once adEvents is set records it here.
            impressionPending = true
        } else {
            events.impressionOccurred()
            impressionReported = true
            impressionPending = false
        }
    }

    fun setupViewport() = evaluateScript(VIEWPORT_JS)

    fun updateDeviceState() = evaluateScript("mraid.setSupports(${JSONArray(supportedNativeFeatures)});")

    fun updateScreenSize() {
        screenInfo.measure()
        val size = DisplayUtil.getScreenSize(hostContext)
        evaluateScript("mraid.setScreenSize(${dp(size.x)},${dp(size.y)});")
    }

    fun updateMeasures() = evaluateScript("mraid.setCurrentPosition(${dpRect(currentRect)});")

    fun updateDefaultPosition(done: Boolean) {
        // The default position is whatever is on screen now, overwriting the earlier one.
        defaultRect.set(viewRect())
        evaluateScript("mraid.setDefaultPosition(${dpRect(defaultRect)});")
        layoutDone = done
    }

    fun refreshSize() {
        val rect = viewRect()
        if (rect.width() != currentRect.width() || rect.height() != currentRect.height()) {
            // Example: currentRect (10,20,110,70) and a new 200 by 100 rect give (10,20,210,120),
            // keeping the old origin.
            currentRect.right = currentRect.left + rect.width()
            currentRect.bottom = currentRect.top + rect.height()
            fireSizeChangeEvent()
        }
    }

    fun refreshPosition() {
        val rect = viewRect()
        // offsetTo moves the rect and keeps its size, and then setCurrentPosition is sent rather
        // than a size change.
        if (rect.left != currentRect.left || rect.top != currentRect.top) {
            currentRect.offsetTo(rect.left, rect.top)
            updateMeasures()
        }
    }

    fun addDismissButton(button: View) {
        // Hidden until ShowDismissTask runs on the shared timer after dismissDelay, 3000 ms unless
        // changed.
        button.visibility = GONE
        addView(button, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        dismissTimer.schedule(ShowDismissTask(this), dismissDelay)
    }

    /** The ad's rect on screen, in pixels. */
    private fun viewRect(): Rect {
        // Without a web view the container's own bounds are measured; before layout its width and
        // height are 0.
        val view: View = currentWebView ?: this
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }

    /**
     * Rounded to the nearest int: 75 px at density 1.5 is 50 dp, and 3 px at 2.0 is 1.5, which
     * becomes 2.
     */
    private fun dp(px: Int) = (px / metrics.density).roundToInt()

    private fun dpRect(rect: Rect) = "${dp(rect.left)},${dp(rect.top)},${dp(rect.width())},${dp(rect.height())}"

    companion object {
        private const val TAG = "Acme-MRAID"
        /**
         * One daemon timer thread shared by every view and created on the first addDismissButton;
         * it does not keep the process alive on its own.
         */
        private val dismissTimer by lazy { Timer("mraid-dismiss", true) }
        private val STATES = arrayOf("loading", "default", "expanded", "resized", "hidden")
        private const val VIEWPORT_JS = "(function(){var m=document.querySelector('meta[name=viewport]')" +
            "||document.head.appendChild(document.createElement('meta'));m.name='viewport';" +
            "m.content='width=device-width,initial-scale=1';})();"

        /**
         * Returns null when the script is not on the classpath under that path.
         */
        @JvmStatic
        fun readMraidScript(mraidView: MraidBaseView): InputStream? =
            mraidView.javaClass.getResourceAsStream("/ads/mraid/mraid.js")

        /** mraid://close, mraid://open?url=..., mraid://expand, as mraid.js sends them. */
        @JvmStatic
        fun handleMraidUrl(mraidView: MraidBaseView, url: String) {
            // The command is the URI host; for "open" a missing url parameter does nothing, and a
            // present one always opens outside the app.
            val uri = Uri.parse(url)
            when (uri.host) {
                "close" -> mraidView.close()
                "open" -> uri.getQueryParameter("url")?.let { mraidView.openUrl(it, true) }
                "expand" -> mraidView.expand()
                else -> Log.w(TAG, "[s] Unknown MRAID command: $url")
            }
        }

        /** Web links, and the schemes (sms, tel) named in the supported features, open outside. */
        @JvmStatic
        fun isExternalUrl(mraidView: MraidBaseView, url: String): Boolean {
            // A URL without a scheme is never external; the comparison is case-sensitive, so only
            // lowercase http and https match.
            val scheme = Uri.parse(url).scheme ?: return false
            return scheme == "http" || scheme == "https" || scheme in mraidView.supportedNativeFeatures
        }

        /**
         * The view argument is not used; only about:close, in any letter case, matches.
         */
        @JvmStatic
        fun isCloseUrl(mraidView: MraidBaseView, url: String) = url.equals(CLOSE_URL, ignoreCase = true)

        private const val CLOSE_URL = "about:close"

        @JvmStatic
        fun applyVisibilityChange(mraidView: MraidBaseView, visibility: Int) {
            Log.d(TAG, "[s] visibility ${MraidUtil.visibilityName(visibility)}")
            // Only VISIBLE counts as viewable; INVISIBLE and GONE both send false.
            mraidView.evaluateScript("mraid.setIsViewable(${visibility == View.VISIBLE});")
        }

        /** The largest the ad may be: its window, or the screen before it has one. */
        @JvmStatic
        fun applySizeConstraints(mraidView: MraidBaseView) {
            val root = mraidView.rootView
            // A root of width 0, as before the first layout, falls back to the screen size; either
            // is sent in dp.
            val size = if (root.width > 0) Point(root.width, root.height)
            else DisplayUtil.getScreenSize(mraidView.hostContext)
            mraidView.evaluateScript("mraid.setMaxSize(${mraidView.dp(size.x)},${mraidView.dp(size.y)});")
        }

        /** Takes the ad's current rect from its web view and tells the page. */
        @JvmStatic
        fun sizeAdToFit(mraidView: MraidBaseView) {
            // Unlike refreshSize and refreshPosition this takes origin and size together and sends
            // only the position, with no size change event.
            mraidView.currentRect.set(mraidView.viewRect())
            mraidView.updateMeasures()
        }

        @JvmStatic
        fun applyOrientation(mraidView: MraidBaseView) {
            // Anything not landscape, including undefined or square, is reported as portrait.
            val landscape = mraidView.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val name = MraidUtil.orientationName(
                if (landscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            )
            mraidView.evaluateScript("mraid.setCurrentAppOrientation('${name.lowercase()}');")
        }
    }
}
