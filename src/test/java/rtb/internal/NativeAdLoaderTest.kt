/*
 * Runs NativeAdLoader against a local AuctionServer that returns a hand-built OpenRTB-style bid
 * response. The helpers build native markup and a bid priced at 2.25; load points AuctionClient at
 * the server and waits for whichever delegate call arrives. The tests check price macro filling,
 * the order of trackers, the mapping from asset ids to fields, the parse and no-bid failures, and
 * that a load made before SDK initialisation waits in SdkInitializer's queue.
 */
package rtb.internal

import android.util.Log
import auction.AuctionClient
import com.rtb.sdk.RTBBidInfo
import com.rtb.sdk.RTBNativeAd
import com.rtb.sdk.RTBNativeAdLoadDelegate
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import rtbserver.AuctionServer
import startup.SdkInitializer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NativeAdLoaderTest {
    /**
     * Holds either the ad and its bid info, or the error message.
     */
    private class Outcome(val ad: RTBNativeAd?, val bidInfo: RTBBidInfo?, val error: String?)

    /**
     * An asset with an id and one typed sub-object, such as "title" with a "text" value.
     */
    private fun asset(id: Int, key: String, field: String, value: String) =
        JSONObject().put("id", id).put(key, JSONObject().put(field, value))

    /**
     * The link URL holds the literal ${AUCTION_PRICE} macro and has one click tracker. The
     * impression tracker is optional so a required-key failure can be tested.
     */
    private fun markup(assets: List<JSONObject>, withImpTrackers: Boolean = true) = JSONObject()
        .put("link", JSONObject().put("url", "https://ad.test/go?p=\${AUCTION_PRICE}").put("clicktrackers", JSONArray().put("https://ad.test/click")))
        .put("assets", JSONArray(assets))
        .apply { if (withImpTrackers) put("imptrackers", JSONArray().put("https://ad.test/imp")) }.toString()

    /**
     * withUrls adds a win URL, an ext event URL (both with the macro) and the "cur" currency EUR.
     */
    private fun bidResponse(adm: String, withUrls: Boolean): String {
        val bid = JSONObject().put("price", 2.25).put("adm", adm)
        if (withUrls) bid.put("nurl", "https://ad.test/win?p=\${AUCTION_PRICE}").put("ext", JSONObject().put("eventurl", "https://ad.test/ev?p=\${AUCTION_PRICE}"))
        val seat = JSONObject().put("bid", JSONArray().put(bid))
        return JSONObject().put("seatbid", JSONArray().put(seat)).apply { if (withUrls) put("cur", "EUR") }.toString()
    }

    /**
     * A null response makes the server answer with no bid. The initialised flag and the URL
     * property are global and set anew on every call.
     */
    private fun load(bidResponse: String?, initialised: Boolean = true, whileQueued: (CountDownLatch) -> Unit = {}) = AuctionServer(bidResponse).use { server ->
        SdkInitializer.initialized = initialised
        System.setProperty(AuctionClient.URL_PROPERTY, server.url)
        var outcome: Outcome? = null
        val done = CountDownLatch(1)
        NativeAdLoader(RuntimeEnvironment.getApplication(), object : RTBNativeAdLoadDelegate {
            override fun nativeAdDidReceiveAd(ad: RTBNativeAd, bidInfo: RTBBidInfo, networkName: String) {
                outcome = Outcome(ad, bidInfo, null)
                done.countDown()
            }

            override fun nativeAdDidFailToReceiveAd(errorMessage: String, networkName: String) {
                outcome = Outcome(null, null, errorMessage)
                done.countDown()
            }
        }).loadAd(AdConfiguration(3, "app.test"))
        // whileQueued runs before the 10 s wait, so a test can act while the load is still
        // pending.
        whileQueued(done)
        assertTrue(done.await(10, TimeUnit.SECONDS))
        outcome!!
    }

    @Test
    fun loadsAdWithPriceFilledAndEventUrlsFirst() {
        ShadowLog.setLoggable("RTB", Log.DEBUG)
        // Every macro becomes 2.25. The event URL goes ahead of the click trackers, and the win
        // URL ahead of the impression trackers.
        val out = load(bidResponse(markup(listOf(asset(1, "title", "text", "Hi"))), withUrls = true))
        val ad = out.ad!!
        assertEquals("Hi", ad.title)
        assertEquals("https://ad.test/go?p=2.25", ad.link)
        assertEquals(listOf("https://ad.test/ev?p=2.25", "https://ad.test/click"), ad.clickTrackers)
        assertEquals(listOf("https://ad.test/win?p=2.25", "https://ad.test/imp"), ad.impressionTrackers)
        assertEquals(RTBBidInfo(2.25f, "EUR", null, null), out.bidInfo)
        assertEquals(out.bidInfo, ad.bidInfo)
        assertTrue(ShadowLog.getLogsForTag("RTB").any { it.type == Log.DEBUG && it.msg.startsWith("[RTBNativeAdLoader] Native ad did load") })
    }

    @Test
    fun assetIdsMapToFieldsAndMissingValuesStayEmpty() {
        // Of the fields checked, title takes the later of two id-1 assets, description comes from
        // id 7 and previewUrl from the id-3 image. The bare id-2 asset sets nothing, and rating,
        // previewIconUrl and revealText stay null.
        val assets = listOf(asset(1, "title", "text", "first"), asset(1, "title", "text", "second"), asset(6, "data", "value", "six"),
            asset(5, "data", "value", "4.5"), asset(7, "data", "value", "desc"), JSONObject().put("id", 2), asset(3, "img", "url", "u3"))
        val out = load(bidResponse(markup(assets), withUrls = false))
        val ad = out.ad!!
        assertEquals(listOf("second", null, "desc", null, "u3", null), listOf(ad.title, ad.rating, ad.description, ad.previewIconUrl, ad.previewUrl, ad.revealText))
        assertEquals(listOf("https://ad.test/click"), ad.clickTrackers)
        assertEquals(listOf("https://ad.test/imp"), ad.impressionTrackers)
        // With no "cur" in the response, the currency is empty instead of EUR.
        assertEquals("", out.bidInfo!!.currency)
    }

    @Test
    fun missingRequiredKeysOrAuctionFailureReachDelegateAsFailure() {
        val parseError = "Failed to parse native ad response"
        // No assets and no impression trackers fail to parse, and so does an id-8 data asset with
        // a "text" field. The failure reaches the delegate as an error.
        assertEquals(parseError, load(bidResponse(markup(emptyList(), withImpTrackers = false), true)).error)
        assertEquals(parseError, load(bidResponse(markup(listOf(asset(8, "data", "text", "x"))), true)).error)
        assertEquals("No bid", load(null).error)
    }

    @Test
    fun loadWaitsForInitialisation() {
        // With the SDK not initialised, the load sits as one pending action. initialize runs it
        // and empties the queue.
        val out = load(bidResponse(markup(emptyList()), true), initialised = false) { done ->
            assertFalse(done.await(300, TimeUnit.MILLISECONDS))
            assertEquals(1, SdkInitializer.pendingActions.size)
            SdkInitializer.initialize()
        }
        assertTrue(out.ad != null && SdkInitializer.pendingActions.isEmpty())
    }
}
