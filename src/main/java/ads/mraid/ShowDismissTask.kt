/*
 * TimerTask that, when the timer fires, posts to mraidView.handler so the dismiss button becomes
 * visible on that handler's thread; without a dismiss button nothing changes.
 */
package ads.mraid

import android.view.View

import java.util.TimerTask

/**
 * TimerTask that makes the MRAID view's dismiss button visible.
 */
class ShowDismissTask(
    val mraidView: MraidBaseView
) : TimerTask() {

    override fun run() {
        mraidView.handler.post { showDismissView(mraidView) }
    }

    private companion object {
        @JvmStatic
        private fun showDismissView(mraidView: MraidBaseView) {
            mraidView.dismissButton?.visibility = View.VISIBLE
        }
    }
}
