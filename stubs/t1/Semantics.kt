// Stand-in for Compose UI semantics: node (t1.m_2), configuration, keys (t1.p_2.a_5), lookup (t1.j_2), CollectionInfo (t1.b_2), CollectionItemInfo (t1.c_2).
package t1

import y0.Rect

class SemanticsPropertyKey<out T>(val name: String)

class SemanticsConfiguration {
    private val values = HashMap<SemanticsPropertyKey<*>, Any?>()

    operator fun <T> set(key: SemanticsPropertyKey<T>, value: T) { values[key] = value }

    fun c(key: SemanticsPropertyKey<*>) = key in values

    @Suppress("UNCHECKED_CAST")
    fun <T> h(key: SemanticsPropertyKey<T>, default: () -> T): T = if (key in values) values[key] as T else default()
}

object j_2 {
    fun <T> a(config: SemanticsConfiguration, key: SemanticsPropertyKey<T>): T? = config.h(key) { null }
}

object p_2 {
    object a_5 {
        private val collectionInfo = SemanticsPropertyKey<b_2>("CollectionInfo")
        private val collectionItemInfo = SemanticsPropertyKey<c_2>("CollectionItemInfo")
        private val selectableGroup = SemanticsPropertyKey<Unit>("SelectableGroup")
        private val selected = SemanticsPropertyKey<Boolean>("Selected")

        fun a() = collectionInfo
        fun b() = collectionItemInfo
        fun t() = selectableGroup
        fun u() = selected
    }
}

class b_2(private val rowCount: Int, private val columnCount: Int) {
    fun b() = rowCount
    fun a() = columnCount
}

class c_2(val rowIndex: Int, val rowSpan: Int, val columnIndex: Int, val columnSpan: Int)

class LayoutNode(private val placeOrder: Int) {
    fun l0() = placeOrder
}

class m_2(
    private val config: SemanticsConfiguration,
    private val topLeft: Long,
    private val placeOrder: Int = 0,
    private val children: List<m_2> = emptyList(),
) {
    private var parent: m_2? = null

    init { children.forEach { it.parent = this } }

    fun l() = config
    fun r() = children
    fun p() = parent
    fun o() = LayoutNode(placeOrder)
    fun h() = Rect(topLeft)
}
