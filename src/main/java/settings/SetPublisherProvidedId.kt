/*
 * Operation that passes the id given at construction, unchanged, to
 * BriveVel.setPublisherProvidedId, then reports success with no value.
 */
package settings

import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation

class SetPublisherProvidedId(private val id: String) : Operation {
    override fun execute(): CommandResult {
        BriveVel.setPublisherProvidedId(id)
        return CommandResult.Success(null)
    }
}
