/*
 * Reads screen size in pixels and display density through the application context, running measure
 * once as soon as it is constructed.
 */
package ads.mraid

import android.content.Context
import display.DisplayUtil

class ScreenInfo(context: Context) {
    @JvmField
    val appContext: Context?

    init {
        // Assigned before measure() because measure reads it; the application context outlives any
        // Activity passed in.
        appContext = context.applicationContext
        measure()
    }

    fun measure() {
        val size = DisplayUtil.getScreenSize(appContext)
        @Suppress("UNUSED_VARIABLE")
        val screenWidth = size.x.toString()
        @Suppress("UNUSED_VARIABLE")
        val screenHeight = size.y.toString()

        @Suppress("UNUSED_VARIABLE")
        val density = appContext?.run {
            resources.displayMetrics.density
        }
    }
}
