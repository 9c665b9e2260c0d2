/*
 * Builds three selectable groups of 40-by-40 items and, for each, prints whether the collection
 * helpers treat it as a collection, whether its children count as horizontally stacked, and the
 * collection and item info those helpers write into fresh AccessibilityNodeInfoCompat objects.
 */
package semantics

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import org.junit.Test
import semantics.collection.isCollection
import semantics.collection.isHorizontallyStacked
import semantics.collection.setCollectionInfo
import semantics.collection.setCollectionItemInfo

/** Builds items laid out down, across and a grid with an explicit span (-Dsemantics.span=rows,columns) and prints the info set on each. */
class SemanticsExample {
    private fun item(x: Float, y: Float, order: Int, selected: Boolean = false) =
        SemanticsNode(SemanticsConfiguration().apply { set(SemanticsProperties.Selected, selected) }, Rect(x, y, x + 40f, y + 40f), order)

    private fun group(items: List<SemanticsNode>, span: CollectionInfo? = null) = SemanticsNode(SemanticsConfiguration().apply {
        set(SemanticsProperties.SelectableGroup, Unit)
        // Only the grid passes a span, so the down and across groups carry no CollectionInfo and
        // the helpers must work from the layout alone.
        span?.let { set(SemanticsProperties.CollectionInfo, it) }
    }, Rect(0f, 0f, 160f, 120f), children = items)

    private fun show(name: String, group: SemanticsNode) {
        val info = AccessibilityNodeInfoCompat().also { setCollectionInfo(group, it) }
        println("$name: isCollection=${group.isCollection()} isHorizontallyStacked=${isHorizontallyStacked(group.children)} ${info.getCollectionInfo()}")
        group.children.forEachIndexed { i, node ->
            println("  item $i: " + AccessibilityNodeInfoCompat().also { setCollectionItemInfo(node, it) }.getCollectionItemInfo())
        }
    }

    @Test
    fun run() {
        // The default "2,2" gives 2 rows and 2 columns; a value with one part fails in
        // destructuring, a non-number fails in toInt, and parts past the second are ignored.
        val (rows, columns) = System.getProperty("semantics.span", "2,2").split(",").map { it.trim().toInt() }
        show("down", group(List(3) { item(0f, 60f * it, it, selected = it == 1) }))
        show("across", group(List(3) { item(80f * it, 0f, it) }))
        // Items sit at (0,0), (80,0), (0,60) and (80,60): index 3 gives column 3 % 2 = 1 and row 3
        // / 2 = 1, and the span passed need not match this 2-by-2 layout.
        show("grid $rows x $columns", group(List(4) { item(80f * (it % 2), 60f * (it / 2), it) }, CollectionInfo(rows, columns)))
    }
}
