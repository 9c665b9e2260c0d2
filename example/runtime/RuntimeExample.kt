/*
 * Calls internal kotlinx.coroutines pieces and local runtime helpers on small inputs and prints
 * the results. The suppressions and the kotlinx.coroutines package make internal members such as
 * DispatchedContinuation, ScopeCoroutine and MODE_ATOMIC reachable. The sections run in order on
 * the test thread; the dispatch loop waits on a latch per case so output stays ordered.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package kotlinx.coroutines

import app.channels.awaitClose2
import app.channels.produce
import app.coroutine.CoroutineRunner
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.ScopeCoroutine
import okio.Buffer
import okio.Path.Companion.toPath
import org.junit.Test
import util.reflect.cast
import zip.io.FixedLengthSource
import zip.io.ZipEntry
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/** Calls each of the Kotlin runtime pieces on its own values and prints what came back. */
class RuntimeExample {
    /**
     * Treats a suspend lambda as its underlying Function2 taking the argument and a continuation,
     * the form the runner calls take.
     */
    private fun block(body: suspend (Any?) -> Any?) = body as Function2<Any?, Continuation<Any?>, Any?>

    @Test
    fun run() {
        // 1. produce + awaitClose2
        runBlocking {
            val channel = produce<String>(capacity = 2) {
                send("first"); send("second"); channel.close()
                // Runs after the channel is closed, to show whether the block still fires.
                awaitClose2 { println("channels: awaitClose2 block ran") }
            }
            // toList keeps collecting until the channel is closed.
            println("channels: received ${channel.toList()}")
        }

        // 2. CoroutineRunner
        val local = ThreadLocal<String>()
        // The completion's context carries the ThreadLocal element, so the block prints the value
        // read from local while it runs.
        CoroutineRunner.runCoroutine(block { "$it with context '${local.get()}'" }, "ran",
            Continuation(local.asContextElement("installed")) { println("runCoroutine: $it") })
        val scope = ScopeCoroutine<Any?>(EmptyCoroutineContext, Continuation(EmptyCoroutineContext) { })
        // The block doubles its argument: 20 passed through prints 40.
        println("runInScope: " + CoroutineRunner.runInScope(scope, 20, block { (it as Int) * 2 }))
        val timed = ScopeCoroutine<Any?>(EmptyCoroutineContext, Continuation(EmptyCoroutineContext) { })
        // The block cancels its own scope with a TimeoutCancellationException naming that scope,
        // to show what the checked runner returns then.
        println("runInScopeChecked: " + CoroutineRunner.runInScopeChecked(timed, null,
            block { (timed as Job).cancel(TimeoutCancellationException("timed out", timed)); "own timeout swallowed" }))

        // 3. dispatch / resume / resumeUnconfined, JobCancellationException
        for ((dispatcher, mode) in listOf(Dispatchers.Default to MODE_ATOMIC, Dispatchers.Default to MODE_UNDISPATCHED, Dispatchers.Unconfined to MODE_ATOMIC)) {
            val done = java.util.concurrent.CountDownLatch(1)
            val task = DispatchedContinuation(dispatcher, Continuation<Any?>(dispatcher) {
                println("dispatch($mode) on $dispatcher: $it in ${Thread.currentThread().name}"); done.countDown()
            })
            // The state and resume mode are set directly before dispatch, as dispatch reads them.
            task._state = "value"; task.resumeMode = MODE_ATOMIC
            task.dispatch(mode)
            // Waiting per case keeps the three dispatch lines in order.
            done.await()
        }
        val job = Job()
        println("JobCancellationException: " + JobCancellationException("cancelled", null, job))

        // 4. FixedLengthSource, ZipEntry
        val sink = Buffer()
        // 10 bytes are available but the length is 4, so only "0123" should arrive.
        val source = FixedLengthSource(Buffer().writeUtf8("0123456789"), 4, enforceLength = true)
        while (source.read(sink, 8192) != -1L) { }
        println("FixedLengthSource(4, enforced): '${sink.readUtf8()}'")
        try {
            // Only 2 of the 4 enforced bytes exist, so reading to the end should throw
            // IOException.
            val short = FixedLengthSource(Buffer().writeUtf8("01"), 4, enforceLength = true)
            while (short.read(Buffer(), 8192) != -1L) { }
        } catch (e: java.io.IOException) {
            println("FixedLengthSource early end: ${e.message}")
        }
        val dir = ZipEntry("docs".toPath(), directory = true)
        dir.children += ZipEntry("docs/a.txt".toPath(), size = 12, compressionMethod = 8)
        println("ZipEntry: ${dir.canonicalPath} holds ${dir.children.map { "${it.canonicalPath} (${it.size} bytes)" }}")

        // 5. cast
        println("cast: " + Int::class.cast(7))
        // A null input to cast, with the ClassCastException message printed.
        try { Int::class.cast(null) } catch (e: ClassCastException) { println("cast(null): ${e.message}") }
    }
}
