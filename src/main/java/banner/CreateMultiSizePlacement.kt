/*
 * Creates a multi-size banner placement by name, sets its statistics and impression listeners and
 * records it in the registry.
 */
package banner

import brivevel.bridge.BrivevelImpressionChannel
import brivevel.bridge.BrivevelStatisticsChannel
import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation
import common.PlacementRegistry

/**
 * Its ad listener is set by the multi-size platform view of this name.
 */
class CreateMultiSizePlacement(
    private val name: String,
    private val placements: PlacementRegistry,
    private val statisticsListener: BrivevelStatisticsChannel,
    private val impressionListener: BrivevelImpressionChannel
) : Operation {
    override fun execute(): CommandResult {
        val placement = BriveVel.createMultiSizeBannerPlacement(name)
            ?: return CommandResult.Failure(IllegalStateException("Failed to create multi-size placement"))
        placement.statisticsListener = statisticsListener
        placement.impressionListener = impressionListener
        // Added without a name check; when the library returns null, the Failure above leaves the
        // registry unchanged.
        placements.multiSizePlacements.add(placement)
        return CommandResult.Success(null)
    }
}
