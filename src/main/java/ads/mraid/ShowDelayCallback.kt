package ads.mraid

import android.view.View
import timer.CountdownTimer

/** The show-delay countdown: keeps the close button hidden while it runs, shows it at the end. */
class ShowDelayCallback(val mraidView: MraidBaseView) : CountdownTimer.Callback {
    override fun onTick(millisLeft: Long) {
        mraidView.closeButton?.visibility = View.GONE
    }

    override fun onFinish() {
        mraidView.closeButton?.visibility = View.VISIBLE
    }
}
