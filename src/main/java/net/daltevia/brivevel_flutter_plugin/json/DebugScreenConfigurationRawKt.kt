package net.daltevia.brivevel_flutter_plugin.json

import r9.d_2

/**
 * Like the other converters, this builds a new d_2 per call; nothing is shared.
 */
fun fromMapDebugScreenConfigurationRaw(map: Map<String, Any?>): DebugScreenConfigurationRaw {
    val gson = d_2()
    val jsonString = gson.q(map)
    return gson.h(jsonString, DebugScreenConfigurationRaw::class.java)
}

fun toJsonDebugScreenConfigurationRaw(config: DebugScreenConfigurationRaw): String {
    return d_2().q(config)
}
