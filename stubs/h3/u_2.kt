// Stand-in for androidx.core's AccessibilityNodeInfoCompat (h3.u_2): keeps the collection info set on it.
package h3

class u_2 {
    var collectionInfo: f_2? = null
    var collectionItemInfo: g_2? = null

    fun f0(info: f_2) { collectionInfo = info }

    fun g0(info: g_2) { collectionItemInfo = info }

    data class f_2(val rowCount: Int, val columnCount: Int, val hierarchical: Boolean, val selectionMode: Int) {
        companion object {
            fun a(rows: Int, columns: Int, hierarchical: Boolean, selectionMode: Int) =
                f_2(rows, columns, hierarchical, selectionMode)
        }
    }

    data class g_2(
        val rowIndex: Int, val rowSpan: Int, val columnIndex: Int, val columnSpan: Int,
        val heading: Boolean, val selected: Boolean,
    ) {
        companion object {
            fun a(rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int, heading: Boolean, selected: Boolean) =
                g_2(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected)
        }
    }
}
