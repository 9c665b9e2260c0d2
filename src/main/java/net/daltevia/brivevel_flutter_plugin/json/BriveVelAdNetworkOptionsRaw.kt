/*
 * Groups optional per-network option objects inside the configuration; Gson leaves each one null
 * when its key is absent.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class BriveVelAdNetworkOptionsRaw(
    val appNexusOptions: AppNexusOptionsRaw?,
    val feedAdOptions: FeedAdOptionsRaw?,
    val adMobOptions: AdMobOptionsRaw?,
    val dfpOptions: DFPOptionsRaw?,
    val superAwesomeOptions: SuperAwesomeOptionsRaw?,
    val graviteRTBOptions: GraviteRTBOptionsRaw?
)
