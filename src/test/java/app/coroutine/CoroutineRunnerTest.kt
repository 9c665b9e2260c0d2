/*
 * Tests CoroutineRunner's entry points. It gives them suspend lambdas cast to a raw Function2 and,
 * for the scope variants, bare ScopeCoroutine instances from kotlinx's internal package, which the
 * file-level suppressions make reachable. It checks that runCoroutine applies the completion's
 * context while the block runs and delivers success or failure to that completion. It also checks
 * that runInScope returns the block's value or rethrows, and that runInScopeChecked tolerates only
 * a timeout raised for its own scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.internal.ScopeCoroutine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

class CoroutineRunnerTest {
    /**
     * Casts a suspend lambda to a Function2 over its argument and a Continuation, the shape the
     * runner's methods take.
     */
    private fun block(body: suspend (Any?) -> Any?) = body as Function2<Any?, Continuation<Any?>, Any?>

    private fun scope() = ScopeCoroutine<Any?>(EmptyCoroutineContext, Continuation(EmptyCoroutineContext) { })

    @Test
    fun runCoroutineInstallsTheContextAndResumesTheCompletion() {
        val local = ThreadLocal<String?>()
        val results = mutableListOf<Result<Any?>>()
        val completion = Continuation<Any?>(local.asContextElement("inside")) { results += it }
        CoroutineRunner.runCoroutine(block { "$it saw ${local.get()}" }, "block", completion)
        CoroutineRunner.runCoroutine(block { error("boom") }, null, completion)
        assertEquals("block saw inside", results[0].getOrNull())
        assertEquals("boom", results[1].exceptionOrNull()?.message)
        // The thread-local is expected to be empty again after both runs, so the context element
        // applied only while each block ran.
        assertNull(local.get())
    }

    @Test
    fun runInScopeReturnsTheValueAndRethrowsFailures() {
        assertEquals(42, CoroutineRunner.runInScope(scope(), 41, block { (it as Int) + 1 }))
        assertThrows(IllegalStateException::class.java) {
            CoroutineRunner.runInScope(scope(), null, block { error("failed") })
        }
    }

    @Test
    fun runInScopeCheckedSwallowsOnlyItsOwnTimeout() {
        val own = scope()
        val timedOut = block { own.cancel(TimeoutCancellationException("timed out", own)); "late" }
        // The block cancels its own scope with a timeout but still returns, and runInScopeChecked
        // is expected to hand back that late value.
        assertEquals("late", CoroutineRunner.runInScopeChecked(own, null, timedOut))

        val other = scope()
        // This timeout names a different scope, so it must be rethrown as the very same instance.
        val foreign = TimeoutCancellationException("other", scope())
        val thrown = assertThrows(TimeoutCancellationException::class.java) {
            CoroutineRunner.runInScopeChecked(other, null, block { other.cancel(foreign); "late" })
        }
        assertSame(foreign, thrown)
        // The plain runInScope is expected to throw even for a timeout of its own scope, which is
        // what separates it from the checked variant.
        assertThrows(TimeoutCancellationException::class.java) {
            val again = scope()
            CoroutineRunner.runInScope(again, null, block { again.cancel(TimeoutCancellationException("t", again)); 1 })
        }
    }
}
