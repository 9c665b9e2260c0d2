package net.daltevia.brivevel_flutter_plugin.json

import com.google.gson.Gson

/**
 * Each call builds its own Gson; no instance is kept between calls.
 */
fun fromMapCollapsibleBannerOptionsRaw(map: Map<String, Any?>): CollapsibleBannerOptionsRaw {
    val gson = Gson()
    val jsonString = gson.toJson(map)
    return gson.fromJson(jsonString, CollapsibleBannerOptionsRaw::class.java)
}
