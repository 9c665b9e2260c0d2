/*
 * Creates a fullscreen placement through BriveVel for the given name, attaches the three listeners
 * passed to the constructor, and adds it to the shared PlacementRegistry so the other fullscreen
 * operations can later find it by name.
 */
package app.fullscreen

import com.taltator.zalvelin.BriveVel
import com.taltator.zalvelin.FullscreenPlacementListener
import brivevel.bridge.BrivevelImpressionChannel
import brivevel.bridge.BrivevelStatisticsChannel
import common.PlacementRegistry
import command.CommandResult
import command.Operation

class CreatePlacement(
    val placementName: String,
    private val placements: PlacementRegistry,
    private val listener: FullscreenPlacementListener,
    private val statisticsListener: BrivevelStatisticsChannel,
    private val impressionListener: BrivevelImpressionChannel
) : Operation {

    override fun execute(): CommandResult {
        val placement = BriveVel.createFullscreenPlacement(placementName)
        // A null result from BriveVel becomes a Failure, and nothing is registered.
        if (placement == null) {
            return CommandResult.Failure(IllegalStateException("Failed to create fullscreen placement"))
        }
        placement.listener = listener
        placement.statisticsListener = statisticsListener
        placement.impressionListener = impressionListener
        // The listeners are set before the placement is added, so any later lookup gets a
        // placement that is already wired.
        placements.fullscreenPlacements.add(placement)

        return CommandResult.Success(null)
    }
}
