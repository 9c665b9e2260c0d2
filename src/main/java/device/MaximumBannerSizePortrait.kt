/*
 * Flutter command replying with the largest-area banner size that fits in portrait, or null.
 */
package device

import android.app.Application
import command.CommandResult
import command.Operation

class MaximumBannerSizePortrait(private val application: Application?) : Operation {
    override fun execute(): CommandResult = withApplication(application) { maximumBannerSize(it, false) }
}
