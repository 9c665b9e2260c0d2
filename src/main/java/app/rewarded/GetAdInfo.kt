/*
 * Finds the first rewarded placement with the given name and returns its ad info converted to JSON
 * in a Success, or a Failure with IllegalArgumentException when no placement matches.
 */
package app.rewarded

import common.PlacementRegistry
import command.CommandResult
import command.Operation
import net.daltevia.brivevel_flutter_plugin.json.convertAdInfoToJson

class GetAdInfo(
    val placementName: String,
    val placements: PlacementRegistry
) : Operation {
    override fun execute(): CommandResult {
        return placements.rewardedPlacements.firstOrNull {
            it.name == placementName
        }?.let {
            CommandResult.Success(convertAdInfoToJson(it.adInfo))
        } ?: CommandResult.Failure(IllegalArgumentException("Placement not found"))
    }
}
