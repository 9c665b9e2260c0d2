/*
 * Reloads the first rewarded placement with the given name, wrapping whatever reload() returns in
 * a Success; an unknown name gives a Failure with IllegalArgumentException.
 */
package app.rewarded

import common.PlacementRegistry
import command.CommandResult
import command.Operation

class ReloadPlacement(
    val placementName: String,
    val placements: PlacementRegistry
) : Operation {
    override fun execute(): CommandResult {
        return placements.rewardedPlacements.firstOrNull {
            it.name == placementName
        }?.let {
            CommandResult.Success(it.reload())
        } ?: CommandResult.Failure(IllegalArgumentException("Placement not found"))
    }
}
