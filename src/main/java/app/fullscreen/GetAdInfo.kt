/*
 * Finds a registered fullscreen placement by exact name and returns its ad info converted to JSON.
 * If no placement has that name, it returns a Failure with an IllegalArgumentException.
 */
package app.fullscreen

import common.PlacementRegistry
import command.CommandResult
import command.Operation
import net.daltevia.brivevel_flutter_plugin.json.convertAdInfoToJson

class GetAdInfo(val placementName: String, private val placements: PlacementRegistry) : Operation {
    override fun execute(): CommandResult {
        // If several placements share a name, firstOrNull picks the first in the registry's
        // iteration order.
        val placement = placements.fullscreenPlacements.firstOrNull { it.name == placementName }
            ?: return CommandResult.Failure(IllegalArgumentException("Placement not found"))
        return CommandResult.Success(convertAdInfoToJson(placement.adInfo))
    }

}
