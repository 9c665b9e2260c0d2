package ads.mraid

import android.content.Context
import android.util.AndroidRuntimeException
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Keeps every script a web view is given, in order, where the page would run them, and takes the
 * size its parent offers, as the engine's view would.
 */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @RealObject
    private lateinit var view: WebView

    @Implementation
    protected fun onMeasure(widthSpec: Int, heightSpec: Int) = reflector(PlainView::class.java, view).onMeasure(widthSpec, heightSpec)

    @Implementation
    protected fun setFrame(l: Int, t: Int, r: Int, b: Int) = reflector(PlainView::class.java, view).setFrame(l, t, r, b)

    /** A view's own measure and frame, which the engine's view keeps. */
    @ForType(View::class)
    private interface PlainView {
        @Direct
        fun onMeasure(widthSpec: Int, heightSpec: Int)

        @Direct
        fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script
        super.evaluateJavascript(script, callback)
    }

    companion object {
        /** The scripts given since the last call. */
        fun drain(webView: WebView?): List<String> =
            Shadow.extract<RecordingWebView>(webView).scripts.let { s -> s.toList().also { s.clear() } }
    }
}

/** A system without a WebView: creating one throws, as on a device with no WebView package. */
@Implements(WebView::class)
class MissingWebView : ShadowWebView() {
    @Implementation
    @Suppress("FunctionName", "UNUSED_PARAMETER")
    protected fun __constructor__(context: Context) {
        throw AndroidRuntimeException("No WebView installed")
    }
}
