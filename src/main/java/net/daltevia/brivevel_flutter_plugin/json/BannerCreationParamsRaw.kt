package net.daltevia.brivevel_flutter_plugin.json

/**
 * Only size and contentAlignment are declared optional.
 */
data class BannerCreationParamsRaw(
    val name: String,
    val size: String?,
    val type: String,
    val id: Int,
    val contentAlignment: ContentAlignmentRaw?
)
