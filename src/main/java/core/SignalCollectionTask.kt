package core

import java.util.Timer

/**
 * One round of signal collection: the DSPs still pending, the timeout timer, and the completion,
 * which runs for the first reason only (a timeout or the last answer), later ones being ignored.
 */
class SignalCollectionTask(onComplete: (CompletionReason) -> Unit, val timeoutSeconds: Long) {
    var pendingCount = 0
    var timer: Timer? = null
    private var completed = false
    val completion: (CompletionReason) -> Unit = { reason ->
        if (!completed) {
            completed = true
            onComplete(reason)
        }
    }
}
