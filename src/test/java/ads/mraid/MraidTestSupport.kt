package ads.mraid

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.util.AndroidRuntimeException
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.time.Duration

/** Keeps the scripts a web view is given; sizes and frames it as the engine would. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @RealObject
    private lateinit var view: WebView

    @Implementation
    protected fun onMeasure(w: Int, h: Int) = reflector(PlainView::class.java, view).onMeasure(w, h)

    @Implementation
    protected fun setFrame(l: Int, t: Int, r: Int, b: Int) = reflector(PlainView::class.java, view).setFrame(l, t, r, b)

    @ForType(View::class)
    private interface PlainView {
        @Direct
        fun onMeasure(w: Int, h: Int)

        @Direct
        fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}

/** A device without a WebView package: creating one throws. */
@Implements(WebView::class)
class MissingWebView : ShadowWebView() {
    @Implementation
    protected fun __constructor__(context: Context) {
        throw AndroidRuntimeException("No WebView installed")
    }
}

const val AD_URL = "https://ads.example/ad.html"

fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

fun banner(features: ArrayList<String> = arrayListOf(), onResult: () -> Unit = {}) =
    MraidBanner(activity(), AD_URL, features, { onResult() }, null)

/** Lays the view out in its activity and plays the page finishing, as the engine would. */
fun <T : MraidBaseView> T.shown(): T {
    (context as Activity).setContentView(this, ViewGroup.LayoutParams(-1, 100))
    idle()
    loadUrl(AD_URL)
    return this
}

/** The ad navigating to [url]: a page finish for its own URL, a link otherwise. */
@Suppress("DEPRECATION")
fun MraidBaseView.loadUrl(url: String) {
    val client = Shadow.extract<RecordingWebView>(webView).webViewClient
    if (url == AD_URL) client.onPageFinished(webView!!, url) else client.shouldOverrideUrlLoading(webView, url)
    idle()
}

/** The scripts given since the last call. */
fun MraidBaseView.scripts() = Shadow.extract<RecordingWebView>(webView).scripts.let { s -> s.toList().also { s.clear() } }

fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
