/*
 * Defines the configuration shape that a settings map is converted into, plus string-to-enum
 * converters for ad networks, consent and SuperAwesome options. The map goes through Gson as map
 * to JSON to data class, so its keys must match property names. The two ad network converters
 * share one tag list for both directions.
 */
package net.daltevia.brivevel_flutter_plugin.json

import com.google.gson.Gson
import com.taltator.zalvelin.AdNetwork
import com.taltator.zalvelin.AdNetwork.*
import com.taltator.zalvelin.NonIABConsent
import com.taltator.zalvelin.SuperAwesomeOptions

/**
 * Every property is nullable because Gson fills only the keys present and leaves the rest null;
 * keys must equal these names exactly, e.g. isUseDebugShake rather than useDebugShake.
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

/**
 * Matching is case-sensitive and strict: "AdMob" throws IllegalArgumentException, unlike the
 * consent and SuperAwesome converters, which fall back to a default.
 */
fun convertRawToAdNetwork(networkRaw: String): AdNetwork {
    return when (networkRaw) {
        "admob" -> ADMOB
        "rtb2" -> RTB2
        "amazonhb" -> AMAZONHB
        "applovin" -> APPLOVIN
        "applovinmax" -> APPLOVINMAX
        "appnexus" -> APPNEXUS
        "criteosdk" -> CRITEOSDK
        "dfp" -> DFP
        "dfpdirect" -> DFPDIRECT
        "empty" -> EMPTY
        "facebook" -> FACEBOOK
        "feedad" -> FEEDAD
        "gravitertb" -> GRAVITERTB
        "huawei" -> HUAWEI
        "inmobi" -> INMOBI
        "ironsourcenew" -> IRONSOURCENEW
        "kidoz" -> KIDOZ
        "mintegral" -> MINTEGRAL
        "ogury" -> OGURY
        "pubnative" -> PUBNATIVE
        "smaato" -> SMAATO
        "smartad" -> SMARTAD
        "smartadserverdirect" -> SMARTADSERVERDIRECT
        "tappx" -> TAPPX
        "teads" -> TEADS
        "unity" -> UNITY
        "yoc" -> YOC
        "vungle2" -> VUNGLE2
        "superawesome" -> SUPERAWESOME
        "admobbidding" -> ADMOBBIDDING
        else -> throw IllegalArgumentException("Unknown ad network: $networkRaw")
    }
}

fun convertAdNetworkToRaw(network: AdNetwork): String {
    // With no else branch this when must cover every AdNetwork constant, so a new constant stops
    // compilation here; the round trip holds only while this list and convertRawToAdNetwork match.
    return when (network) {
        ADMOB -> "admob"
        RTB2 -> "rtb2"
        AMAZONHB -> "amazonhb"
        APPLOVIN -> "applovin"
        APPLOVINMAX -> "applovinmax"
        APPNEXUS -> "appnexus"
        CRITEOSDK -> "criteosdk"
        DFP -> "dfp"
        DFPDIRECT -> "dfpdirect"
        EMPTY -> "empty"
        FACEBOOK -> "facebook"
        FEEDAD -> "feedad"
        GRAVITERTB -> "gravitertb"
        HUAWEI -> "huawei"
        INMOBI -> "inmobi"
        IRONSOURCENEW -> "ironsourcenew"
        KIDOZ -> "kidoz"
        MINTEGRAL -> "mintegral"
        OGURY -> "ogury"
        PUBNATIVE -> "pubnative"
        SMAATO -> "smaato"
        SMARTAD -> "smartad"
        SMARTADSERVERDIRECT -> "smartadserverdirect"
        TAPPX -> "tappx"
        TEADS -> "teads"
        UNITY -> "unity"
        YOC -> "yoc"
        VUNGLE2 -> "vungle2"
        SUPERAWESOME -> "superawesome"
        ADMOBBIDDING -> "admobbidding"
    }
}

fun convertRawToNonIABConsent(consentRaw: String): NonIABConsent {
    // Any other string, including "Obtained", yields UNKNOWN instead of throwing.
    return when (consentRaw) {
        "obtained" -> NonIABConsent.OBTAINED
        "withheld" -> NonIABConsent.WITHHELD
        else -> NonIABConsent.UNKNOWN
    }
}

fun convertRawToSuperAwesomeOrientation(orientationRaw: String): SuperAwesomeOptions.Orientation {
    // Unmatched strings, e.g. "Landscape", fall back to ANY.
    return when (orientationRaw) {
        "landscape" -> SuperAwesomeOptions.Orientation.LANDSCAPE
        "portrait" -> SuperAwesomeOptions.Orientation.PORTRAIT
        else -> SuperAwesomeOptions.Orientation.ANY
    }
}

fun convertRawToSuperAwesomeCloseButtonState(stateRaw: String): SuperAwesomeOptions.CloseButtonState {
    // Anything unrecognised, including "disabled" or "enabled_no_delay", gives DISABLED.
    return when (stateRaw) {
        "enabled" -> SuperAwesomeOptions.CloseButtonState.ENABLED
        "enabledNoDelay" -> SuperAwesomeOptions.CloseButtonState.ENABLED_NO_DELAY
        else -> SuperAwesomeOptions.CloseButtonState.DISABLED
    }
}

fun fromMapBriveVelConfigurationRaw(map: Map<String, Any>): BriveVelConfigurationRaw {
    // Serializing the map first lets Gson build nested maps into their Raw types; unknown keys are
    // ignored, and a type mismatch makes fromJson throw.
    val gson = Gson()
    val json = gson.toJson(map)
    return gson.fromJson(json, BriveVelConfigurationRaw::class.java)
}

fun toJsonBriveVelConfigurationRaw(config: BriveVelConfigurationRaw): String {
    // With Gson's default settings, null properties are left out of the output.
    return Gson().toJson(config)
}
