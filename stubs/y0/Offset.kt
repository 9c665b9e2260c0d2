// Stand-in for Compose UI geometry: Offset (y0.f_2, two Floats packed in a Long), its packing (y0.g_2), Rect.
package y0

@JvmInline
value class f_2(private val packed: Long) {
    fun x(): Long = packed

    companion object {
        fun d(packed: Long) = f_2(packed)

        fun o(packed: Long) = Float.fromBits((packed shr 32).toInt())

        fun p(packed: Long) = Float.fromBits(packed.toInt())

        fun e(packed: Long) = o(packed)

        fun f(packed: Long) = p(packed)

        fun t(a: Long, b: Long) = g_2.a(o(a) + o(b), p(a) + p(b))
    }
}

object g_2 {
    fun a(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}

class Rect(private val topLeft: Long) {
    fun d() = topLeft
}
