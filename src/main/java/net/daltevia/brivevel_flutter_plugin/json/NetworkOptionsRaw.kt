package net.daltevia.brivevel_flutter_plugin.json

/**
 * The options that every SuperAwesome ad type shares.
 */
abstract class NetworkOptionsRaw {
    abstract val parentalGateEnabled: Boolean?
    abstract val bumperPageEnabled: Boolean?
    abstract val bumperPageCustomAppName: String?
}
