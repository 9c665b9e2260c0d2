/*
 * Turns off auto reload for the named rewarded placement and returns Success(null). The let block
 * always yields a non-null Success, so the Failure branch runs only when no placement matches.
 */
package app.rewarded

import common.PlacementRegistry
import command.CommandResult
import command.Operation

class StopAutoReload(
    val placementName: String,
    val placements: PlacementRegistry
) : Operation {
    override fun execute(): CommandResult {
        return placements.rewardedPlacements.firstOrNull {
            it.name == placementName
        }?.let {
            it.stopAutoReload()
            CommandResult.Success(null)
        } ?: CommandResult.Failure(IllegalArgumentException("Placement not found"))
    }
}
