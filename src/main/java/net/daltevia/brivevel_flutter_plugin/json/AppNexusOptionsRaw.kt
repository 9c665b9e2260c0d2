/*
 * Holds optional AppNexus settings: auto-close time and native and video banner support flags.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class AppNexusOptionsRaw(
    val autoCloseTime: Int?,
    val supportNativeBanner: Boolean?,
    val supportVideoBanner: Boolean?
)
