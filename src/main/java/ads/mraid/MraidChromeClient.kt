/*
 * Web chrome client for an MRAID view that keeps page scripts from showing browser UI. Alert,
 * confirm and prompt dialogs are cancelled, before-unload is confirmed, and console messages are
 * consumed. Permission, close-window and custom-view requests get no answer. Storage quota
 * requests get the current quota back, and script timeouts ask for an interrupt.
 */
package ads.mraid

import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebStorage
import android.webkit.WebView

class MraidChromeClient(@JvmField val mraidView: MraidBaseView?) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, progress: Int) {
        // A null mraidView throws here on the first progress update.
        mraidView!!.webView.toString()
        mraidView.toString()
    }

    override fun onExceededDatabaseQuota(
        url: String,
        databaseIdentifier: String,
        currentQuota: Long,
        estimatedSize: Long,
        totalUsedQuota: Long,
        quotaUpdater: WebStorage.QuotaUpdater,
    ) {
        // Passing back the current quota grants no extra space, so page storage beyond it fails.
        quotaUpdater.updateQuota(currentQuota)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        // Returns false only for a message with null text, leaving that one to WebView's default
        // handling; every other message returns true and is consumed.
        consoleMessage.message() ?: return false

        @Suppress("UNUSED_VARIABLE")
        val message = buildString {
            append(consoleMessage.message())
            if (consoleMessage.sourceId() != null) {
                append(" at ")
                append(consoleMessage.sourceId())
            }
            append(':')
            append(consoleMessage.lineNumber())
        }

        return true
    }

    override fun onPermissionRequest(request: PermissionRequest) {
    }

    override fun onCloseWindow(window: WebView) {
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // Cancelling and returning true marks the alert handled, so no dialog appears and the
        // script continues as if it were dismissed.
        result.cancel()

        return true
    }

    override fun onJsConfirm(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // The page's confirm() resolves to false.
        result.cancel()

        return true
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult,
    ): Boolean {
        // The page's prompt() returns null.
        result.cancel()

        return true
    }

    override fun onJsBeforeUnload(
        view: WebView,
        url: String,
        message: String,
        result: JsResult
    ): Boolean {
        // Confirmed, so the page unloads or navigates without a dialog.
        result.confirm()

        return true
    }

    /**
     * True asks WebView to interrupt the long-running script.
     */
    override fun onJsTimeout(): Boolean {
        return true
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
    }
}
