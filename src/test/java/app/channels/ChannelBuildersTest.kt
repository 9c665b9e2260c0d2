/*
 * Tests the produce builder and awaitClose2 from app.channels. It checks that values sent before a
 * close reach the consumer, and that the awaitClose2 block runs before the onCompletion block. It
 * also checks that cancelling from the consumer side ends the wait, and that calling awaitClose2
 * through a captured scope outside the producer throws IllegalStateException.
 */
package app.channels

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ChannelBuildersTest {
    @Test
    fun producerSendsThenRunsItsBlockOnClose() = runBlocking {
        val events = mutableListOf<String>()
        val channel = produce<Int>(capacity = 4, onCompletion = { events += "completed" }) {
            send(1)
            send(2)
            channel.close()
            awaitClose2 { events += "closed" }
        }
        assertEquals(listOf(1, 2), channel.toList())
        // The awaitClose2 block is expected to run first, then the builder's onCompletion block.
        assertEquals(listOf("closed", "completed"), events)
    }

    @Test
    fun cancellingTheChannelEndsTheWaitAndRunsTheBlock() = runBlocking {
        var closed = false
        val channel = produce<Int> {
            send(1)
            awaitClose2 { closed = true }
        }
        assertEquals(1, channel.receive())
        channel.cancel()
        coroutineScope { }
        yieldUntil { closed }
    }

    @Test
    fun awaitClose2OutsideTheProducerThrows() = runBlocking {
        var scope: ProducerScope<Int>? = null
        val channel = produce<Int> { scope = this; send(0) }
        channel.receive()
        assertThrows(IllegalStateException::class.java) {
            // The captured scope is used from a separate runBlocking, outside the producer's own
            // coroutine.
            runBlocking { scope!!.awaitClose2 { } }
        }
        launch { channel.cancel() }.join()
    }

    /**
     * Checks the condition up to 100 times, yielding between checks, and fails the test if it
     * never holds.
     */
    private suspend fun yieldUntil(done: () -> Boolean) {
        repeat(100) { if (done()) return; kotlinx.coroutines.yield() }
        throw AssertionError("block never ran")
    }
}
