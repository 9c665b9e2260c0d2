/*
 * Operation that sets the content targeting URL of one registered placement: the name at index 0
 * of its argument list picks the placement, and the URL comes from index 1.
 */
package targeting

import command.CommandResult
import command.Operation
import common.PlacementRegistry
import common.argumentAt

/**
 * Takes [name, url]; the placement may be of any kind.
 */
class SetContentTargetingUrlsForPlacement(private val list: List<*>, private val placements: PlacementRegistry) :
    Operation {
    override fun execute(): CommandResult {
        val url = list.argumentAt<String>(1)
        // An unknown name ends in a Failure, and no placement is changed.
        val placement = placements.find(list.argumentAt(0))
            ?: return CommandResult.Failure(IllegalArgumentException("Placement not found"))
        placement.contentTargetingUrl = url
        return CommandResult.Success(null)
    }
}
