package brivevel.bridge

import com.taltator.zalvelin.BriveVel
import com.taltator.zalvelin.AdNetwork
import com.taltator.zalvelin.Placement
import net.daltevia.brivevel_flutter_plugin.json.convertAdNetworkToRaw
import wc.i_2

/**
 * Every callback passes its own method name to c. Callbacks with a network send a list of
 * placement name then converted network; the rest send the bare placement name.
 */
class BrivevelStatisticsChannel(private val methodChannel: i_2) : BriveVel.StatisticsListener {

    /**
     * Ad-space and mediation-cycle counts carry no network, so only the name is passed, not a
     * list.
     */
    override fun countedAdSpace(placement: Placement) {
        methodChannel.c("countedAdSpace", placement.name)
    }

    /**
     * List order is placement name, then network; keep it the same across all counted callbacks.
     */
    override fun countedClick(placement: Placement, network: AdNetwork) {
        methodChannel.c(
            "countedClick",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    override fun countedDirectDealImpression(placement: Placement, network: AdNetwork) {
        methodChannel.c(
            "countedDirectDealImpression",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    override fun countedImpression(placement: Placement, network: AdNetwork) {
        methodChannel.c(
            "countedImpression",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    override fun countedMediationCycle(placement: Placement) {
        methodChannel.c("countedMediationCycle", placement.name)
    }

    override fun countedNimpression(placement: Placement, network: AdNetwork) {
        methodChannel.c(
            "countedNimpression",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    override fun countedRequest(placement: Placement, network: AdNetwork) {
        methodChannel.c(
            "countedRequest",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    override fun countedResponse(placement: Placement, network: AdNetwork) {
        methodChannel.c(
            "countedResponse",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }

    override fun countedVimpression(placement: Placement, network: AdNetwork) {
        methodChannel.c(
            "countedVimpression",
            listOf(placement.name, convertAdNetworkToRaw(network))
        )
    }
}
