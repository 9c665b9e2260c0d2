// CompletedExceptionally, ScopeCoroutine and the thread-context helpers are internal to kotlinx.coroutines,
// probeCoroutineCreated to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutine

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

object CoroutineRunner {

    // Runs the block in the calling thread while the completion's context is installed.
    fun runCoroutine(block: Function2<Any?, Continuation<Any?>, Any?>, reference: Any?, completion: Continuation<Any?>) {
        val probedCompletion = probeCoroutineCreated(completion)
        val value = try {
            val context = completion.context
            val oldValue = updateThreadContext(context, null)
            try {
                block.invoke(reference, probedCompletion)
            } finally {
                // Restored in finally, so the old value is back before the completion is resumed
                // with either a result or a failure.
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            probedCompletion.resumeWith(Result.failure(e))
            return
        }
        // A suspended block resumes the completion later on its own; resuming here as well would
        // deliver twice.
        if (value !== COROUTINE_SUSPENDED) {
            probedCompletion.resumeWith(Result.success(value))
        }
    }

    fun runInScope(
        scope: ScopeCoroutine<Any?>,
        reference: Any?,
        block: Function2<Any?, Continuation<Any?>, Any?>
    ): Any? {
        val result = try {
            block(reference, scope)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }

        // Returned before makeCompletingOnce, so the scope is handed no value while the block is suspended.
        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }

        val completed = scope.makeCompletingOnce(result)
        return if (completed === COMPLETING_WAITING_CHILDREN) {
            COROUTINE_SUSPENDED
        }
        else if (completed is CompletedExceptionally) {
            throw completed.cause
        }
        else {
            completed.unboxState()
        }
    }

    fun runInScopeChecked(
        scope: ScopeCoroutine<Any?>,
        reference: Any?,
        block: Function2<Any?, Continuation<Any?>, Any?>
    ): Any? {
        var result = try {
            block(reference, scope)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }

        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }

        val completed = scope.makeCompletingOnce(result)
        return if (completed === COMPLETING_WAITING_CHILDREN) {
            COROUTINE_SUSPENDED
        }
        else if (completed is CompletedExceptionally) {
            val cause = completed.cause
            // Only a timeout raised for this very scope is swallowed; the block's own result is returned then.
            if (cause !is TimeoutCancellationException || cause.coroutine !== scope) {
                throw cause
            }
            // A TimeoutCancellationException for this scope is swallowed, but a failure thrown by the block itself is
            // still rethrown.
            if (result is CompletedExceptionally) {
                throw result.cause
            }
            result
        }
        else {
            completed.unboxState()
        }
    }
}
