/*
 * Flutter command replying with the SDK's consent opt-in state.
 */
package consent

import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation

class IsConsentOptIn : Operation {
    override fun execute(): CommandResult = CommandResult.Success(BriveVel.isConsentOptIn())
}
