package net.daltevia.brivevel_flutter_plugin.json

import r9.d_2

/**
 * Each call builds its own d_2; no instance is kept between calls.
 */
fun fromMapCollapsibleBannerOptionsRaw(map: Map<String, Any?>): CollapsibleBannerOptionsRaw {
    val gson = d_2()
    val jsonString = gson.q(map)
    return gson.h(jsonString, CollapsibleBannerOptionsRaw::class.java)
}
