// Stand-in for the RTB auction server (an ad service): on this machine, it answers every bid request with the bid response it was given, or with no bid (204).
package rtbserver

import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress

class AuctionServer(private val bidResponse: String?) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/auction") { exchange ->
            exchange.requestBody.use { it.readBytes() }
            val body = bidResponse?.toByteArray()
            exchange.sendResponseHeaders(if (body == null) HttpURLConnection.HTTP_NO_CONTENT else HttpURLConnection.HTTP_OK, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    val url get() = "http://127.0.0.1:${server.address.port}/auction"

    override fun close() = server.stop(0)
}
