package net.daltevia.brivevel_flutter_plugin.json

// Raw objects for deserialisation

data class BannerCacheConfigurationRaw(val placementName: String, val size: Int)
