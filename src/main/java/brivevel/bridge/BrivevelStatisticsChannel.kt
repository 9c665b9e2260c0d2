/*
 * Relays each BriveVel statistics callback to Flutter as one invokeMethod call on the shared
 * channel, with nothing buffered, filtered or merged. Events that carry a network pass it through
 * convertAdNetworkToRaw first, so Flutter receives the converted value rather than the SDK object.
 * Changing any method-name string breaks the match with whatever handles it on the Flutter side.
 */
package brivevel.bridge

import com.taltator.zalvelin.BriveVel
import com.taltator.zalvelin.AdNetwork
import com.taltator.zalvelin.Placement
import net.daltevia.brivevel_flutter_plugin.json.convertAdNetworkToRaw
import io.flutter.plugin.common.MethodChannel

/**
 * Every callback passes its own method name to invokeMethod. Callbacks with a network send a list of
 * placement name then converted network; the rest send the bare placement name.
 */
class BrivevelStatisticsChannel(private val methodChannel: MethodChannel) : BriveVel.StatisticsListener {

    /**
     * The payload here is a plain String, so a handler that reads it as a list would fail.
     */
    override fun countedAdSpace(placement: Placement) {
        methodChannel.invokeMethod("countedAdSpace", placement.name)
    }

    override fun countedClick(placement: Placement, network: AdNetwork) {
        methodChannel.invokeMethod(
            "countedClick",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    /**
     * Uses its own method name, separate from countedImpression, so direct-deal counts arrive
     * apart from ordinary ones.
     */
    override fun countedDirectDealImpression(placement: Placement, network: AdNetwork) {
        methodChannel.invokeMethod(
            "countedDirectDealImpression",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    override fun countedImpression(placement: Placement, network: AdNetwork) {
        methodChannel.invokeMethod(
            "countedImpression",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    /**
     * Like countedAdSpace, this sends a String payload with no network.
     */
    override fun countedMediationCycle(placement: Placement) {
        methodChannel.invokeMethod("countedMediationCycle", placement.name)
    }

    override fun countedNimpression(placement: Placement, network: AdNetwork) {
        methodChannel.invokeMethod(
            "countedNimpression",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    override fun countedRequest(placement: Placement, network: AdNetwork) {
        methodChannel.invokeMethod(
            "countedRequest",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    /**
     * Same payload shape as countedRequest; only the method name tells a response from a request.
     */
    override fun countedResponse(placement: Placement, network: AdNetwork) {
        methodChannel.invokeMethod(
            "countedResponse",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    override fun countedVimpression(placement: Placement, network: AdNetwork) {
        methodChannel.invokeMethod(
            "countedVimpression",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }
}
