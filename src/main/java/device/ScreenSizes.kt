package device

import android.app.Application
import command.CommandResult
import net.daltevia.brivevel_flutter_plugin.json.bannerSizesMap

/**
 * The screen's width and height in dp, turned to the orientation asked for.
 */
private fun screenSize(application: Application, landscape: Boolean): Pair<Float, Float> {
    val metrics = application.resources.displayMetrics
    val short = minOf(metrics.widthPixels, metrics.heightPixels) / metrics.density
    val long = maxOf(metrics.widthPixels, metrics.heightPixels) / metrics.density
    return if (landscape) long to short else short to long
}

/**
 * The names (as in bannerSizesMap) of the banner sizes that fit the screen in that orientation.
 */
internal fun fittingBannerSizes(application: Application, landscape: Boolean): List<String> {
    val (width, height) = screenSize(application, landscape)
    return bannerSizesMap.filterValues { it.width <= width && it.height <= height }.keys.toList()
}

/**
 * The fitting size with the largest area, or null when none fits.
 */
internal fun maximumBannerSize(application: Application, landscape: Boolean): String? =
    fittingBannerSizes(application, landscape).maxByOrNull { bannerSizesMap.getValue(it).let { size -> size.width * size.height } }

/**
 * Runs [compute] on the application, or fails when there is none.
 */
internal fun withApplication(application: Application?, compute: (Application) -> Any?): CommandResult =
    application?.let { CommandResult.Success(compute(it)) }
        ?: CommandResult.Failure(IllegalStateException("No application"))

/**
 * Tablets have a smallest width of at least 600 dp.
 */
internal fun isTablet(application: Application): Boolean = screenSize(application, false).first >= 600
