package ads.mraid

import android.view.View
import timer.CountdownTimer

/** The expire countdown: when it ends, the close button that waited hidden is shown. */
class ExpireCallback(val mraidView: MraidBaseView) : CountdownTimer.Callback {
    override fun onFinish() {
        mraidView.closeButton?.visibility = View.VISIBLE
    }
}
