/*
 * Runs the plug-in end to end through a FlutterHost. host.call takes a channel method and its
 * argument and returns the reply as text: "true", "null" or "error PLUGIN_ERROR: …". host.sent
 * collects outgoing channel messages, host.line feeds lifecycle and platform-view commands, and
 * the constructor's lambda receives every printed line. Most tests call init first, because later
 * calls name placements from its rules and the SDK only then prints its "  sdk:" lines.
 */
package net.daltevia.brivevel_flutter_plugin

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Each channel method through the plug-in as the engine calls it: onAttachedToEngine, then onMethodCall. */
@RunWith(RobolectricTestRunner::class)
class BrivevelFlutterPluginTest {
    /**
     * Captures everything the host prints; sdkSaid looks only at lines that start with "  sdk:".
     */
    private val printed = mutableListOf<String>()
    private val host = FlutterHost { printed.add(it) }.start()
    /**
     * The rules JSON maps each placement name to its networks. "full" also has a price of 0.5 eur
     * and a frequency cap of 1, which the fullscreen test checks. The bundleId is Robolectric's
     * default package, and it shows up again in the debug screen line.
     */
    private val rules = """{"bundleId": "org.robolectric.default", "placements": {
        "full": {"networks": ["admob"], "price": 0.5, "currency": "eur", "frequencyCap": 1},
        "video": {"networks": ["unity", "vungle2"]}, "open": {"networks": ["tappx"]},
        "banner": {"networks": ["smaato"]}, "cache": {"networks": ["yoc"]}}}"""

    /**
     * Every init sends the rules and test-mode account 3. The extra entries come last, so a
     * repeated key would override these defaults.
     */
    private fun init(vararg entries: Pair<String, Any?>) =
        host.call("init", mapOf("initialRules" to rules, "testModeAccountId" to 3, *entries))

    private fun sdkSaid(text: String) = printed.any { it.startsWith("  sdk:") && text in it }
    private fun sent(text: String) = host.sent.any { text in it }

    @Test
    fun initStartsTheSdkAndForwardsLifecycleAndDelegate() {
        // Given an alternative bundle id, init answers "true", and the delegate is told both that
        // rules were obtained and that the bundle id is unknown.
        assertEquals("true", init("alternativeBundleId" to "com.other"))
        assertTrue(sent("brivevelObtainedAdRules true") && sent("brivevelUnknownBundleId"))
        // A pause from the host reaches the SDK's activity-lifecycle callback for HostActivity.
        host.line("@pause")
        assertTrue(sdkSaid("activity paused: HostActivity"))
    }

    @Test
    fun reconfigureAppliesTheNewMapAndKeepsStarted() {
        init()
        host.call("createFullscreen", "full")
        // reconfigure applies the new map (geo location on) without another init. The fullscreen
        // placement created earlier still answers its reload.
        assertEquals("true", host.call("reconfigure", mapOf("isUseGeoLocation" to true)))
        host.call("reloadFullscreen", "full")
        assertTrue(sdkSaid("geo true") && sent("onNoAd full"))
        host.line("@pause")
        assertTrue(sdkSaid("activity paused"))
    }

    @Test
    fun managedConsentReachesTheCmpAndItsCallbacksReachFlutter() {
        // Before init no managed consent exists, so editConsent replies with a plug-in error
        // instead of throwing.
        assertEquals("error PLUGIN_ERROR: No managed consent configured", host.call("editConsent", null))
        init("consent" to mapOf("type" to "cmp", "cmp" to mapOf("appKey" to "key")))
        host.call("showConsentIfNeededOrRejected", 7)
        assertTrue(sent("managedConsentNeedsUserInterface"))
        // Writing the decision into the "brivevel_cmp" preferences stands in for the user's
        // choice; reloadConsent then reports "obtained", and opt-in becomes true.
        RuntimeEnvironment.getApplication().getSharedPreferences("brivevel_cmp", Context.MODE_PRIVATE)
            .edit().putString("decision", "obtained").commit()
        host.call("reloadConsent", null)
        assertTrue(sent("managedConsentCMPFinishedWithState obtained"))
        assertEquals("true", host.call("isConsentOptIn", null))
    }

    @Test
    fun vendorConsentIsAskedForEachNetwork() {
        // unity is both in the stop set and withheld, so the "video" placement asks only vungle2.
        init("consent" to mapOf("type" to "vendor", "noConsentNetworkStopSet" to listOf("unity"),
            "consentForNetworks" to mapOf("unity" to "withheld")))
        host.call("createRewarded", "video")
        host.call("reloadRewarded", "video")
        assertTrue(!sent("countedRequest [video, unity]") && sent("countedRequest [video, vungle2]"))
    }

    @Test
    fun settingsAndDebugScreenReachTheSdk() {
        init()
        // The "info" level lets the SDK lines print.
        host.call("setLogLevel", "info")
        host.call("setPublisherProvidedId", "p-1")
        host.call("muteVideoAds", true)
        host.call("setIsChildDirected", true)
        host.call("enableDebugScreen", null)
        host.call("configureDebugScreen", mapOf("title" to "T", "showTestMode" to false))
        assertTrue(sdkSaid("publisher provided id: p-1") && sdkSaid("muted: true") && sdkSaid("child directed: true"))
        // The debug screen line combines the configured title with the bundle id from the rules.
        assertTrue(sdkSaid("debug screen: T | bundle id: org.robolectric.default | loaded ads"))
        // Level "none" silences the SDK, so disableDebugScreen prints no "  sdk:" line.
        host.call("setLogLevel", "none")
        printed.clear()
        host.call("disableDebugScreen", null)
        assertTrue(printed.none { it.startsWith("  sdk:") })
    }

    @Test
    @Config(qualifiers = "w960dp-h600dp")
    fun deviceCommandsFollowTheScreen() {
        assertEquals("true", host.call("isTablet", null))
        assertEquals("banner320x480", host.call("maximumBannerSizePortrait", null))
        assertTrue("banner768x90" !in host.call("fittingBannerSizesPortrait", null))
        assertTrue("banner768x90" in host.call("fittingBannerSizesLandscape", null))
    }

    @Test
    fun targetingReachesTheSdk() {
        init()
        host.call("setTargetingInfo", mapOf("k" to listOf("a", "b")))
        // Adding admob and yoc and then removing admob leaves only YOC in the keyword-targeting
        // networks.
        host.call("addAdNetworkForKeywordTargeting", "admob")
        host.call("addAdNetworkForKeywordTargeting", "yoc")
        host.call("removeAdNetworkForKeywordTargeting", "admob")
        host.call("setContentTargetingUrl", "https://example.org")
        assertTrue(sdkSaid("targeting: {k=[a, b]}") && sdkSaid("networks: [YOC]") && sdkSaid("content url: https://example.org"))
    }

    @Test
    fun wrongArgumentsReplyPluginErrorAndServingGoesOn() {
        // A wrongly typed argument or a miscased network name gives a plug-in error. isTablet
        // still answers afterwards, with no init needed.
        assertEquals("error PLUGIN_ERROR: Argument from call is not of the expected type", host.call("muteVideoAds", "yes"))
        assertEquals("error PLUGIN_ERROR: Unknown ad network: Yoc", host.call("addAdNetworkForKeywordTargeting", "Yoc"))
        assertEquals("false", host.call("isTablet", null))
    }

    @Test
    fun fullscreenLoadsShowsAndCountsAgainstItsCap() {
        init()
        host.call("createFullscreen", "full")
        // The reload loads an ad, and adInfo reports the rules' price 0.5 eur as a floor price.
        assertEquals("true", host.call("reloadFullscreen", "full"))
        assertEquals("true", host.call("hasAdForFullscreen", "full"))
        assertEquals("""{"priceInfo":{"price":0.5,"currency":"eur","precisionType":"floorPrice"}}""",
            host.call("adInfoForFullscreen", "full"))
        assertEquals("true", host.call("showFullscreen", "full"))
        assertTrue(sent("onHaveAd full") && sent("onPauseForAd full") && sent("onResumeAfterAd full"))
        assertTrue(sent("countedImpression [full, admob]") && sent("""didCountImpression [full, {"adNetwork":"admob""""))
        // The cap is 1, so one shown impression reaches it, and a further reload answers "false".
        assertEquals("true", host.call("isFrequencyCapReachedForFullscreen", "full"))
        assertEquals("false", host.call("reloadFullscreen", "full"))
    }

    @Test
    fun rewardedShowRewardsOnlyInAResumedActivity() {
        init()
        host.call("createRewarded", "video")
        host.call("startRewardedAutoReload", "video")
        // While the activity is paused, showRewarded answers "false"; after resume it shows and
        // the reward is sent.
        host.line("@pause")
        assertEquals("false", host.call("showRewarded", "video"))
        host.line("@resume")
        assertEquals("true", host.call("showRewarded", "video"))
        assertTrue(sent("onReward video"))
    }

    @Test
    fun appOpenAdLoadsAndShows() {
        init()
        host.call("createAppOpenAd", "open")
        host.call("reloadAppOpenAd", "open")
        assertEquals("true", host.call("hasAdForAppOpenAd", "open"))
        assertEquals("true", host.call("showAppOpenAd", "open"))
        // Showing consumes the loaded app-open ad, so hasAd turns false.
        assertEquals("false", host.call("hasAdForAppOpenAd", "open"))
        assertTrue(sent("countedImpression [open, tappx]"))
    }

    @Test
    fun autoLoadBannerViewShowsTheBannerAlignedAndStopsOnDispose() {
        init()
        // The banner placement takes its size name as the second list element. The collapsible
        // options give a position and a delay in seconds.
        host.call("createBannerPlacement", listOf("banner", "banner468x60"))
        host.call("collapsibleBannerOptions", listOf("banner", mapOf("position" to "top", "minDelayInSeconds" to 2)))
        // Debug level makes the host print the view description that is checked next.
        host.call("setLogLevel", "debug")
        // An alignment of x 0, y 1 places the 468x60 banner bottom-center.
        host.line("""@view 4 {"name": "banner", "type": "autoLoad", "id": 4, "contentAlignment": {"x": 0, "y": 1}}""")
        assertTrue(printed.any { it.endsWith("view 4 AutoLoadBannerView: ['smaato test ad 468x60' 468x60 dp bottom-center]") })
        // Disposing the view turns the placement's auto reload off.
        host.line("@dispose 4")
        assertTrue(sdkSaid("collapsible TOP after 2s") && sdkSaid("banner: auto reload off"))
    }

    @Test
    fun multiSizeViewReportsOnItsOwnChannel() {
        init()
        host.call("createMultiSizePlacement", "banner")
        host.line("""@view 5 {"name": "banner", "type": "multiSize", "id": 5}""")
        // Each multi-size placement reports on its own channel, named after the placement.
        val channel = "net.daltevia.brivevel/multi-size-banner-banner"
        assertTrue(sent("$channel onLoaded") && sent("$channel onSizeChanged [300.0, 250.0]") && sent("onHaveAd banner"))
    }

    @Test
    fun multiSizeViewAfterADisposedOneGetsTheBanner() {
        init()
        host.call("createMultiSizePlacement", "banner")
        // The first view is created and disposed directly. The next view through "@view" still
        // receives the 300x250 banner.
        host.createView(5, FlutterHost.parse("""{"name": "banner", "type": "multiSize", "id": 5}"""))
        host.disposeView(5)
        host.line("""@view 6 {"name": "banner", "type": "multiSize", "id": 6}""")
        assertTrue(printed.any { it.endsWith("view 6 MultiSizeBannerView: ['smaato test ad 300x250' 300x250 dp]") })
    }

    @Test
    fun cachedViewTakesOneBannerFromTheCache() {
        init()
        // The cache holds one banner; the cached view reports on a channel built from the cache
        // name and the view id.
        host.call("createBannerCache", mapOf("placementName" to "cache", "size" to 1))
        host.line("""@view 6 {"name": "cache", "type": "cached", "id": 6}""")
        assertTrue(sent("cached-banner-cache-6 onSizeChanged [300.0, 250.0]") && sent("onBannerCacheLoaded [cache, 1]"))
        // Destroying the cache answers "null" the first time; after that the name is gone and the
        // call errors.
        assertEquals("null", host.call("destroyBannerCache", "cache"))
        assertEquals("error PLUGIN_ERROR: Placement not found", host.call("destroyBannerCache", "cache"))
    }

    @Test
    fun perPlacementTargetingFindsAnyKindOfPlacement() {
        init()
        host.call("createRewarded", "video")
        // The per-placement setters find a rewarded placement too. An unknown name gives
        // "Placement not found".
        host.call("setTargetingInfoForPlacement", listOf("video", mapOf("k" to listOf("v"))))
        host.call("setContentTargetingUrlForPlacement", listOf("video", "https://example.org/v"))
        assertTrue(sdkSaid("video: targeting {k=[v]}") && sdkSaid("video: content url https://example.org/v"))
        assertEquals("error PLUGIN_ERROR: Placement not found", host.call("setContentTargetingUrlForPlacement", listOf("nope", "u")))
    }
}
