/*
 * Builds an app open placement through BriveVel, wires in the three listeners passed to the
 * constructor, and stores it in the shared registry, where the other app open operations look it
 * up by name. If BriveVel returns null, the result is a Failure and nothing is stored.
 */
package zalvelin.appopen

import brivevel.bridge.BrivevelImpressionChannel
import brivevel.bridge.BrivevelStatisticsChannel
import com.taltator.zalvelin.BriveVel
import com.taltator.zalvelin.AppOpenPlacementListener
import common.PlacementRegistry
import command.CommandResult
import command.Operation

class CreatePlacement(
    private val placementName: String,
    private val placements: PlacementRegistry,
    private val listener: AppOpenPlacementListener,
    private val statisticsListener: BrivevelStatisticsChannel,
    private val impressionListener: BrivevelImpressionChannel,
) : Operation {

    override fun execute(): CommandResult {
        val placement = BriveVel.createAppOpenAdPlacement(placementName)
        if (placement == null) {
            return CommandResult.Failure(IllegalStateException("Failed to create app open ad placement"))
        }
        placement.listener = listener
        placement.statisticsListener = statisticsListener
        placement.impressionListener = impressionListener

        // The placement is added only after its listeners are set, so any placement found in the
        // registry already has them attached.
        placements.appOpenPlacements.add(placement)
        // Creation reports no payload; callers find the placement later by name.
        return CommandResult.Success(null)
    }
}
