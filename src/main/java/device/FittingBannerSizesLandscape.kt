/*
 * Flutter command replying with the names of the banner sizes that fit in landscape.
 */
package device

import android.app.Application
import command.CommandResult
import command.Operation

class FittingBannerSizesLandscape(private val application: Application?) : Operation {
    override fun execute(): CommandResult = withApplication(application) { fittingBannerSizes(it, true) }
}
