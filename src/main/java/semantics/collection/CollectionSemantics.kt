package semantics.collection

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.CollectionItemInfoCompat
import kotlin.math.abs

fun setCollectionInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    // An explicit CollectionInfo wins; the child-based guess below runs only when it is absent.
    val gridSpan = node.config.getOrNull(SemanticsProperties.CollectionInfo)
    if (gridSpan != null) {
        info.setCollectionInfo(toCollectionInfo(gridSpan))
    } else {
        val selectableChildren = ArrayList<SemanticsNode>()
        if (node.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
            selectableChildren.addAll(
                node.children.filter {
                    it.config.contains(SemanticsProperties.Selected)
                }
            )
        }
        // With no matching children, info is left untouched. Example: three items side by side give
        // arguments (1, 3, false, 0), three one below the other give (3, 1, false, 0).
        if (selectableChildren.isNotEmpty()) {
            val isHorizontal = isHorizontallyStacked(selectableChildren)
            info.setCollectionInfo(
                CollectionInfoCompat.obtain(
                    if (isHorizontal) 1 else selectableChildren.size,
                    if (isHorizontal) selectableChildren.size else 1,
                    false,
                    0,
                )
            )
        }
    }
}

/**
 * Set column and row positions for item nodes inside a collection.
 */
fun setCollectionItemInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    val itemInfo = node.config.getOrNull(SemanticsProperties.CollectionItemInfo)
    // The node's own item info is set first; the guess from a selectable parent below replaces it.
    itemInfo?.let {
        info.setCollectionItemInfo(CollectionItemInfoCompat.obtain(it.rowIndex, it.rowSpan, it.columnIndex, it.columnSpan, false, node.config.getOrElse(SemanticsProperties.Selected) { false }))
    }
    val parent = node.parent
    if (parent == null) {
        // no parent collection: nothing to set
    } else {
        if (parent.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
            val parentGridSpan = parent.config.getOrNull(SemanticsProperties.CollectionInfo)
            // A negative component in the parent's span skips item info entirely.
            if (parentGridSpan != null && isInvalidSpan(parentGridSpan)) {
                // if parent grid is invalid, skip everything
            } else if (!node.config.contains(SemanticsProperties.Selected)) {
                // node is not a collection item: nothing to set
            } else {

                val siblings = parent.children.filter {
                    it.config.contains(SemanticsProperties.Selected)
                }
                if (siblings.isEmpty()) {
                    // parent has no collection items
                } else {
                    var index = 0
                    // Index counts siblings whose place order is smaller, so items with values 0, 4,
                    // 9 get 0, 1, 2; equal values share an index.
                    siblings.forEach {
                        if (it.layoutNode.placeOrder < node.layoutNode.placeOrder) {
                            index++
                        }
                    }
                    val isHorizontal = isHorizontallyStacked(siblings)
                    // Items side by side put the index in the third argument, others in the first;
                    // both spans are fixed at 1.
                    val gridItemInfo = CollectionItemInfoCompat.obtain(
                        if (isHorizontal) 0 else index, 1,
                        if (isHorizontal) index else 0, 1,
                        false, node.config.getOrElse(SemanticsProperties.Selected) { false }
                    )
                    info.setCollectionItemInfo(gridItemInfo)
                }
            }
        }
    }
}

private fun isInvalidSpan(span: CollectionInfo): Boolean {
    return span.rowCount < 0 || span.columnCount < 0
}

fun SemanticsNode.isCollection(): Boolean {
    return config.getOrNull(SemanticsProperties.CollectionInfo) != null ||
        config.getOrNull(SemanticsProperties.SelectableGroup) != null
}

private fun toCollectionInfo(span: CollectionInfo): CollectionInfoCompat {
    return CollectionInfoCompat.obtain(
        span.rowCount,
        span.columnCount,
        false,
        0
    )
}

fun isHorizontallyStacked(items: List<SemanticsNode>): Boolean {
    // Fewer than two items count as side by side; this also keeps reduce below from running on an empty
    // list.
    if (items.size < 2) return true
    val allDistances = mutableListOf<Offset>()
    var lastElement: SemanticsNode = items[0]
    for (index in 1..items.lastIndex) {
        val currentElement: SemanticsNode = items[index]
        allDistances.add(
            Offset(
                abs(
                    lastElement.boundsInRoot.center.x -
                        currentElement.boundsInRoot.center.x
                ),
                abs(
                    lastElement.boundsInRoot.center.y -
                        currentElement.boundsInRoot.center.y
                )
            )
        )
        lastElement = currentElement
    }
    // sum of the distances between neighbouring items
    val distances = allDistances.reduce { acc, offset -> acc + offset }

    return distances.y < distances.x
}
