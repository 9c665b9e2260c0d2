/*
 * Requests a native ad through an auction client and turns a winning bid into an RTBNativeAd for
 * the load delegate. The init block wires the listener, so every later loadAd result arrives
 * there. On success the price macro is filled, bid info is built and the markup is parsed as JSON.
 * A parse failure and an auction failure both end in nativeAdDidFailToReceiveAd, tagged with the
 * network name.
 */
package rtb.internal

import android.content.Context
import android.util.Log
import auction.AuctionClient
import auction.AuctionListener
import auction.PendingAuctionRequest
import com.rtb.sdk.RTBBidInfo
import com.rtb.sdk.RTBNativeAd
import com.rtb.sdk.RTBNativeAdLoadDelegate
import core.ContextHolder
import core.Logger
import core.TagProvider
import model.BidResponse
import org.json.JSONObject
import org.json.JSONTokener
import startup.SdkInitializer

internal class NativeAdLoader(
    context: Context,
    val loadListener: RTBNativeAdLoadDelegate) {

    /**
     * Sent as the network name with every success and failure callback.
     */
    private val networkName = "Gravite"
    private val logTag = TagProvider { "RTBNativeAdLoader" }
    private val auctionClient = AuctionClient()

    init {
        val listener = object : AuctionListener {
            override fun onSuccess(response: BidResponse) {
                // Fill the auction price macro in the markup and tracking URLs
                response.adMarkup = response.adMarkup.replace("\${AUCTION_PRICE}", response.price.toString())
                // A null URL stays null, and a present one gets the same price text; for example,
                // a price of 1.5 fills the macro as 1.5.
                response.notificationUrl = response.notificationUrl?.replace("\${AUCTION_PRICE}", response.price.toString())
                response.eventUrl = response.eventUrl?.replace("\${AUCTION_PRICE}", response.price.toString())
                // A missing currency is sent as an empty string.
                val bidInfo = RTBBidInfo(
                    response.price,
                    response.currency ?: "",
                    response.token,
                    response.tokenType
                )
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(logTag, "Native ad did load with bid: $bidInfo"))
                }
                // A null parse result takes the failure path; otherwise bidInfo is set on the ad
                // before the delegate receives it.
                parseNativeAd(response.adMarkup, response.eventUrl, response.notificationUrl)?.run {
                    this.bidInfo = bidInfo
                    loadListener.nativeAdDidReceiveAd(this, bidInfo, networkName)
                } ?: run {
                    loadListener.nativeAdDidFailToReceiveAd("Failed to parse native ad response", networkName)
                }

            }

            override fun onFailure(errorMessage: String) {
                if (Logger.isLoggable(Log.DEBUG)) {
                    Logger.log(Log.DEBUG, Logger.formatMessage(logTag, "Native ad failed to load with error: $errorMessage"))
                }
                loadListener.nativeAdDidFailToReceiveAd(errorMessage, networkName)
            }
        }
        // Only the application context is stored, never the context passed in.
        ContextHolder.initialize(context.applicationContext)
        auctionClient.setListener(listener)
    }

    fun loadAd(configuration: AdConfiguration) {
        // Each call wraps the configuration in a new request. The initialized check and the
        // queueing share the SdkInitializer lock, so the request is either run at once or added to
        // pendingActions, not both.
        val request = PendingAuctionRequest(configuration, auctionClient)
        // Run now if the SDK is initialized, otherwise queue until it is
        synchronized(SdkInitializer) {
            if (SdkInitializer.initialized) {
                request.invoke()
            } else {
                SdkInitializer.pendingActions.add(request)
            }
        }
    }

    /**
     * Any exception while reading the JSON, such as a missing required key or a body that is not
     * an object, is caught and gives null.
     */
    private fun parseNativeAd(response: String?, eventUrl: String?, notifUrl: String?): RTBNativeAd? {
        return try {
            val clickTrackers = arrayListOf<String>()
            val imprTrackers = arrayListOf<String>()
            // The auction's event URL leads the click trackers and its notification URL leads the
            // impression trackers; markup trackers follow in array order.
            eventUrl?.let { clickTrackers.add(it) }
            notifUrl?.let { imprTrackers.add(it) }
            val json = JSONObject(JSONTokener(response))
            // link.url, link.clicktrackers, imptrackers and assets are read with getters that
            // throw when the key is absent, so any missing one fails the whole parse.
            val link = json.getJSONObject("link").let { linkObject ->
                val url = linkObject.getString("url")
                val clickTrackersJ = linkObject.getJSONArray("clicktrackers")
                (0 until clickTrackersJ.length()).forEach { clickTrackers.add(clickTrackersJ.getString(it)) }
                url
            }
            val imprTrackersJ = json.getJSONArray("imptrackers")
            (0 until imprTrackersJ.length()).forEach { imprTrackers.add(imprTrackersJ.getString(it)) }
            var title: String? = null
            var desc: String? = null
            var revealText: String? = null
            var previewIconUrl: String? = null
            var previewUrl: String? = null
            var rating: Int? = null
            var ctaText: String? = null

            val assets = json.getJSONArray("assets")
            for (i in 0 until assets.length()) {
                val item = assets.getJSONObject(i)
                // Every asset needs an integer id. Ids other than 1 to 5, 7 and 8 are skipped, and
                // a repeated id overwrites the earlier value. An asset without its expected
                // sub-object leaves that field null.
                when (item.getInt("id")) {
                    1 -> title = item.optJSONObject("title")?.getString("text")

                    2 -> previewIconUrl = item.optJSONObject("img")?.getString("url")

                    3 -> previewUrl = item.optJSONObject("img")?.getString("url")

                    4 -> revealText = item.optJSONObject("data")?.getString("value")

                    // Text that is not an integer gives null; for example, "4.5" or "five".
                    5 -> rating = item.optJSONObject("data")?.getString("value")?.toIntOrNull()

                    7 -> desc = item.optJSONObject("data")?.getString("value")

                    8 -> ctaText = item.optJSONObject("data")?.getString("value")
                }
            }

            RTBNativeAd(
                title,
                desc,
                revealText,
                previewIconUrl,
                previewUrl,
                rating,
                ctaText,
                link,
                clickTrackers,
                imprTrackers)
        } catch (e: Exception) {
            if (Logger.isLoggable(Log.DEBUG)) {
                Logger.logThrowable(Log.DEBUG, Logger.formatMessage(logTag, "Native ad failed to parse assets"), e)
            }

            null
        }
    }

}
