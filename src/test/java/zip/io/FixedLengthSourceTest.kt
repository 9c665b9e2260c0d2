/*
 * Tests FixedLengthSource, which wraps an okio Source expected to hold an exact number of bytes.
 * With enforceLength it stops after that many bytes. An early end, or extra bytes when not
 * enforced, throws an IOException that names both counts.
 */
package zip.io

import java.io.IOException
import okio.Buffer
import okio.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class FixedLengthSourceTest {
    private fun readAll(source: Source, sink: Buffer) {
        // Asks for up to 8192 bytes each time until the source answers -1 for its end.
        while (source.read(sink, 8192) != -1L) { }
    }

    @Test
    fun enforcedLengthStopsAtTheExpectedBytes() {
        val sink = Buffer()
        readAll(FixedLengthSource(Buffer().writeUtf8("hello world"), 5, enforceLength = true), sink)
        assertEquals("hello", sink.readUtf8())
    }

    @Test
    fun earlyEndAndOvershootThrowKeepingOnlyTheExpectedBytes() {
        try {
            readAll(FixedLengthSource(Buffer().writeUtf8("hey"), 5, enforceLength = true), Buffer())
            fail("early end must throw")
        } catch (e: IOException) {
            assertEquals("expected 5 bytes but got 3", e.message)
        }
        val sink = Buffer()
        try {
            readAll(FixedLengthSource(Buffer().writeUtf8("hello world"), 5, enforceLength = false), sink)
            fail("overshoot must throw")
        } catch (e: IOException) {
            // The overshoot names all 11 bytes read, yet the sink keeps only the first 5.
            assertEquals("expected 5 bytes but got 11", e.message)
        }
        assertEquals("hello", sink.readUtf8())
    }
}
