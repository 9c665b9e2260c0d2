package net.daltevia.brivevel_flutter_plugin.json

import com.google.gson.Gson

/**
 * Like the other converters, this builds a new Gson per call; nothing is shared.
 */
fun fromMapDebugScreenConfigurationRaw(map: Map<String, Any?>): DebugScreenConfigurationRaw {
    val gson = Gson()
    val jsonString = gson.toJson(map)
    return gson.fromJson(jsonString, DebugScreenConfigurationRaw::class.java)
}

fun toJsonDebugScreenConfigurationRaw(config: DebugScreenConfigurationRaw): String {
    return Gson().toJson(config)
}
