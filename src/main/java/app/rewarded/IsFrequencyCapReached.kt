/*
 * Looks up the named rewarded placement and returns its isFrequencyCapReached value in a Success;
 * when no registered placement has that name, the result is a Failure with
 * IllegalArgumentException.
 */
package app.rewarded

import common.PlacementRegistry
import command.CommandResult
import command.Operation

class IsFrequencyCapReached(
    val placementName: String,
    val placements: PlacementRegistry
) : Operation {
    override fun execute(): CommandResult {
        val placement = placements.rewardedPlacements.firstOrNull {
            it.name == placementName
        }
        return if (placement != null) {
            CommandResult.Success(placement.isFrequencyCapReached)
        } else CommandResult.Failure(IllegalArgumentException("Placement not found"))
    }
}
