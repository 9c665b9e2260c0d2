package timer

import android.os.CountDownTimer

/**
 * Counts [millis] down on the main looper, telling [callback] every [interval] ms and at the end.
 */
class CountdownTimer(
    millis: Long,
    private val callback: Callback,
    interval: Long
) : CountDownTimer(millis, interval) {

    interface Callback {
        fun onTick(millisLeft: Long) {}
        fun onFinish()
    }

    fun startCountdown() {
        start()
    }

    override fun onTick(millisUntilFinished: Long) = callback.onTick(millisUntilFinished)

    override fun onFinish() = callback.onFinish()
}
