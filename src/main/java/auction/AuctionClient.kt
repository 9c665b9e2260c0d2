/*
 * Runs each bid request on a new thread: fetchBid posts a single-impression JSON request built
 * from the configuration, parse keeps the first bid of the first seat, and the outcome goes to the
 * listener on that background thread, not the caller's.
 */
package auction

import model.BidResponse
import org.json.JSONArray
import org.json.JSONObject
import rtb.internal.AdConfiguration
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Asks the auction server at the address in the system property [URL_PROPERTY] for a native bid,
 * off the calling thread, and tells the listener what came back.
 */
internal class AuctionClient {
    private var listener: AuctionListener? = null

    fun setListener(listener: AuctionListener) {
        this.listener = listener
    }

    fun requestBid(configuration: AdConfiguration) {
        thread(name = "RTBAuction") {
            val result = runCatching { fetchBid(configuration) }
            // The listener is read when the request ends, so one set in the meantime still hears
            // it; with none the result is dropped.
            val listener = listener ?: return@thread
            // A null response, from HTTP 204 or a body with no bid, becomes "No bid"; any thrown
            // error, including a missing server property, arrives as its message.
            result.fold(
                { response -> if (response != null) listener.onSuccess(response) else listener.onFailure("No bid") },
                { e -> listener.onFailure(e.message ?: e.toString()) })
        }
    }

    private fun fetchBid(configuration: AdConfiguration): BidResponse? {
        val address = System.getProperty(URL_PROPERTY)
            ?: throw IllegalStateException("No auction server: set the system property $URL_PROPERTY")
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(bidRequest(configuration).toString().toByteArray()) }
            // Only 204 and 200 are outcomes; any other code is an IOException, which requestBid
            // reports as a failure.
            return when (val code = connection.responseCode) {
                HttpURLConnection.HTTP_NO_CONTENT -> null
                HttpURLConnection.HTTP_OK -> parse(JSONObject(connection.inputStream.bufferedReader().use { it.readText() }))
                else -> throw IOException("Auction failed with HTTP $code")
            }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * One impression with id "1", the placement id as tagid and an empty native object.
     */
    private fun bidRequest(configuration: AdConfiguration) = JSONObject()
        .put("imp", JSONArray().put(JSONObject().put("id", "1").put("tagid", configuration.placementId.toString()).put("native", JSONObject())))
        .put("app", JSONObject().put("bundle", configuration.bundleId))

    /** The first bid of the first seat, or null (no bid) when there is none. */
    private fun parse(json: JSONObject): BidResponse? {
        val bid = json.optJSONArray("seatbid")?.optJSONObject(0)?.optJSONArray("bid")?.optJSONObject(0) ?: return null
        val ext = bid.optJSONObject("ext") ?: JSONObject()
        // adm and price are required: a missing one throws JSONException and the auction fails,
        // while the other fields are null when absent.
        return BidResponse(
            bid.getString("adm"),
            bid.getDouble("price").toFloat(),
            bid.optString("nurl", null),
            ext.optString("eventurl", null),
            json.optString("cur", null),
            ext.optString("token", null),
            ext.optString("tokentype", null))
    }

    companion object {
        const val URL_PROPERTY = "rtb.auction.url"
    }
}
