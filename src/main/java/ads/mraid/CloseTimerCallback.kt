package ads.mraid

import timer.CountdownTimer

/** The close-delay countdown: when it ends, the view's listener is told the delay expired. */
class CloseTimerCallback(val mraidView: MraidBaseView) : CountdownTimer.Callback {
    override fun onFinish() {
        mraidView.listener?.onExpired()
    }
}
