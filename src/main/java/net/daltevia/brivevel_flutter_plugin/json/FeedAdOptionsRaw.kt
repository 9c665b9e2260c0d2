/*
 * Carries a single optional spinner flag, null when not given.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class FeedAdOptionsRaw(
    val disableSpinner: Boolean?
)
