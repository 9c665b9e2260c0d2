package core

import java.util.TimerTask

/** Completes its signal collection with TIMEOUT when the DSPs have not all answered in time. */
class SignalTimeoutTask(private val task: SignalCollectionTask) : TimerTask() {
    override fun run() {
        synchronized(task) {
            task.timer?.cancel()
            task.timer = null
            task.completion.invoke(CompletionReason.TIMEOUT)
        }
    }
}
