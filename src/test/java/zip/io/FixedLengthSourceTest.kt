package zip.io

import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test

class FixedLengthSourceTest {
    @Test
    fun readsExactlyTheExpectedLength() {
        val source = FixedLengthSource(Buffer().writeUtf8("hello"), 5, enforceLength = true)
        val sink = Buffer()
        while (source.read(sink, 8192) != -1L) { }
        assertEquals("hello", sink.readUtf8())
    }
}
