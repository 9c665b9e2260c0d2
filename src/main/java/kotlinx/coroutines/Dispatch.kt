// DispatchedTask and its helpers are internal to kotlinx.coroutines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Dispatches this task depending on the [mode].
 */
internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = this.delegate
    // Mode 4 requests an undispatched resume, which never goes through the dispatcher.
    val undispatched = (mode == MODE_UNDISPATCHED)
    // The task's own Runnable is dispatched only if the requested mode and resumeMode agree on
    // being cancellable. Any mismatch falls through to resume().
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            resumeUnconfined()
        }
    } else {
        // delegate is not a DispatchedContinuation, the modes differ,
        // or undispatched mode was requested
        resume(delegate, undispatched)
    }
}

/**
 * Modes 1 and 2 are cancellable, and of those only mode 2 is reusable.
 */
internal val Int.isCancellableMode: Boolean get() = (this == MODE_CANCELLABLE || this == MODE_CANCELLABLE_REUSABLE)

internal val Int.isReusableMode: Boolean get() = (this == MODE_CANCELLABLE_REUSABLE)

internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, undispatched: Boolean) {
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null)
        Result.failure(exception)
    else
        Result.success(getSuccessfulResult<T>(state))
    if (undispatched) {
        // resume in place with the continuation's thread context installed
        val dispatched = delegate as DispatchedContinuation<T>
        val continuation = dispatched.continuation
        val countOrElement = dispatched.countOrElement
        val context = continuation.context
        val oldValue = updateThreadContext(context, countOrElement)
        // NO_THREAD_ELEMENTS means nothing was installed, so there is no completion to track.
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS)
            continuation.updateUndispatchedCompletion(context, oldValue)
        else
            null
        try {
            dispatched.continuation.resumeWith(result)
        } finally {
            // Restore the old context when there is no undispatched completion or its
            // clearThreadContext() returns true.
            if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        delegate.resumeWith(result)
    }
}

internal fun <T> DispatchedTask<T>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    if (eventLoop.isUnconfinedLoopActive) { // an unconfined loop is already running: queue the task to it
        eventLoop.dispatchUnconfined(this)
    } else { // Otherwise run the task here, then the queued unconfined tasks until none are left
        // Marks the unconfined loop as in use while this thread drains it.
        eventLoop.incrementUseCount(unconfined = true)
        try {
            resume(delegate, true)
            while (eventLoop.processUnconfinedEvent()) {
            }
        } catch (e: Throwable) {
            // Throwables from the task or the queued events are passed to handleFatalException and
            // not rethrown.
            handleFatalException(e, null)
        } finally {
            // This runs in finally, so the use count stays balanced when a task throws.
            eventLoop.decrementUseCount(unconfined = true)
        }
    }
}
