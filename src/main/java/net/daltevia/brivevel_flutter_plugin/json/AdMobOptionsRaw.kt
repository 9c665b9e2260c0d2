/*
 * Holds optional AdMob settings: a maximum height for inline banners, possibly absent.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class AdMobOptionsRaw(
    val inlineBannerMaxHeight: Int?
)
