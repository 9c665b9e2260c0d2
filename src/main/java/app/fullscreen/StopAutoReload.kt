/*
 * Finds a registered fullscreen placement by exact name and stops its auto-reload. It returns
 * Success(null) afterwards, or a Failure if no placement has that name.
 */
package app.fullscreen

import common.PlacementRegistry
import command.CommandResult
import command.Operation

class StopAutoReload(private val placementName: String, private val placements: PlacementRegistry) : Operation {
    override fun execute(): CommandResult {
        val placement = placements.fullscreenPlacements.firstOrNull { it.name == placementName }
            ?: return CommandResult.Failure(IllegalArgumentException("Placement not found"))
        placement.stopAutoReload()
        return CommandResult.Success(null)
    }
}
