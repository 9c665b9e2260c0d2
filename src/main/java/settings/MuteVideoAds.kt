/*
 * Operation that passes the mute flag given at construction to BriveVel.muteVideoAds, then reports
 * success with no value.
 */
package settings

import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation

class MuteVideoAds(private val mute: Boolean) : Operation {
    override fun execute(): CommandResult {
        BriveVel.muteVideoAds(mute)
        return CommandResult.Success(null)
    }
}
