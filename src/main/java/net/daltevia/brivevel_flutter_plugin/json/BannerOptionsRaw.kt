/*
 * Holds banner network options; the background is transparent unless set otherwise, and the other
 * flags come from NetworkOptionsRaw.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class BannerOptionsRaw(
    val isBackgroundTransparent: Boolean? = true,
    override val parentalGateEnabled: Boolean?,
    override val bumperPageEnabled: Boolean?,
    override val bumperPageCustomAppName: String?,
) : NetworkOptionsRaw()
