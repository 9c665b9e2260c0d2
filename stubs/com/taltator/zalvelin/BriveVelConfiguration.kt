// Stand-in for the BriveVel ad SDK's configuration, consent and option types (ad SDK not served).
package com.taltator.zalvelin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.format.DateUtils

class BriveVelConfiguration(val application: Application) {
    var alternativeBundleId: String? = null
    var initialRules: String? = null
    var shouldCacheRules = false
    var shouldReportUsingAlternativeBundleId = false
    var shouldSkipRules = false
    var isUseDebugShake = false
    var testModeAccountId: Int? = null
    var isConsentRequired = false
    var isUseGeoLocation = false
    var managedConsent: ManagedConsent? = null
    var nonIABConsent = NonIABConsent.UNKNOWN
    var vendorConsentListener: BriveVel.VendorConsentListener? = null
    var noConsentNetworkStopSet: Set<AdNetwork> = emptySet()
    val adNetworkOptions = mutableMapOf<AdNetwork, Any>()

    override fun toString() = "geo $isUseGeoLocation, consent required $isConsentRequired, " +
        "consent ${managedConsent?.cmp ?: vendorConsentListener?.let { "per network" } ?: nonIABConsent}, " +
        "stop set $noConsentNetworkStopSet, options $adNetworkOptions"
}

enum class NonIABConsent { OBTAINED, WITHHELD, UNKNOWN }

data class Cmp(
    val type: String?,
    val accountId: Int?,
    val propertyId: Int?,
    val propertyName: String?,
    val pmId: String?,
    val appKey: String?
)

/**
 * A consent management platform. It has no user interface: a message it must show is reported to
 * the delegate. The user's decision is the one stored on the device (shared preferences
 * "brivevel_cmp": "decision" obtained or rejected, "decidedAt" in milliseconds).
 */
class ManagedConsent(val cmp: Cmp, private val context: Context, private val delegate: Delegate) {
    enum class State { UNKNOWN, OBTAINED, REJECTED }

    interface Delegate {
        fun managedConsentNeedsUserInterface(consent: ManagedConsent)
        fun managedConsentCMPFinishedWithState(consent: ManagedConsent, state: State)
        fun managedConsentCMPFailedToLoad(consent: ManagedConsent, error: String)
    }

    private val preferences get() = context.getSharedPreferences("brivevel_cmp", Context.MODE_PRIVATE)

    val state: State
        get() = when (preferences.getString("decision", null)) {
            "obtained" -> State.OBTAINED
            "rejected" -> State.REJECTED
            else -> State.UNKNOWN
        }

    fun showIfNeeded(activity: Activity) = show(activity) { state == State.UNKNOWN }

    fun showIfNeededOrRejected(days: Int, activity: Activity) = show(activity) {
        state == State.UNKNOWN || state == State.REJECTED &&
            System.currentTimeMillis() - preferences.getLong("decidedAt", 0) >= days * DateUtils.DAY_IN_MILLIS
    }

    fun reload(activity: Activity) = show(activity) { false }

    fun edit(activity: Activity) = show(activity) { true }

    private fun show(activity: Activity, needed: () -> Boolean) {
        BriveVel.log(LogLevel.INFO, "consent (${cmp.type}) asked on ${activity.javaClass.simpleName}")
        when {
            cmp.appKey == null && (cmp.accountId == null || cmp.propertyId == null) ->
                delegate.managedConsentCMPFailedToLoad(this, "CMP settings lack an app key or account and property ids")
            needed() -> delegate.managedConsentNeedsUserInterface(this)
            else -> delegate.managedConsentCMPFinishedWithState(this, state)
        }
    }
}

data class AppNexusOptions(val autoCloseTime: Int?, val supportNativeBanner: Boolean?, val supportVideoBanner: Boolean?)
data class FeedAdOptions(val disableSpinner: Boolean?)
data class InlineBannerOptions(val inlineBannerMaxHeight: Int?)
data class GraviteRTBOptions(val forceCloseButtonForMraid: Boolean?)

data class SuperAwesomeOptions(val banner: AdOptions?, val interstitial: AdOptions?, val rewardedVideo: AdOptions?) {
    enum class Orientation { ANY, PORTRAIT, LANDSCAPE }
    enum class CloseButtonState { DISABLED, ENABLED, ENABLED_NO_DELAY }

    data class AdOptions(
        val parentalGateEnabled: Boolean?,
        val bumperPageEnabled: Boolean?,
        val bumperPageCustomAppName: String?,
        val isBackgroundTransparent: Boolean? = null,
        val orientation: Orientation? = null,
        val closeButtonState: CloseButtonState? = null,
        val closeButtonAtEnd: Boolean? = null,
        val smallClickEnabled: Boolean? = null,
        val closeButtonWarningEnabled: Boolean? = null
    )
}

data class DebugScreenConfiguration(
    val title: String = "BriveVel",
    val showBundleId: Boolean = true,
    val showTestMode: Boolean = true,
    val showLoadedAndLoadingAds: Boolean = true,
    val showAvailableNetworks: Boolean = true,
    val showDisabledNetworks: Boolean = true,
    val showRemovedNetworkSDKs: Boolean = true,
    val showUnsupportedNetworks: Boolean = true,
    val showExtraSDKs: Boolean = true,
    val showConsent: Boolean = true,
    val showAdvertisingId: Boolean = true,
    val showDeviceType: Boolean = true
)
