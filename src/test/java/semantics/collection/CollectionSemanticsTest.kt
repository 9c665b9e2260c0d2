/*
 * Tests how accessibility collection info is derived from Compose semantics. A node marked
 * SelectableGroup gets row and column counts, either guessed from the layout of its children that
 * carry the Selected property or taken from its own CollectionInfo. Each such child gets an index
 * from its place order. The helpers build nodes whose bounds are 20-unit squares around a centre,
 * so items 50 apart along x make a row and items 50 apart along y make a column. Building a group
 * also sets each child's parent, which is why tests build the group before asking about an item.
 */
package semantics.collection

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CollectionSemanticsTest {
    /**
     * A node that always carries the Selected property, false unless asked otherwise; test 43
     * shows that having the property, not its value, makes a child count as an item.
     */
    private fun item(x: Float, y: Float, order: Int = 0, selected: Boolean = false) =
        SemanticsNode(SemanticsConfiguration().apply { set(SemanticsProperties.Selected, selected) }, at(x, y), order)

    private fun plain() = SemanticsNode(SemanticsConfiguration(), at(0f, 0f))

    /**
     * SelectableGroup is set unless selectable is false, and CollectionInfo is set only when span
     * is given.
     */
    private fun group(children: List<SemanticsNode>, span: CollectionInfo? = null, selectable: Boolean = true) =
        SemanticsNode(SemanticsConfiguration().apply {
            if (selectable) set(SemanticsProperties.SelectableGroup, Unit)
            span?.let { set(SemanticsProperties.CollectionInfo, it) }
        }, at(0f, 0f), children = children)

    /**
     * Centres are (0,0), (50,0) and (100,0) with orders 0, 1 and 2; down puts the same steps on y
     * and selects only the last item.
     */
    private fun across() = List(3) { item(50f * it, 0f, it) }
    private fun down() = List(3) { item(0f, 50f * it, it, selected = it == 2) }

    /**
     * A 20-by-20 box centred on the point: at(50f, 0f) is Rect(40, -10, 60, 10).
     */
    private fun at(x: Float, y: Float) = Rect(x - 10f, y - 10f, x + 10f, y + 10f)

    /**
     * Both helpers run the setter on a fresh node info and read back what it stored; null means
     * nothing was set.
     */
    private fun collectionInfo(node: SemanticsNode) =
        AccessibilityNodeInfoCompat().also { setCollectionInfo(node, it) }.getCollectionInfo()
    private fun itemInfo(node: SemanticsNode) =
        AccessibilityNodeInfoCompat().also { setCollectionItemInfo(node, it) }.getCollectionItemInfo()

    @Test
    fun collectionInfoIsGuessedFromSelectableChildren() {
        // A row of three gives 1 row and 3 columns and a column gives 3 rows and 1 column, never
        // hierarchical and with selection mode 0; children without Selected, or a group without
        // SelectableGroup, give no info.
        assertEquals(CollectionInfoCompat(1, 3, false, 0), collectionInfo(group(across())))
        assertEquals(CollectionInfoCompat(3, 1, false, 0), collectionInfo(group(down())))
        assertNull(collectionInfo(group(listOf(plain(), plain()))))
        assertNull(collectionInfo(group(across(), selectable = false)))
    }

    @Test
    fun explicitSpanWins() {
        // CollectionInfo(2, 5) is passed through even though the children form one row of three.
        assertEquals(CollectionInfoCompat(2, 5, false, 0), collectionInfo(group(across(), CollectionInfo(2, 5))))
    }

    @Test
    fun itemGetsIndexAsRowOrColumnWithItsSelectedFlag() {
        val items = down()
        // Called only for its side effect of making the items' parent.
        group(items)
        // In a column the index goes to rowIndex with both spans 1, and the selected flag of the
        // third item comes through.
        assertEquals(CollectionItemInfoCompat(2, 1, 0, 1, false, true), itemInfo(items[2]))
        val row = across()
        group(row)
        // In a row the same index goes to columnIndex instead.
        assertEquals(CollectionItemInfoCompat(0, 1, 1, 1, false, false), itemInfo(row[1]))
    }

    @Test
    fun nodeGetsItsOwnItemInfo() {
        // An item info set on the node itself is used as it stands, with no parent needed.
        val node = SemanticsNode(SemanticsConfiguration().apply { set(SemanticsProperties.CollectionItemInfo, CollectionItemInfo(1, 2, 3, 1)) }, at(0f, 0f))
        assertEquals(CollectionItemInfoCompat(1, 2, 3, 1, false, false), itemInfo(node))
    }

    @Test
    fun nonItemOrphanOrInvalidParentSpanGetsNothing() {
        val other = plain()
        // No item info for a child without Selected, for an item with no parent, under a group
        // whose CollectionInfo has a negative row count, or under a non-selectable group.
        group(across() + other)
        assertNull(itemInfo(other))
        assertNull(itemInfo(item(0f, 0f)))
        val items = across()
        group(items, CollectionInfo(-1, 3))
        assertNull(itemInfo(items[0]))
        val notSelectable = across()
        group(notSelectable, selectable = false)
        assertNull(itemInfo(notSelectable[0]))
    }

    @Test
    fun indexCountsSmallerOrdersAndEqualOrdersShareOne() {
        // An index is the number of siblings with a strictly smaller place order: order 9 has 0, 4
        // and 4 below it and gets 3, while both 4s have only 0 below and share 1.
        val items = listOf(9, 0, 4, 4).mapIndexed { i, order -> item(50f * i, 0f, order) }
        group(items)
        assertEquals(listOf(3, 0, 1, 1), items.map { itemInfo(it)!!.columnIndex })
    }

    @Test
    fun isCollectionAndIsHorizontallyStacked() {
        // An empty selectable group is a collection, and so is a non-selectable one with its own
        // CollectionInfo; a row is horizontal, a column is not, and a single node counts as
        // horizontal.
        assertTrue(group(emptyList()).isCollection())
        assertTrue(group(emptyList(), CollectionInfo(1, 1), selectable = false).isCollection())
        assertFalse(plain().isCollection())
        assertTrue(isHorizontallyStacked(across()))
        assertFalse(isHorizontallyStacked(down()))
        assertTrue(isHorizontallyStacked(listOf(plain())))
    }
}
