/*
 * Finds an app open placement by name in the shared registry and returns whether it currently has
 * an ad.
 */
package zalvelin.appopen

import common.PlacementRegistry
import command.CommandResult
import command.Operation

class HasAdCheck(private val placementName: String, private val placements: PlacementRegistry) : Operation {
    override fun execute(): CommandResult {
        val placement = placements.appOpenPlacements.find { it.name == placementName }
        // An unknown name gives a Failure rather than a false Success.
        if (placement == null) {
            return CommandResult.Failure(IllegalArgumentException("Placement not found"))
        }
        return CommandResult.Success(placement.hasAd())
    }
}
