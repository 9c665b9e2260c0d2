/*
 * Checks that String::class.cast returns an equal String and throws ClassCastException for an Int
 * and for null.
 */
package util.reflect

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CastsTest {
    @Test
    fun castReturnsAnInstanceAndRejectsOthersAndNull() {
        assertEquals("text", String::class.cast("text"))
        assertThrows(ClassCastException::class.java) { String::class.cast(3) }
        assertThrows(ClassCastException::class.java) { String::class.cast(null) }
    }
}
