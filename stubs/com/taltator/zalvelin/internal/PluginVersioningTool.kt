// Stand-in for the BriveVel ad SDK's plug-in version record (ad SDK not served).
package com.taltator.zalvelin.internal

object PluginVersioningTool {
    enum class PluginName { Flutter }

    /** Shown on the SDK's debug screen. */
    val plugins = mutableMapOf<PluginName, String>()

    fun appendPluginInformation(name: PluginName, version: String) {
        plugins[name] = version
    }
}
