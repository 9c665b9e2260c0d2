/*
 * Groups nullable interstitial ad settings for orientation, close button, parental gate and bumper
 * page.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class InterstitialAdOptionsRaw(
    val orientation: String?,
    val closeButtonState: String?,
    val parentalGateEnabled: Boolean?,
    val bumperPageEnabled: Boolean?,
    val bumperPageCustomAppName: String?
)
