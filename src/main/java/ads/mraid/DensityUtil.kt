/*
 * Converts density-independent pixels to physical pixels from the screen's dpi, exposed as a
 * static helper for Java callers.
 */
package ads.mraid

import android.content.Context
import android.util.DisplayMetrics
import java.util.concurrent.atomic.AtomicInteger

abstract class DensityUtil {
    companion object {
        @JvmField
        val DEFAULT = 0
        private val DEFAULT_USED = AtomicInteger(1)

        @JvmStatic
        fun dpToPx(dp: Float, context: Context?): Float {
            // A null context throws here. At 320 dpi, 10 dp gives 320 / 160 * 10 = 20 px.
            val density: Int = context!!.resources.displayMetrics.densityDpi
            // 160 dpi is the baseline density
            return density.toFloat() / DisplayMetrics.DENSITY_DEFAULT * dp
        }
    }
}
