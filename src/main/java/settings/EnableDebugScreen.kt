/*
 * Operation that tells BriveVel to enable its debug screen, then reports success with no value.
 */
package settings

import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation

class EnableDebugScreen : Operation {
    override fun execute(): CommandResult {
        BriveVel.enableDebugScreen()
        return CommandResult.Success(null)
    }
}
