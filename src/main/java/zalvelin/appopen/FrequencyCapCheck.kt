/*
 * Finds an app open placement by name in the shared registry and returns whether its frequency cap
 * is reached.
 */
package zalvelin.appopen

import common.PlacementRegistry
import command.CommandResult
import command.Operation

class FrequencyCapCheck(private val placementName: String, private val placements: PlacementRegistry) : Operation {
    override fun execute(): CommandResult {
        // Takes the first placement with a matching name; null leads to the Failure below.
        val placement = placements.appOpenPlacements.find { it.name == placementName }
        if (placement == null) {
            return CommandResult.Failure(IllegalArgumentException("Placement not found"))
        }
        return CommandResult.Success(placement.isFrequencyCapReached)
    }
}
