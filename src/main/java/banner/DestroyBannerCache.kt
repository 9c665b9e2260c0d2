/*
 * Removes a banner cache by name from the registry and destroys it.
 */
package banner

import command.CommandResult
import command.Operation
import common.PlacementRegistry

class DestroyBannerCache(private val name: String, private val placements: PlacementRegistry) : Operation {
    override fun execute(): CommandResult {
        // Removed first, so a second call with that name fails as not found.
        val cache = placements.bannerCaches.remove(name)
            ?: return CommandResult.Failure(IllegalArgumentException("Placement not found"))
        cache.destroy()
        return CommandResult.Success(null)
    }
}
