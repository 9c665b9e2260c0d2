/*
 * Exercises ConfigurationCreator.create with maps shaped like the plug-in's init arguments, then
 * checks both the returned configuration and the ConsentParameters object that the creator and the
 * vendor listener share. Because that object is shared, a create call can write managed consent
 * into it and a later call can clear it again. JUnit builds a fresh test instance for each test
 * method, so this shared state carries over only between calls within one test.
 */
package configuration

import com.taltator.zalvelin.AdNetwork
import com.taltator.zalvelin.NonIABConsent
import com.taltator.zalvelin.SuperAwesomeOptions
import common.ConsentListener
import common.ConsentParameters
import common.VendorConsentListener
import io.flutter.plugin.common.MethodChannel
import net.daltevia.brivevel_flutter_plugin.FlutterHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** How the init map's consent block becomes the SDK configuration and the shared consent state. */
@RunWith(RobolectricTestRunner::class)
class ConfigurationCreatorTest {
    /**
     * Starts with no managed consent, UNKNOWN non-IAB consent and an empty map. The same instance
     * goes to the vendor listener and to the creator, so anything create writes shows up here.
     */
    private val parameters = ConsentParameters(null, NonIABConsent.UNKNOWN, emptyMap())
    private val vendorListener = VendorConsentListener(parameters)
    private val creator = ConfigurationCreator(
        RuntimeEnvironment.getApplication(), parameters,
        ConsentListener(MethodChannel(FlutterHost {}, "consent")), vendorListener
    )

    /**
     * create reads the consent settings from under the "consent" key, so each test's map is
     * wrapped there and no other top-level key is set.
     */
    private fun create(consent: Map<String, Any?>) = creator.create(mapOf("consent" to consent))

    @Test
    fun cmpConsentIsSharedAndClearedByAnotherType() {
        // A "cmp" type needs a nested "cmp" map; its propertyId of 2 ends up in
        // managedConsent.cmp.propertyId.
        val configuration = create(mapOf("type" to "cmp", "cmp" to mapOf("type" to "x", "accountId" to 1, "propertyId" to 2)))
        assertNotNull(configuration.managedConsent)
        assertSame(configuration.managedConsent, parameters.managedConsent)
        assertEquals(2, configuration.managedConsent!!.cmp.propertyId)

        // Any other type clears managedConsent on both the new configuration and the shared
        // parameters, and the lower-case "withheld" maps to WITHHELD.
        val nonIAB = create(mapOf("type" to "nonIAB", "nonIABConsent" to "withheld"))
        assertEquals(NonIABConsent.WITHHELD, nonIAB.nonIABConsent)
        assertNull(nonIAB.managedConsent)
        assertNull(parameters.managedConsent)
    }

    @Test
    fun vendorConsentAnswersPerNetworkFromTheMap() {
        val configuration = create(
            mapOf(
                "type" to "vendor", "consentForZalvelin" to "obtained", "noConsentNetworkStopSet" to listOf("yoc"),
                "consentForNetworks" to mapOf("yoc" to "obtained", "ogury" to "Obtained")
            )
        )
        assertSame(vendorListener, configuration.vendorConsentListener)
        assertEquals(NonIABConsent.OBTAINED, configuration.nonIABConsent)
        assertEquals(setOf(AdNetwork.YOC), configuration.noConsentNetworkStopSet)
        // Consent values match case-sensitively: "obtained" gives OBTAINED, but ogury's "Obtained"
        // falls back to UNKNOWN. admob is absent from the map and also reads UNKNOWN.
        assertEquals(NonIABConsent.OBTAINED, vendorListener.consentForNetwork(AdNetwork.YOC))
        assertEquals(NonIABConsent.UNKNOWN, vendorListener.consentForNetwork(AdNetwork.OGURY))
        assertEquals(NonIABConsent.UNKNOWN, vendorListener.consentForNetwork(AdNetwork.ADMOB))
    }

    @Test
    fun unknownNetworksAndAMissingCmpBlockAreRejected() {
        // Network names are strict: "AdMob" in consentForNetworks throws, whereas an unrecognised
        // consent value only becomes UNKNOWN.
        assertThrows(IllegalArgumentException::class.java) {
            create(mapOf("type" to "vendor", "consentForNetworks" to mapOf("AdMob" to "obtained")))
        }
        // The stop set is parsed even when no consent type is given, so the unknown network "x"
        // still throws.
        assertThrows(IllegalArgumentException::class.java) { create(mapOf("noConsentNetworkStopSet" to listOf("x"))) }
        // A "cmp" type without its "cmp" block is rejected rather than producing a configuration
        // with no managed consent.
        assertThrows(IllegalArgumentException::class.java) { create(mapOf("type" to "cmp")) }
    }

    @Test
    fun networkOptionsAreConvertedPerNetwork() {
        // This map has no "consent" key at all, which create accepts; only the per-network option
        // blocks are converted.
        val options = creator.create(
            mapOf(
                "adNetworkOptions" to mapOf(
                    "dfpOptions" to mapOf("inlineBannerMaxHeight" to 50),
                    "superAwesomeOptions" to mapOf(
                        "bannerOptions" to mapOf("parentalGateEnabled" to true),
                        "rewardedVideoOptions" to mapOf("orientation" to "sideways", "closeButtonState" to "enabled")
                    )
                )
            )
        ).adNetworkOptions
        // Each options key maps to its network: "dfpOptions" to DFP and "superAwesomeOptions" to
        // SUPERAWESOME.
        assertEquals(setOf(AdNetwork.DFP, AdNetwork.SUPERAWESOME), options.keys)
        val superAwesome = options[AdNetwork.SUPERAWESOME] as SuperAwesomeOptions
        // Banner fields missing from the map stay null, and an ad type with no block
        // (interstitial) is null altogether.
        assertEquals(SuperAwesomeOptions.AdOptions(true, null, null), superAwesome.banner)
        assertNull(superAwesome.interstitial)
        // The unrecognised orientation "sideways" becomes ANY, while "enabled" maps to ENABLED.
        assertEquals(SuperAwesomeOptions.Orientation.ANY, superAwesome.rewardedVideo!!.orientation)
        assertEquals(SuperAwesomeOptions.CloseButtonState.ENABLED, superAwesome.rewardedVideo!!.closeButtonState)
    }
}
