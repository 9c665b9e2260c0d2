/*
 * Creates an auto-load banner placement from Flutter's list arguments, hands it the three shared
 * event channels and records it in the registry.
 */
package banner

import brivevel.bridge.AdEventListener
import brivevel.bridge.BrivevelImpressionChannel
import brivevel.bridge.BrivevelStatisticsChannel
import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation
import common.PlacementRegistry
import common.argumentAt
import net.daltevia.brivevel_flutter_plugin.json.bannerSizesMap

/**
 * Takes [name, size], the size named as in bannerSizesMap. The banner shows once a platform view
 * of this name starts its auto-reload.
 */
class CreateBannerPlacement(
    private val list: List<*>,
    private val placements: PlacementRegistry,
    private val listener: AdEventListener,
    private val statisticsListener: BrivevelStatisticsChannel,
    private val impressionListener: BrivevelImpressionChannel
) : Operation {
    override fun execute(): CommandResult {
        val sizeName = list.argumentAt<String>(1)
        // An unknown size name fails before any placement is created.
        val size = bannerSizesMap[sizeName]
            ?: return CommandResult.Failure(IllegalArgumentException("Unknown banner size: $sizeName"))
        // Index 0 is the placement name; a null placement from the library becomes a Failure.
        val placement = BriveVel.createAutoLoadBannerPlacement(list.argumentAt(0), size)
            ?: return CommandResult.Failure(IllegalStateException("Failed to create banner placement"))
        placement.listener = listener
        placement.statisticsListener = statisticsListener
        placement.impressionListener = impressionListener
        // Appended without checking the name, so SetCollapsibleBannerOptions, which takes the
        // first match, sees the earliest placement of that name.
        placements.autoLoadPlacements.add(placement)
        return CommandResult.Success(null)
    }
}
