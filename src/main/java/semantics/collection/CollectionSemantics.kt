package semantics.collection

import h3.u_2
import kotlin.math.abs
import t1.b_2
import t1.j_2
import t1.m_2
import t1.p_2
import y0.f_2
import y0.g_2

fun setCollectionInfo(node: m_2, info: u_2) {
    // An explicit span from a() wins; the child-based guess below runs only when it is absent.
    val gridSpan = j_2.a(node.l(), p_2.a_5.a())
    if (gridSpan != null) {
        info.f0(toCollectionInfo(gridSpan))
    } else {
        val styleList = ArrayList<m_2>()
        if (j_2.a(node.l(), p_2.a_5.t()) != null) {
            styleList.addAll(
                node.r().filter {
                    it.l().c(p_2.a_5.u())
                }
            )
        }
        // With no matching children, info is left untouched. Example: three linear items give
        // arguments (1, 3, false, 0), non-linear ones give (3, 1, false, 0).
        if (styleList.isNotEmpty()) {
            val isVertical = isLinear(styleList)
            info.f0(
                u_2.f_2.a(
                    if (isVertical) 1 else styleList.size,
                    if (isVertical) styleList.size else 1,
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
fun setCollectionItemInfo(node: m_2, info: u_2) {
    val gridSpan = j_2.a(node.l(), p_2.a_5.b())
    // The node's own item info is set first; the guess from a selectable parent below replaces it.
    gridSpan?.let {
        info.g0(u_2.g_2.a(it.rowIndex, it.rowSpan, it.columnIndex, it.columnSpan, false, node.l().h(p_2.a_5.u()) { false }))
    }
    val parent = node.p()
    if (parent == null) {
        // no parent collection: nothing to set
    } else {
        if (j_2.a(parent.l(), p_2.a_5.t()) != null) {
            val parentGridSpan = j_2.a(parent.l(), p_2.a_5.a())
            // A negative component in the parent's span skips item info entirely.
            if (parentGridSpan != null && isInvalidSpan(parentGridSpan)) {
                // if parent grid is invalid, skip everything
            } else if (!node.l().c(p_2.a_5.u())) {
                // node is not a collection item: nothing to set
            } else {

                val styleList = parent.r().filter {
                    it.l().c(p_2.a_5.u())
                }
                if (styleList.isEmpty()) {
                    // parent has no collection items
                } else {
                    var index = 0

                    val styleList2 = parent.r().filter {
                        it.l().c(p_2.a_5.u())
                    }
                    // Index counts siblings whose o().l0() is smaller, so items with values 0, 4,
                    // 9 get 0, 1, 2; equal values share an index.
                    styleList2.forEach {
                        if (it.o().l0() < node.o().l0()) {
                            index++
                        }
                    }
                    val isVertical = isLinear(styleList)
                    // Linear layouts put the index in the third argument, others in the first;
                    // both spans are fixed at 1.
                    val gridItemInfo = u_2.g_2.a(
                        if (isVertical) 0 else index, 1,
                        if (isVertical) index else 0, 1,
                        false, node.l().h(p_2.a_5.u()) { false }
                    )
                    gridItemInfo?.let {
                        info.g0(it)
                    }
                }
            }
        }
    }
}

private fun isInvalidSpan(span: b_2): Boolean {
    return span.b() < 0 || span.a() < 0
}

fun m_2.isCollection(): Boolean {
    return j_2.a(l(), p_2.a_5.a()) != null ||
        j_2.a(l(), p_2.a_5.t()) != null
}

private fun toCollectionInfo(span: b_2): u_2.f_2 {
    return u_2.f_2.a(
        span.b(),
        span.a(),
        false,
        0
    )
}

fun isLinear(styleList: List<m_2>): Boolean {
    // Fewer than two items count as linear; this also keeps reduce below from running on an empty
    // list.
    if (styleList.size < 2) return true
    val allDistances = mutableListOf<f_2>()
    var lastElement: m_2 = styleList[0]
    for (index in 1..styleList.lastIndex) {
        val currentElement: m_2 = styleList[index]
        allDistances.add(
            f_2.d(
                g_2.a(
                    abs(
                        f_2.o(lastElement.h().d()) -
                            f_2.o(currentElement.h().d())
                    ),
                    abs(
                        f_2.p(lastElement.h().d()) -
                            f_2.p(currentElement.h().d())
                    )
                )
            )
        )
        lastElement = currentElement
    }
    // sum of the distances between neighbouring items
    val distances = allDistances.reduce { acc, offset -> f_2.d(f_2.t(acc.x(), offset.x())) }.x()

    return f_2.f(distances) < f_2.e(distances)
}
