package semantics

import h3.u_2
import org.junit.Test
import semantics.collection.isCollection
import semantics.collection.isLinear
import semantics.collection.setCollectionInfo
import semantics.collection.setCollectionItemInfo
import t1.SemanticsConfiguration
import t1.b_2
import t1.m_2
import t1.p_2
import y0.g_2

/** Builds items laid out down, across and a grid with an explicit span (-Dsemantics.span=rows,columns) and prints the info set on each. */
class SemanticsExample {
    private fun item(x: Float, y: Float, order: Int, selected: Boolean = false) =
        m_2(SemanticsConfiguration().apply { set(p_2.a_5.u(), selected) }, g_2.a(x, y), order)

    private fun group(items: List<m_2>, span: b_2? = null) = m_2(SemanticsConfiguration().apply {
        set(p_2.a_5.t(), Unit)
        span?.let { set(p_2.a_5.a(), it) }
    }, g_2.a(0f, 0f), children = items)

    private fun show(name: String, group: m_2) {
        val info = u_2().also { setCollectionInfo(group, it) }
        println("$name: isCollection=${group.isCollection()} isLinear=${isLinear(group.r())} ${info.collectionInfo}")
        group.r().forEachIndexed { i, node ->
            println("  item $i: " + u_2().also { setCollectionItemInfo(node, it) }.collectionItemInfo)
        }
    }

    @Test
    fun run() {
        val (rows, columns) = System.getProperty("semantics.span", "2,2").split(",").map { it.trim().toInt() }
        show("down", group(List(3) { item(0f, 60f * it, it, selected = it == 1) }))
        show("across", group(List(3) { item(80f * it, 0f, it) }))
        show("grid $rows x $columns", group(List(4) { item(80f * (it % 2), 60f * (it / 2), it) }, b_2(rows, columns)))
    }
}
