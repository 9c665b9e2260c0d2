// Stand-in for the BriveVel ad SDK's entry point (ad SDK not served): it has no ad server and answers from its configuration, test mode and the calls made.
package com.taltator.zalvelin

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.taltator.zalvelin.internal.PluginVersioningTool
import org.json.JSONObject

/**
 * Ads fill only in test mode (testModeAccountId given), from the networks that the rules name for a
 * placement, in order, skipping a network in noConsentNetworkStopSet whose consent is not obtained.
 * Rules are JSON: {"bundleId": "...", "placements": {"<name>": {"networks": ["admob"], "price": 0.5,
 * "currency": "eur", "frequencyCap": 2}}}. Loads report on the main looper.
 */
object BriveVel {
    interface Delegate {
        fun brivevelObtainedAdRules(adRulesFound: Boolean)
        fun brivevelUnknownBundleId()
    }

    interface StatisticsListener {
        fun countedAdSpace(placement: Placement)
        fun countedClick(placement: Placement, network: AdNetwork)
        fun countedDirectDealImpression(placement: Placement, network: AdNetwork)
        fun countedImpression(placement: Placement, network: AdNetwork)
        fun countedMediationCycle(placement: Placement)
        fun countedNimpression(placement: Placement, network: AdNetwork)
        fun countedRequest(placement: Placement, network: AdNetwork)
        fun countedResponse(placement: Placement, network: AdNetwork)
        fun countedVimpression(placement: Placement, network: AdNetwork)
    }

    /** Asked for a network's consent when the consent type is vendor consent. */
    interface VendorConsentListener {
        fun consentForNetwork(network: AdNetwork): NonIABConsent
    }

    internal var configuration: BriveVelConfiguration? = null
    private var rules: JSONObject? = null
    internal var resumedActivity: Activity? = null
    internal val handler by lazy { Handler(Looper.getMainLooper()) }
    private var logLevel = LogLevel.INFO
    private var debugScreen: DebugScreenConfiguration? = null
    private val placements = mutableListOf<Placement>()
    private val keywordTargetingNetworks = mutableSetOf<AdNetwork>()

    /** False when the rules given can't be read. */
    fun initialize(configuration: BriveVelConfiguration, activity: Activity?, delegate: Delegate?): Boolean {
        val rules = if (configuration.shouldSkipRules) null else configuration.initialRules?.let {
            runCatching { JSONObject(it) }.getOrElse { return false }
        }
        this.configuration = configuration
        this.rules = rules
        val bundleId = configuration.alternativeBundleId ?: configuration.application.packageName
        log(LogLevel.INFO, "started on ${activity?.javaClass?.simpleName}: bundle id $bundleId, test mode ${configuration.testModeAccountId}, $configuration")
        handler.post {
            delegate?.brivevelObtainedAdRules(rules != null)
            if (rules != null && rules.optString("bundleId", bundleId) != bundleId) delegate?.brivevelUnknownBundleId()
        }
        return true
    }

    /** False before initialize. */
    fun reconfigure(configuration: BriveVelConfiguration, activity: Activity?): Boolean {
        if (this.configuration == null) return false
        this.configuration = configuration
        log(LogLevel.INFO, "reconfigured on ${activity?.javaClass?.simpleName}: test mode ${configuration.testModeAccountId}, $configuration")
        return true
    }

    fun onActivityPause(activity: Activity) {
        if (resumedActivity == activity) resumedActivity = null
        log(LogLevel.INFO, "activity paused: ${activity.javaClass.simpleName}")
    }

    fun onActivityResume(activity: Activity) {
        resumedActivity = activity
        log(LogLevel.INFO, "activity resumed: ${activity.javaClass.simpleName}")
    }

    fun createFullscreenPlacement(name: String) = create { FullscreenPlacement(name) }
    fun createRewardedVideoPlacement(name: String) = create { RewardedVideoPlacement(name) }
    fun createAppOpenAdPlacement(name: String) = create { FullscreenPlacement(name) }
    fun createAutoLoadBannerPlacement(name: String, size: BannerPlacementSize) =
        create { AutoLoadBannerPlacement(name, size, it.application) }
    fun createMultiSizeBannerPlacement(name: String) = create { MultiSizeBannerPlacement(name, it.application) }
    fun createBannerCache(placementName: String, size: Int) =
        create { BannerCache(placementName, size, it.application) }

    /** Placements exist only once the SDK has been initialized. */
    private fun <T : Placement> create(make: (BriveVelConfiguration) -> T): T? =
        configuration?.let { make(it).also { placement -> placements.add(placement) } }

    fun isConsentOptIn(): Boolean {
        val configuration = configuration ?: return false
        return configuration.managedConsent?.let { it.state == ManagedConsent.State.OBTAINED }
            ?: (configuration.nonIABConsent == NonIABConsent.OBTAINED)
    }

    fun setPublisherProvidedId(id: String) = log(LogLevel.INFO, "publisher provided id: $id")
    fun muteVideoAds(mute: Boolean) = log(LogLevel.INFO, "video ads muted: $mute")
    fun setIsChildDirected(childDirected: Boolean) = log(LogLevel.INFO, "child directed: $childDirected")

    fun setLogLevel(level: LogLevel) {
        logLevel = level
        log(LogLevel.INFO, "log level: $level")
    }

    fun setTargetingInfo(info: Map<String, List<String>>) = log(LogLevel.INFO, "targeting: $info")
    fun setContentTargetingUrl(url: String) = log(LogLevel.INFO, "content url: $url")

    fun addAdNetworkForKeywordTargeting(network: AdNetwork) {
        keywordTargetingNetworks.add(network)
        log(LogLevel.INFO, "keyword targeting networks: $keywordTargetingNetworks")
    }

    fun removeAdNetworkForKeywordTargeting(network: AdNetwork) {
        keywordTargetingNetworks.remove(network)
        log(LogLevel.INFO, "keyword targeting networks: $keywordTargetingNetworks")
    }

    fun enableDebugScreen() {
        debugScreen = debugScreen ?: DebugScreenConfiguration()
        showDebugScreen()
    }

    fun configureDebugScreen(configuration: DebugScreenConfiguration) {
        val enabled = debugScreen != null
        debugScreen = configuration
        if (enabled) showDebugScreen() else log(LogLevel.INFO, "debug screen configured: $configuration")
    }

    fun disableDebugScreen() {
        debugScreen = null
        log(LogLevel.INFO, "debug screen disabled")
    }

    /** The debug screen's text, with only the sections its configuration asks for. */
    private fun showDebugScreen() {
        val screen = debugScreen ?: return
        val configuration = configuration
        val lines = listOfNotNull(
            "debug screen: ${screen.title}",
            configuration?.takeIf { screen.showBundleId }
                ?.let { "bundle id: ${it.alternativeBundleId ?: it.application.packageName}" },
            configuration?.takeIf { screen.showTestMode }?.let { "test mode: ${it.testModeAccountId}" },
            if (screen.showLoadedAndLoadingAds) "loaded ads: ${placements.filter { it.network != null }.map { it.name }}" else null,
            if (screen.showConsent) "consent opt-in: ${isConsentOptIn()}" else null,
            PluginVersioningTool.plugins.takeIf { it.isNotEmpty() }?.let { "plugins: $it" }
        )
        log(LogLevel.INFO, lines.joinToString(" | "))
    }

    /** A mediation cycle for [placement]; [done] gets the network that filled, or null. */
    internal fun load(placement: Placement, done: (AdNetwork?) -> Unit) {
        handler.post {
            val statistics = placement.statisticsListener
            statistics?.countedAdSpace(placement)
            statistics?.countedMediationCycle(placement)
            val rule = rules?.optJSONObject("placements")?.optJSONObject(placement.name)
            val names = rule?.optJSONArray("networks")
            val networks = (0 until (names?.length() ?: 0))
                .mapNotNull { runCatching { AdNetwork.valueOf(names!!.getString(it).uppercase()) }.getOrNull() }
                .filter { hasConsent(it) }
            var filled: AdNetwork? = null
            for (network in networks) {
                statistics?.countedRequest(placement, network)
                if (configuration?.testModeAccountId != null) {
                    statistics?.countedResponse(placement, network)
                    filled = network
                    break
                }
            }
            placement.network = filled
            placement.adInfo = filled?.let { AdInfo(priceInfo(rule)) }
            log(LogLevel.DEBUG, "${placement.name}: asked $networks, filled by $filled")
            done(filled)
        }
    }

    private fun priceInfo(rule: JSONObject?): PriceInfo? {
        if (rule?.has("price") != true) return null
        val currency = PriceInfo.Currency.values()
            .firstOrNull { it.name.equals(rule.optString("currency"), ignoreCase = true) }
        return PriceInfo(rule.getDouble("price"), currency ?: PriceInfo.Currency.OTHER, PriceInfo.PrecisionType.FLOOR_PRICE)
    }

    internal fun frequencyCap(name: String): Int? =
        rules?.optJSONObject("placements")?.optJSONObject(name)?.optInt("frequencyCap")?.takeIf { it > 0 }

    private fun hasConsent(network: AdNetwork): Boolean {
        val configuration = configuration ?: return false
        if (network !in configuration.noConsentNetworkStopSet) return true
        val consent = configuration.vendorConsentListener?.consentForNetwork(network)
            ?: if (isConsentOptIn()) NonIABConsent.OBTAINED else NonIABConsent.UNKNOWN
        return consent == NonIABConsent.OBTAINED
    }

    internal fun log(level: LogLevel, message: String) {
        if (level.ordinal <= logLevel.ordinal) Log.println(level.priority, "BriveVel", message)
    }

    /** A placement was shown: its impression is counted, and the placement may load the next ad. */
    internal fun countImpression(placement: Placement, network: AdNetwork, bannerSize: String?) {
        placement.statisticsListener?.countedImpression(placement, network)
        placement.impressionListener?.didCountImpression(
            placement,
            BriveVelImpression(bannerSize, network, null, false, placement.adInfo?.priceInfo)
        )
    }
}

enum class LogLevel(val priority: Int) {
    NONE(Log.ASSERT), ERROR(Log.ERROR), WARNING(Log.WARN), INFO(Log.INFO), DEBUG(Log.DEBUG), VERBOSE(Log.VERBOSE)
}
