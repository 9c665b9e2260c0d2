/*
 * Converts a debug screen configuration from a string-keyed map into a data class of a title and
 * nullable flags, and turns it back into JSON text.
 */
package net.daltevia.brivevel_flutter_plugin.json

import com.google.gson.Gson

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

/**
 * Like the other converters, this builds a new Gson per call; nothing is shared.
 */
fun fromMapDebugScreenConfigurationRaw(map: Map<String, Any?>): DebugScreenConfigurationRaw {
    val gson = Gson()
    /**
     * Turning the map into JSON first lets Gson bind each key to the field of the same name.
     */
    val jsonString = gson.toJson(map)
    return gson.fromJson(jsonString, DebugScreenConfigurationRaw::class.java)
}

fun toJsonDebugScreenConfigurationRaw(config: DebugScreenConfigurationRaw): String {
    // With a default Gson, null fields are left out of the output.
    return Gson().toJson(config)
}
