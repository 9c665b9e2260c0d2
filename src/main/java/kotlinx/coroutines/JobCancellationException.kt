/*
 * Defines a cancellation exception tied to a Job. Two instances are equal when their message, job
 * and cause match, and each is built without a stack trace.
 */
package kotlinx.coroutines

import java.util.concurrent.CancellationException

/**
 * Cancellation exception that carries the [job] it belongs to.
 *
 */
public class JobCancellationException(
    message: String,
    cause: Throwable?,
    @Transient @JvmField public val job: Job
) : CancellationException(message) {

    /**
     * The superclass constructor takes only a message, so the cause is attached through initCause.
     * A null cause leaves it unset.
     */
    init {
        if (cause != null) initCause(cause)
    }


    override fun equals(other: Any?): Boolean =
        other === this ||
        other is JobCancellationException && other.message == message && other.job == job && other.cause == cause

    /**
     * message!! holds because the constructor requires a non-null String. The hash uses the same
     * three fields as equals, with 0 when there is no cause.
     */
    override fun hashCode(): Int = (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)

    override fun toString(): String = "${super.toString()}; job=$job"


    /**
     * No frames are captured and the stack trace is left empty, so creating these exceptions stays
     * cheap.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

}
