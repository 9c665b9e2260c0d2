// Stand-in for Compose UI semantics: SemanticsNode, SemanticsConfiguration and getOrNull, SemanticsPropertyKey, SemanticsProperties, CollectionInfo, CollectionItemInfo.
package androidx.compose.ui.semantics

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.LayoutNode

class SemanticsPropertyKey<out T>(val name: String)

class SemanticsConfiguration {
    private val values = HashMap<SemanticsPropertyKey<*>, Any?>()

    operator fun <T> set(key: SemanticsPropertyKey<T>, value: T) { values[key] = value }

    operator fun contains(key: SemanticsPropertyKey<*>) = key in values

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrElse(key: SemanticsPropertyKey<T>, defaultValue: () -> T): T =
        if (key in values) values[key] as T else defaultValue()
}

fun <T> SemanticsConfiguration.getOrNull(key: SemanticsPropertyKey<T>): T? = getOrElse(key) { null }

object SemanticsProperties {
    val CollectionInfo = SemanticsPropertyKey<CollectionInfo>("CollectionInfo")
    val CollectionItemInfo = SemanticsPropertyKey<CollectionItemInfo>("CollectionItemInfo")
    val SelectableGroup = SemanticsPropertyKey<Unit>("SelectableGroup")
    val Selected = SemanticsPropertyKey<Boolean>("Selected")
}

class CollectionInfo(val rowCount: Int, val columnCount: Int)

class CollectionItemInfo(val rowIndex: Int, val rowSpan: Int, val columnIndex: Int, val columnSpan: Int)

class SemanticsNode(
    val config: SemanticsConfiguration,
    val boundsInRoot: Rect,
    placeOrder: Int = 0,
    val children: List<SemanticsNode> = emptyList(),
) {
    var parent: SemanticsNode? = null
        private set

    val layoutNode = LayoutNode(placeOrder)

    /**
     * Parents are set here from the children list given, whereas Compose derives a node's parent
     * from its layout tree.
     */
    init { children.forEach { it.parent = this } }
}
