/*
 * Carries a single optional flag for forcing a close button on MRAID ads.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class GraviteRTBOptionsRaw(
    val forceCloseButtonForMraid: Boolean?
)
