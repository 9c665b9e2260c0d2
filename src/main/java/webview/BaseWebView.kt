package webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView

/** A WebView set up for HTML ads: JavaScript and DOM storage on, no scroll bars. */
@SuppressLint("SetJavaScriptEnabled")
open class BaseWebView(context: Context) : WebView(context) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
    }
}
