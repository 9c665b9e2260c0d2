package net.daltevia.brivevel_flutter_plugin.json

/**
 * Each flag is a nullable Boolean, so null stays distinct from false; readers pick the default.
 */
data class DebugScreenConfigurationRaw(
    val title: String?,
    val showBundleId: Boolean?,
    val showTestMode: Boolean?,
    val showLoadedAndLoadingAds: Boolean?,
    val showAvailableNetworks: Boolean?,
    val showDisabledNetworks: Boolean?,
    val showRemovedNetworkSDKs: Boolean?,
    val showUnsupportedNetworks: Boolean?,
    val showExtraSDKs: Boolean?,
    val showConsent: Boolean?,
    val showAdvertisingId: Boolean?,
    val showDeviceType: Boolean?,
)
