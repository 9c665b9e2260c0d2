/*
 * Turns the Flutter init or reconfigure map into a fresh BriveVelConfiguration on the application.
 * Scalar settings are copied first, then the consent block, then the per-network options.
 * setConsent writes both the configuration and the shared ConsentParameters. The vendor consent
 * listener and the managed-consent commands read those parameters later, so each call to create
 * replaces the consent state an earlier call left. create throws when there is no application or
 * when type cmp comes without its settings.
 */
package configuration

import android.app.Application
import com.taltator.zalvelin.AdNetwork
import com.taltator.zalvelin.AppNexusOptions
import com.taltator.zalvelin.BriveVelConfiguration
import com.taltator.zalvelin.Cmp
import com.taltator.zalvelin.FeedAdOptions
import com.taltator.zalvelin.GraviteRTBOptions
import com.taltator.zalvelin.InlineBannerOptions
import com.taltator.zalvelin.ManagedConsent
import com.taltator.zalvelin.SuperAwesomeOptions
import common.ConsentListener
import common.ConsentParameters
import common.VendorConsentListener
import net.daltevia.brivevel_flutter_plugin.json.BriveVelAdNetworkOptionsRaw
import net.daltevia.brivevel_flutter_plugin.json.ConsentRaw
import net.daltevia.brivevel_flutter_plugin.json.convertRawToAdNetwork
import net.daltevia.brivevel_flutter_plugin.json.convertRawToNonIABConsent
import net.daltevia.brivevel_flutter_plugin.json.convertRawToSuperAwesomeCloseButtonState
import net.daltevia.brivevel_flutter_plugin.json.convertRawToSuperAwesomeOrientation
import net.daltevia.brivevel_flutter_plugin.json.fromMapBriveVelConfigurationRaw

/**
 * Builds the SDK configuration from an init or reconfigure map, and sets the shared consent state
 * from its consent block. The consent type is "cmp" (managed consent with the CMP settings),
 * "nonIAB" (the nonIABConsent given) or "vendor" (each network asked through the vendor consent
 * listener, BriveVel's own consent from consentForZalvelin).
 */
class ConfigurationCreator(
    private val application: Application?,
    private val consentParameters: ConsentParameters,
    private val consentListener: ConsentListener,
    private val vendorConsentListener: VendorConsentListener,
) {
    /**
     * Throws IllegalStateException without an application, and IllegalArgumentException from
     * setConsent when type cmp lacks the cmp block.
     */
    fun create(params: Map<String, Any?>): BriveVelConfiguration {
        // The generic cast is not checked at runtime, so null values in the map still reach the
        // parser.
        @Suppress("UNCHECKED_CAST")
        val raw = fromMapBriveVelConfigurationRaw(params as Map<String, Any>)
        return BriveVelConfiguration(application ?: throw IllegalStateException("No application")).apply {
            alternativeBundleId = raw.alternativeBundleId
            initialRules = raw.initialRules
            // Each optional flag missing from the map becomes false, not the configuration's own
            // default; for example, an absent isUseGeoLocation turns geolocation off.
            shouldCacheRules = raw.shouldCacheRules ?: false
            shouldReportUsingAlternativeBundleId = raw.shouldReportUsingAlternativeBundleId ?: false
            shouldSkipRules = raw.shouldSkipRules ?: false
            isUseDebugShake = raw.isUseDebugShake ?: false
            testModeAccountId = raw.testModeAccountId
            isConsentRequired = raw.isConsentRequired ?: false
            isUseGeoLocation = raw.isUseGeoLocation ?: false
            // With no consent block, the shared ConsentParameters keep whatever the previous
            // create call stored.
            raw.consent?.let { setConsent(this, it) }
            // Only networks with an options block get an entry; the others keep whatever the
            // configuration's options map already holds.
            raw.adNetworkOptions?.let { setNetworkOptions(this, it) }
        }
    }

    /**
     * The shared parts are reset on every call before the type is looked at, so no consent state
     * from an earlier configuration survives.
     */
    private fun setConsent(configuration: BriveVelConfiguration, consent: ConsentRaw) {
        configuration.noConsentNetworkStopSet =
            consent.noConsentNetworkStopSet.orEmpty().map { convertRawToAdNetwork(it) }.toSet()
        consentParameters.consentForZalvelin = convertRawToNonIABConsent(consent.consentForZalvelin.orEmpty())
        // If two keys convert to the same AdNetwork, associate keeps the later one.
        consentParameters.consentForNetworks = consent.consentForNetworks.orEmpty().entries
            .associate { convertRawToAdNetwork(it.key) to convertRawToNonIABConsent(it.value) }
        // Cleared so that after a reconfigure without cmp, the consent commands fail with "No
        // managed consent configured" instead of driving the old CMP.
        consentParameters.managedConsent = null
        // Any other type sets none of the configuration's consent fields, though the shared state
        // above is already replaced.
        when (consent.type) {
            "cmp" -> {
                val cmp = consent.cmp ?: throw IllegalArgumentException("Consent type cmp needs the cmp settings")
                configuration.managedConsent = ManagedConsent(
                    Cmp(cmp.type, cmp.accountId, cmp.propertyId, cmp.propertyName, cmp.pmId, cmp.appKey),
                    configuration.application,
                    consentListener
                )
                // Shared so that the edit, reload and show commands act on the same ManagedConsent
                // instance the SDK was given.
                consentParameters.managedConsent = configuration.managedConsent
            }
            "nonIAB" -> configuration.nonIABConsent = convertRawToNonIABConsent(consent.nonIABConsent.orEmpty())
            "vendor" -> {
                configuration.vendorConsentListener = vendorConsentListener
                // This relies on consentForZalvelin having been set earlier in this call; moving
                // that line below the when would hand the SDK the previous call's value.
                configuration.nonIABConsent = consentParameters.consentForZalvelin
            }
        }
    }

    private fun setNetworkOptions(configuration: BriveVelConfiguration, raw: BriveVelAdNetworkOptionsRaw) {
        val options = configuration.adNetworkOptions
        raw.appNexusOptions?.let {
            options[AdNetwork.APPNEXUS] = AppNexusOptions(it.autoCloseTime, it.supportNativeBanner, it.supportVideoBanner)
        }
        raw.feedAdOptions?.let { options[AdNetwork.FEEDAD] = FeedAdOptions(it.disableSpinner) }
        raw.adMobOptions?.let { options[AdNetwork.ADMOB] = InlineBannerOptions(it.inlineBannerMaxHeight) }
        raw.dfpOptions?.let { options[AdNetwork.DFP] = InlineBannerOptions(it.inlineBannerMaxHeight) }
        raw.graviteRTBOptions?.let { options[AdNetwork.GRAVITERTB] = GraviteRTBOptions(it.forceCloseButtonForMraid) }
        // Each SuperAwesome ad type gets its AdOptions only when its block is present; otherwise
        // null is passed for that type.
        raw.superAwesomeOptions?.let { superAwesome ->
            options[AdNetwork.SUPERAWESOME] = SuperAwesomeOptions(
                superAwesome.bannerOptions?.let {
                    // Banner options carry no orientation or close-button settings, only the
                    // shared ones and background transparency.
                    SuperAwesomeOptions.AdOptions(
                        it.parentalGateEnabled, it.bumperPageEnabled, it.bumperPageCustomAppName,
                        isBackgroundTransparent = it.isBackgroundTransparent
                    )
                },
                superAwesome.interstitialAdOptions?.let {
                    SuperAwesomeOptions.AdOptions(
                        it.parentalGateEnabled, it.bumperPageEnabled, it.bumperPageCustomAppName,
                        orientation = it.orientation?.let(::convertRawToSuperAwesomeOrientation),
                        closeButtonState = it.closeButtonState?.let(::convertRawToSuperAwesomeCloseButtonState)
                    )
                },
                superAwesome.rewardedVideoOptions?.let {
                    // Only rewarded video takes the close-at-end, small-click and close-warning
                    // flags.
                    SuperAwesomeOptions.AdOptions(
                        it.parentalGateEnabled, it.bumperPageEnabled, it.bumperPageCustomAppName,
                        orientation = it.orientation?.let(::convertRawToSuperAwesomeOrientation),
                        closeButtonState = it.closeButtonState?.let(::convertRawToSuperAwesomeCloseButtonState),
                        closeButtonAtEnd = it.closeButtonAtEnd,
                        smallClickEnabled = it.smallClickEnabled,
                        closeButtonWarningEnabled = it.closeButtonWarningEnabled
                    )
                }
            )
        }
    }
}
