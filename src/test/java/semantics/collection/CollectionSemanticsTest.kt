package semantics.collection

import h3.u_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import t1.SemanticsConfiguration
import t1.b_2
import t1.c_2
import t1.m_2
import t1.p_2
import y0.g_2

class CollectionSemanticsTest {
    private fun item(x: Float, y: Float, order: Int = 0, selected: Boolean = false) =
        m_2(SemanticsConfiguration().apply { set(p_2.a_5.u(), selected) }, g_2.a(x, y), order)

    private fun plain() = m_2(SemanticsConfiguration(), g_2.a(0f, 0f))

    private fun group(children: List<m_2>, span: b_2? = null, selectable: Boolean = true) =
        m_2(SemanticsConfiguration().apply {
            if (selectable) set(p_2.a_5.t(), Unit)
            span?.let { set(p_2.a_5.a(), it) }
        }, g_2.a(0f, 0f), children = children)

    private fun across() = List(3) { item(50f * it, 0f, it) }
    private fun down() = List(3) { item(0f, 50f * it, it, selected = it == 2) }

    private fun collectionInfo(node: m_2) = u_2().also { setCollectionInfo(node, it) }.collectionInfo
    private fun itemInfo(node: m_2) = u_2().also { setCollectionItemInfo(node, it) }.collectionItemInfo

    @Test
    fun collectionInfoIsGuessedFromSelectableChildren() {
        assertEquals(u_2.f_2(1, 3, false, 0), collectionInfo(group(across())))
        assertEquals(u_2.f_2(3, 1, false, 0), collectionInfo(group(down())))
        assertNull(collectionInfo(group(listOf(plain(), plain()))))
        assertNull(collectionInfo(group(across(), selectable = false)))
    }

    @Test
    fun explicitSpanWins() {
        assertEquals(u_2.f_2(2, 5, false, 0), collectionInfo(group(across(), b_2(2, 5))))
    }

    @Test
    fun itemGetsIndexAsRowOrColumnWithItsSelectedFlag() {
        val items = down()
        group(items)
        assertEquals(u_2.g_2(2, 1, 0, 1, false, true), itemInfo(items[2]))
        val row = across()
        group(row)
        assertEquals(u_2.g_2(0, 1, 1, 1, false, false), itemInfo(row[1]))
    }

    @Test
    fun nodeGetsItsOwnItemInfo() {
        val node = m_2(SemanticsConfiguration().apply { set(p_2.a_5.b(), c_2(1, 2, 3, 1)) }, g_2.a(0f, 0f))
        assertEquals(u_2.g_2(1, 2, 3, 1, false, false), itemInfo(node))
    }

    @Test
    fun nonItemOrphanOrInvalidParentSpanGetsNothing() {
        val other = plain()
        group(across() + other)
        assertNull(itemInfo(other))
        assertNull(itemInfo(item(0f, 0f)))
        val items = across()
        group(items, b_2(-1, 3))
        assertNull(itemInfo(items[0]))
        val notSelectable = across()
        group(notSelectable, selectable = false)
        assertNull(itemInfo(notSelectable[0]))
    }

    @Test
    fun indexCountsSmallerOrdersAndEqualOrdersShareOne() {
        val items = listOf(9, 0, 4, 4).mapIndexed { i, order -> item(50f * i, 0f, order) }
        group(items)
        assertEquals(listOf(3, 0, 1, 1), items.map { itemInfo(it)!!.columnIndex })
    }

    @Test
    fun isCollectionAndIsLinear() {
        assertTrue(group(emptyList()).isCollection())
        assertTrue(group(emptyList(), b_2(1, 1), selectable = false).isCollection())
        assertFalse(plain().isCollection())
        assertTrue(isLinear(across()))
        assertFalse(isLinear(down()))
        assertTrue(isLinear(listOf(plain())))
    }
}
