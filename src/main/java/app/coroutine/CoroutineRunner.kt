package app.coroutine

import je.c0_2
import je.h2_2
import je.z2_2
import oe.b0_2
import oe.j0_2
import rd.h_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

object CoroutineRunner {

    // Runs the block in the calling thread while the completion's context is installed.
    fun runCoroutine(block: Function2<Any?, Continuation<Any?>, Any?>, reference: Any?, completion: Continuation<Any?>) {
        val probedCompletion = h_2.a(completion)
        val tempReturn = try {
            val context = completion.context
            val oldValue = j0_2.c(context, null)
            try {
                block.invoke(reference, probedCompletion)
            } finally {
                // Restored in finally, so the old value is back before the completion is resumed
                // with either a result or a failure.
                j0_2.a(context, oldValue)
            }
        } catch (e: Throwable) {
            probedCompletion.resumeWith(Result.failure(e))
            return
        }
        // A suspended block resumes the completion later on its own; resuming here as well would
        // deliver twice.
        if (tempReturn !== COROUTINE_SUSPENDED) {
            probedCompletion.resumeWith(Result.success(tempReturn))
        }
    }

    fun runInScope(
        scope: b0_2<Any?>,
        reference: Any?,
        block: Function2<Any?, Continuation<Any?>, Any?>
    ): Any? {
        val result2 = try {
            block(reference, scope)
        } catch (e: Throwable) {
            c0_2(e)
        }

        // Returned before n0, so the scope is handed no value while the block is suspended.
        if (result2 === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }

        val completed = scope.n0(result2)
        return if (completed === h2_2.b) {
            COROUTINE_SUSPENDED
        }
        else if (completed is c0_2) {
            throw completed.a
        }
        else {
            h2_2.h(completed)
        }
    }

    fun runInScopeChecked(
        scope: b0_2<Any?>,
        reference: Any?,
        block: Function2<Any?, Continuation<Any?>, Any?>
    ): Any? {
        var result2 = try {
            block(reference, scope)
        } catch (e: Throwable) {
            c0_2(e)
        }

        if (result2 === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }

        val completed = scope.n0(result2)
        return if (completed === h2_2.b) {
            COROUTINE_SUSPENDED
        }
        else if (completed is c0_2) {
            val cause = completed.a
            // Only a timeout raised for this very scope is swallowed; the block's own result is returned then.
            if (cause !is z2_2 || cause.a !== scope) {
                throw cause
            }
            // A z2_2 for this scope is swallowed, but a failure thrown by the block itself is
            // still rethrown.
            if (result2 is c0_2) {
                throw result2.a
            }
            result2
        }
        else {
            h2_2.h(completed)
        }
    }
}
