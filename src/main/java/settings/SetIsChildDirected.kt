/*
 * Operation that hands the child-directed flag given at construction to
 * BriveVel.setIsChildDirected, then reports success with a null result.
 */
package settings

import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation

class SetIsChildDirected(private val childDirected: Boolean) : Operation {
    override fun execute(): CommandResult {
        BriveVel.setIsChildDirected(childDirected)
        return CommandResult.Success(null)
    }
}
