/*
 * Finds a registered fullscreen placement by exact name, calls reload() on it and wraps that
 * call's return value in Success. An unknown name fails before anything is reloaded.
 */
package app.fullscreen

import common.PlacementRegistry
import command.CommandResult
import command.Operation

class ReloadPlacement(val placementName: String, private val placements: PlacementRegistry) : Operation {
    override fun execute(): CommandResult {
        val placement = placements.fullscreenPlacements.firstOrNull { it.name == placementName }
            ?: return CommandResult.Failure(IllegalArgumentException("Placement not found"))
       return CommandResult.Success(placement.reload())
    }

}
