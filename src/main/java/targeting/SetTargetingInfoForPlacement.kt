/*
 * Operation that applies the targeting map at index 1 of its arguments to the placement named at
 * index 0, after converting it with toTargetingInfo.
 */
package targeting

import command.CommandResult
import command.Operation
import common.PlacementRegistry
import common.argumentAt

/**
 * Takes [name, map]; the placement may be of any kind.
 */
class SetTargetingInfoForPlacement(private val list: List<*>, private val placements: PlacementRegistry) : Operation {
    override fun execute(): CommandResult {
        // The map is converted before the lookup, so a malformed map throws
        // IllegalArgumentException even when no placement has that name.
        val info = toTargetingInfo(list.argumentAt<Map<*, *>>(1))
        val placement = placements.find(list.argumentAt(0))
            ?: return CommandResult.Failure(IllegalArgumentException("Placement not found"))
        placement.setTargetingInfo(info)
        return CommandResult.Success(null)
    }
}
