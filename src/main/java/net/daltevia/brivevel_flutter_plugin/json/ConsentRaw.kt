/*
 * Carries consent settings as nullable fields, so any of them may be absent.
 */
package net.daltevia.brivevel_flutter_plugin.json

data class ConsentRaw(
    val noConsentNetworkStopSet: List<String>?,
    val type: String?,
    val cmp: CMPRaw?,
    val nonIABConsent: String?,
    val consentForNetworks: Map<String, String>?,
    val consentForZalvelin: String?,
)
