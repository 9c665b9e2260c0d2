/*
 * Operation that passes the URL given at construction, unchanged, to
 * BriveVel.setContentTargetingUrl, then reports success with no value.
 */
package targeting

import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation

class SetContentTargetingUrl(private val url: String) : Operation {
    override fun execute(): CommandResult {
        BriveVel.setContentTargetingUrl(url)
        return CommandResult.Success(null)
    }
}
