/*
 * Finds an app open placement by name in the shared registry and turns on its auto reload.
 */
package zalvelin.appopen

import common.PlacementRegistry
import command.CommandResult
import command.Operation

class StartAutoReload(private val placementName: String, private val placements: PlacementRegistry) : Operation {
    override fun execute(): CommandResult {
        val placement = placements.appOpenPlacements.find { it.name == placementName }
        // An unknown name gives a Failure, and no placement is touched.
        if(placement == null) {
            return CommandResult.Failure(IllegalArgumentException("Placement not found"))
        }
        placement.startAutoReload()
        // Starting auto reload reports no payload.
        return CommandResult.Success(null)
    }
}
