/*
 * Finds an app open placement by name in the shared registry and asks it to show its ad.
 */
package zalvelin.appopen

import common.PlacementRegistry
import command.CommandResult
import command.Operation

class ShowPlacement(
    private val placementName: String,
    private val placements: PlacementRegistry,
) : Operation {

    override fun execute(): CommandResult {
        val placement = placements.appOpenPlacements.find { it.name == placementName }
        if (placement == null) {
            return CommandResult.Failure(IllegalArgumentException("Placement not found"))
        }
        // Whatever show returns is passed through as the Success value.
        return CommandResult.Success(placement.show())
    }
}
