// Stand-in for androidx.core's AccessibilityNodeInfoCompat: keeps the collection info set on it.
package androidx.core.view.accessibility

class AccessibilityNodeInfoCompat {
    private var collection: CollectionInfoCompat? = null
    private var collectionItem: CollectionItemInfoCompat? = null

    fun setCollectionInfo(collectionInfo: Any?) { collection = collectionInfo as CollectionInfoCompat? }

    fun getCollectionInfo() = collection

    fun setCollectionItemInfo(collectionItemInfo: Any?) { collectionItem = collectionItemInfo as CollectionItemInfoCompat? }

    fun getCollectionItemInfo() = collectionItem

    /**
     * These are data classes, so infos with equal fields compare equal, which the tests'
     * assertEquals relies on; androidx's versions wrap platform objects instead.
     */
    data class CollectionInfoCompat(val rowCount: Int, val columnCount: Int, val isHierarchical: Boolean, val selectionMode: Int) {
        companion object {
            @JvmStatic
            fun obtain(rowCount: Int, columnCount: Int, hierarchical: Boolean, selectionMode: Int) =
                CollectionInfoCompat(rowCount, columnCount, hierarchical, selectionMode)
        }
    }

    data class CollectionItemInfoCompat(
        val rowIndex: Int, val rowSpan: Int, val columnIndex: Int, val columnSpan: Int,
        val isHeading: Boolean, val isSelected: Boolean,
    ) {
        companion object {
            @JvmStatic
            fun obtain(rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int, heading: Boolean, selected: Boolean) =
                CollectionItemInfoCompat(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected)
        }
    }
}
