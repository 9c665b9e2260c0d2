/*
 * Shows the first rewarded placement with the given name and returns the result of show() in a
 * Success; an unknown name gives a Failure with IllegalArgumentException.
 */
package app.rewarded

import common.PlacementRegistry
import command.CommandResult
import command.Operation

internal class ShowPlacement(
    val placementName: String,
    val placements: PlacementRegistry
) : Operation {
    override fun execute(): CommandResult {

        return placements.rewardedPlacements.firstOrNull {
            it.name == placementName
        }?.let {
            CommandResult.Success(it.show())
        } ?: CommandResult.Failure(IllegalArgumentException("Placement not found"))

    }
}
