package display

import android.content.Context
import android.graphics.Point

object DisplayUtil {
    /** The screen size in pixels; (0, 0) without a context. */
    @JvmStatic
    fun getScreenSize(context: Context?): Point {
        val metrics = context?.resources?.displayMetrics ?: return Point()
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
