// ProducerCoroutine is internal to kotlinx.coroutines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channels

import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerCoroutine
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

// Suspends until the channel is closed, then runs block.
suspend fun ProducerScope<*>.awaitClose2(block: () -> Unit) {
    // The check compares the calling coroutine's Job with this scope by identity, so the call
    // passes only from the producer coroutine itself, not from a child launched inside it;
    // otherwise it throws IllegalStateException with the message.
    val job = kotlin.coroutines.coroutineContext[Job]
    check(job === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        // The suspension resumes when invokeOnClose reports that the channel has closed; if the
        // producer is cancelled first, it throws CancellationException instead.
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        // Running block in finally means cleanup happens both on a normal close and on
        // cancellation.
        block()
    }
}

fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    // With the default capacity 0 and SUSPEND, each send waits until a receiver takes the element.
    val channel = Channel<E>(capacity, onBufferOverflow)
    // Merges the scope's context with the given context.
    val newContext = newCoroutineContext(context)
    val coroutine = ProducerCoroutine(newContext, channel)
    // The handler is attached before start, so it is in place even if block finishes or fails at
    // once.
    if (onCompletion != null) coroutine.invokeOnCompletion(handler = onCompletion)
    coroutine.start(start, coroutine, block)
    // The coroutine itself is returned as the ReceiveChannel, so a consumer that cancels it
    // cancels the producer as well.
    return coroutine
}
