/*
 * Drives the internal DispatchedContinuation of kotlinx.coroutines directly; the file sits in that
 * package and suppresses the invisible-member errors so it can reach it. A queueing dispatcher
 * keeps dispatched blocks instead of running them, which shows whether a resumption went through
 * the dispatcher or ran on the calling thread. Each resumed Result is collected in order. The last
 * test checks which resume-mode numbers count as cancellable or reusable, and how
 * JobCancellationException behaves in equality, hashing, its stack trace and toString.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines

import kotlinx.coroutines.internal.DispatchedContinuation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class DispatchTest {
    /**
     * Records each dispatched block without running it, so the test decides when queued work runs.
     */
    private class QueueDispatcher : CoroutineDispatcher() {
        val queued = mutableListOf<Runnable>()
        override fun dispatch(context: CoroutineContext, block: Runnable) { queued += block }
    }

    /**
     * Presets _state to the value to resume with, so a CompletedExceptionally state resumes with a
     * failure. resumeMode is MODE_ATOMIC.
     */
    private fun task(dispatcher: CoroutineDispatcher, value: Any?, results: MutableList<Result<Any?>>) =
        DispatchedContinuation(dispatcher, Continuation<Any?>(dispatcher) { results += it }).also { it._state = value; it.resumeMode = MODE_ATOMIC }

    @Test
    fun dispatchGoesThroughTheDispatcherUnlessUndispatched() {
        val dispatcher = QueueDispatcher()
        val results = mutableListOf<Result<Any?>>()
        // With an ordinary dispatcher, an atomic dispatch is only queued, and nothing resumes
        // until the queued block is run.
        task(dispatcher, "queued", results).dispatch(MODE_ATOMIC)
        assertTrue(results.isEmpty())
        dispatcher.queued.single().run()
        // MODE_UNDISPATCHED resumes on the calling thread, so the queue still holds just the one
        // earlier block.
        task(dispatcher, "in place", results).dispatch(MODE_UNDISPATCHED)
        assertEquals(listOf("queued", "in place"), results.map { it.getOrNull() })
        assertEquals(1, dispatcher.queued.size)
    }

    @Test
    fun unconfinedAndFailedTasksResumeInPlace() {
        val results = mutableListOf<Result<Any?>>()
        // The Unconfined dispatcher resumes in place even in atomic mode.
        task(Dispatchers.Unconfined, "unconfined", results).dispatch(MODE_ATOMIC)
        task(Dispatchers.Unconfined, CompletedExceptionally(IllegalStateException("lost")), results).dispatch(MODE_UNDISPATCHED)
        assertEquals("unconfined", results[0].getOrNull())
        assertEquals("lost", results[1].exceptionOrNull()?.message)
    }

    @Test
    fun modesAndCancellationException() {
        // Of the modes 0 to 4, only 1 and 2 are cancellable, and only 2 is reusable.
        assertEquals(listOf(1, 2), (0..4).filter { it.isCancellableMode })
        assertEquals(listOf(2), (0..4).filter { it.isReusableMode })
        val job = Job()
        val cause = IllegalStateException("cause")
        val e = JobCancellationException("cancelled", cause, job)
        // Equality and hashCode follow the message, the cause and the job; swapping in another Job
        // makes the exceptions unequal.
        assertEquals(JobCancellationException("cancelled", cause, job), e)
        assertEquals(JobCancellationException("cancelled", cause, job).hashCode(), e.hashCode())
        assertNotEquals(JobCancellationException("cancelled", cause, Job()), e)
        assertEquals(cause, e.cause)
        // The exception carries an empty stack trace.
        assertEquals(0, e.stackTrace.size)
        assertTrue(e.toString().endsWith("; job=$job"))
    }
}
