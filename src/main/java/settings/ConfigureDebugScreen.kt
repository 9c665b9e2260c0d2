/*
 * Parses the Flutter map into its raw form, fills every absent field from a freshly built default
 * configuration, and hands the result to the SDK; the reply value is always null.
 */
package settings

import com.taltator.zalvelin.BriveVel
import com.taltator.zalvelin.DebugScreenConfiguration
import command.CommandResult
import command.Operation
import net.daltevia.brivevel_flutter_plugin.json.fromMapDebugScreenConfigurationRaw

/**
 * A key missing from the map keeps the SDK's default for it.
 */
class ConfigureDebugScreen(private val map: Map<*, *>) : Operation {
    override fun execute(): CommandResult {
        // The cast is unchecked, so it is the parser that meets any wrong value types.
        @Suppress("UNCHECKED_CAST")
        val raw = fromMapDebugScreenConfigurationRaw(map as Map<String, Any?>)
        // A new default instance is read here so that fallbacks follow the SDK's own constructor
        // defaults.
        val default = DebugScreenConfiguration()
        // The arguments are positional, so their order must match the DebugScreenConfiguration
        // constructor.
        BriveVel.configureDebugScreen(
            DebugScreenConfiguration(
                raw.title ?: default.title,
                raw.showBundleId ?: default.showBundleId,
                raw.showTestMode ?: default.showTestMode,
                raw.showLoadedAndLoadingAds ?: default.showLoadedAndLoadingAds,
                raw.showAvailableNetworks ?: default.showAvailableNetworks,
                raw.showDisabledNetworks ?: default.showDisabledNetworks,
                raw.showRemovedNetworkSDKs ?: default.showRemovedNetworkSDKs,
                raw.showUnsupportedNetworks ?: default.showUnsupportedNetworks,
                raw.showExtraSDKs ?: default.showExtraSDKs,
                raw.showConsent ?: default.showConsent,
                raw.showAdvertisingId ?: default.showAdvertisingId,
                raw.showDeviceType ?: default.showDeviceType
            )
        )
        return CommandResult.Success(null)
    }
}
