/*
 * Operation that converts its raw map with toTargetingInfo and gives the result to
 * BriveVel.setTargetingInfo; a non-String key or a value that is not a list of Strings throws
 * IllegalArgumentException before BriveVel is reached.
 */
package targeting

import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation

class SetTargetingInfo(private val map: Map<*, *>) : Operation {
    override fun execute(): CommandResult {
        BriveVel.setTargetingInfo(toTargetingInfo(map))
        return CommandResult.Success(null)
    }
}
