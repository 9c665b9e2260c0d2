/*
 * Creates a rewarded video placement through BriveVel, sets the caller's three listeners on it and
 * adds it to the registry, where the other rewarded operations look it up by name. A null result
 * from BriveVel becomes a Failure holding an IllegalStateException.
 */
package app.rewarded

import com.taltator.zalvelin.BriveVel
import com.taltator.zalvelin.RewardedVideoPlacementListener
import brivevel.bridge.BrivevelImpressionChannel
import brivevel.bridge.BrivevelStatisticsChannel
import common.PlacementRegistry
import command.CommandResult
import command.Operation

class CreatePlacement(
    val placementName: String,
    val placements: PlacementRegistry,
    val listener: RewardedVideoPlacementListener,
    val statisticsListener: BrivevelStatisticsChannel,
    val impressionListener: BrivevelImpressionChannel,
) : Operation {
    override fun execute(): CommandResult {
        val placement = BriveVel.createRewardedVideoPlacement(placementName)
        return if (placement != null) {
            placement.apply {
                // Inside apply, the unqualified names would mean the placement's own properties,
                // so this@CreatePlacement selects the operation's fields.
                this.listener = this@CreatePlacement.listener
                this.statisticsListener = this@CreatePlacement.statisticsListener
                this.impressionListener = this@CreatePlacement.impressionListener
            }
            // No duplicate-name check is made here, and the lookup operations take the first match
            // by name.
            placements.rewardedPlacements.add(placement)
            CommandResult.Success(null)
        } else CommandResult.Failure(IllegalStateException("Failed to create rewarded placement"))
    }
}
