package banner

import com.taltator.zalvelin.CollapsibleBannerOptions
import command.CommandResult
import command.Operation
import common.PlacementRegistry
import common.argumentAt
import net.daltevia.brivevel_flutter_plugin.json.fromMapCollapsibleBannerOptionsRaw

/**
 * Takes [name, {position, minDelayInSeconds}] for an auto-load banner. A position other than "top"
 * or "bottom" clears the options; a missing delay is 0.
 */
class SetCollapsibleBannerOptions(private val list: List<*>, private val placements: PlacementRegistry) : Operation {
    override fun execute(): CommandResult {
        val raw = fromMapCollapsibleBannerOptionsRaw(list.argumentAt<Map<String, Any?>>(1))
        val name = list.argumentAt<String>(0)
        val placement = placements.autoLoadPlacements.firstOrNull { it.name == name }
            ?: return CommandResult.Failure(IllegalArgumentException("Placement not found"))
        placement.collapsibleBannerOptions =
            raw.getActualPosition()?.let { CollapsibleBannerOptions(it, raw.minDelayInSeconds ?: 0) }
        return CommandResult.Success(null)
    }
}
