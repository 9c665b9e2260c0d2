/*
 * Polls a view every 250 ms on the creating thread's looper, or the main looper, and reports its
 * visible area as a whole percentage. The percentage goes to VisibilityCallback only when it
 * changes. The constructor starts polling, and each check schedules the next.
 */
package ads.mraid

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View

class VisibilityTracker(
    val delegate: VisibilityCallback,
    view: View
) {

    var view: View? = view
    val handler: Handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())

    val checkRunnable: Runnable = Runnable {
        checkVisibility(this@VisibilityTracker)
    }

    var visiblePercent: Int = 0

    init {
        scheduleCheck()
    }

    fun scheduleCheck() {
        handler.postDelayed(checkRunnable, INTERVAL)
    }

    private companion object {
        private fun checkVisibility(tracker: VisibilityTracker) {
            val localView = tracker.view
            val visibleRect = Rect()
            var percent = 0
            if (localView != null && localView.visibility == View.VISIBLE &&
                localView.getGlobalVisibleRect(visibleRect)) {
                // Areas are computed as Long so large views do not overflow Int. E.g. 1080x960
                // visible of 1080x1920 gives 100*1036800/2073600 = 50. A hidden, off-screen, null
                // or zero-size view reports 0.
                val visibleArea = visibleRect.height().toLong() * visibleRect.width()
                val totalArea = localView.height.toLong() * localView.width
                if (totalArea > 0) {
                    percent = ((100L * visibleArea) / totalArea).toInt()
                }
            }
            if (tracker.visiblePercent != percent) {
                tracker.visiblePercent = percent
                tracker.delegate(percent)
            }
            tracker.scheduleCheck()
        }

        private const val INTERVAL = 250L
    }
}
