package net.daltevia.brivevel_flutter_plugin.json

/**
 * All fields are nullable because Gson fills them from a map, and missing keys stay null.
 */
data class BriveVelConfigurationRaw(
    val alternativeBundleId: String?,
    val initialRules: String?,
    val shouldCacheRules: Boolean?,
    val shouldReportUsingAlternativeBundleId: Boolean?,
    val shouldSkipRules: Boolean?,
    val isUseDebugShake: Boolean?,
    val testModeAccountId: Int?,
    val isConsentRequired: Boolean?,
    val isUseGeoLocation: Boolean?,
    val consent: ConsentRaw?,
    val adNetworkOptions: BriveVelAdNetworkOptionsRaw?
)
