/*
 * Operation that tells BriveVel to disable its debug screen, then reports success with no value.
 */
package settings

import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation

class DisableDebugScreen : Operation {
    override fun execute(): CommandResult {
        BriveVel.disableDebugScreen()
        return CommandResult.Success(null)
    }
}
