/*
 * Groups nullable rewarded video settings for orientation, close button state and timing, click
 * and warning toggles, parental gate and bumper page.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class RewardedVideoOptionsRaw(
    val orientation: String?,
    val closeButtonState: String?,
    val closeButtonAtEnd: Boolean?,
    val smallClickEnabled: Boolean?,
    val closeButtonWarningEnabled: Boolean?,
    val parentalGateEnabled: Boolean?,
    val bumperPageEnabled: Boolean?,
    val bumperPageCustomAppName: String?
)
