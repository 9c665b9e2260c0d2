/*
 * Converts a banner cache setting (placement name and size) to and from JSON with Gson.
 */
package net.daltevia.brivevel_flutter_plugin.json

import com.google.gson.Gson

// Raw objects for deserialisation

data class BannerCacheConfigurationRaw(val placementName: String, val size: Int)

fun toJsonBannerCacheConfigurationRaw(config: BannerCacheConfigurationRaw): String {
    return Gson().toJson(config)
}

/**
 * Turns the map into JSON, then parses it back, so Gson fills the fields by key name.
 */
fun fromMapBannerCacheConfigurationRaw(map: Map<String, Any>): BannerCacheConfigurationRaw {
    val gson = Gson()
    return gson.fromJson(gson.toJson(map), BannerCacheConfigurationRaw::class.java)
}
