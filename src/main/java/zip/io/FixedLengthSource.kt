package zip.io

import java.io.IOException
import okio.Buffer
import okio.ForwardingSource
import okio.Source

/**
 * A source that throws an [IOException] if the number of bytes read does not equal the expected
 * length. If [enforceLength] is true, reads stop at the expected length.
 */
internal class FixedLengthSource(
  delegate: Source,
  private val expectedLength: Long,
  private val enforceLength: Boolean
) : ForwardingSource(delegate) {

  private var bytesRead = 0L

  @Throws(IOException::class)
  override fun read(sink: Buffer, byteCount: Long): Long {
    var byteCount = byteCount

    // Already past the limit. A zero-byte read lets the check below throw.
    if (bytesRead > expectedLength) {
      // Don't read any more bytes
      byteCount = 0L
    } else if (enforceLength) {
      val bytesLeft = expectedLength - bytesRead

      // If all bytes have been read, return EOF.
      if (bytesLeft == 0L) {
        return -1
      }

      // Example: expected 100, 90 read, 8192 asked gives at most 10 bytes.
      byteCount = minOf(byteCount, expectedLength - bytesRead)
    }

    val result = super.read(sink, byteCount)

    if (result != -1L) {
      bytesRead += result
    }

    // Early EOF or overshoot. Overshoot only happens when enforceLength is false.
    if (bytesRead < expectedLength && result == -1L || bytesRead > expectedLength) {
      if (result > 0L && bytesRead > expectedLength) {
        val excess = bytesRead - expectedLength
        // Keeps the sink's first bytes and drops the part past expectedLength.
        sink.discardExcess(sink.size - excess)
      }

      throw IOException("expected $expectedLength bytes but got $bytesRead")
    }

    return result
  }

  /** Discards all but the first `byteCount` bytes in `this`. */
  private fun Buffer.discardExcess(byteCount: Long) {
    // Keeps the first byteCount bytes by moving everything out and writing back only that prefix.
    val head = Buffer()
    head.writeAll(this)
    write(head, byteCount)
    head.clear()
  }
}
