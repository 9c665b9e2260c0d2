package banner

import com.taltator.zalvelin.BannerCache
import com.taltator.zalvelin.BriveVel
import command.CommandResult
import command.Operation
import common.PlacementRegistry
import io.flutter.plugin.common.MethodChannel
import net.daltevia.brivevel_flutter_plugin.json.fromMapBannerCacheConfigurationRaw

/**
 * Takes {placementName, size}, size being how many banners the cache keeps loaded. Each banner it
 * loads is reported to Flutter as onBannerCacheLoaded [placementName, banners available].
 */
class CreateBannerCache(
    private val map: Map<String, Any?>,
    private val channel: MethodChannel,
    private val placements: PlacementRegistry
) : Operation {
    override fun execute(): CommandResult {
        @Suppress("UNCHECKED_CAST")
        val configuration = fromMapBannerCacheConfigurationRaw(map as Map<String, Any>)
        val cache = BriveVel.createBannerCache(configuration.placementName, configuration.size)
            ?: return CommandResult.Failure(IllegalStateException("Failed to create banner cache"))
        cache.listener = BannerCache.Listener {
            channel.invokeMethod("onBannerCacheLoaded", listOf(it.name, it.available))
        }
        placements.bannerCaches[configuration.placementName] = cache
        return CommandResult.Success(null)
    }
}
