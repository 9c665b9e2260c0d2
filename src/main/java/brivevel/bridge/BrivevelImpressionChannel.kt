/*
 * Turns each counted impression into an ImpressionRaw and sends it to Flutter as one method call
 * carrying the placement name and that object's JSON form.
 */
package brivevel.bridge

import com.taltator.zalvelin.BriveVelImpression
import com.taltator.zalvelin.ImpressionListener
import com.taltator.zalvelin.Placement
import net.daltevia.brivevel_flutter_plugin.json.ImpressionRaw
import net.daltevia.brivevel_flutter_plugin.json.convertAdNetworkToRaw
import net.daltevia.brivevel_flutter_plugin.json.createPriceInfoRaw
import net.daltevia.brivevel_flutter_plugin.json.toJsonImpressionRaw
import io.flutter.plugin.common.MethodChannel

class BrivevelImpressionChannel(private val methodChannel: MethodChannel) : ImpressionListener {

    override fun didCountImpression(placement: Placement, impression: BriveVelImpression) {

        val priceInfo = createPriceInfoRaw(impression.priceInfo)

        // Fields go in constructor order: banner size, converted network, network key, direct-deal
        // flag, then the price info built above.
        val impressionRaw = ImpressionRaw(
            impression.bannerSize,
            convertAdNetworkToRaw(impression.adNetwork),
            impression.networkKey,
            impression.isDirectDeal,
            priceInfo
        )

        // The payload is a two-element list with the placement name first.
        methodChannel.invokeMethod(
            "didCountImpression",
            listOf(placement.name, impressionRaw.toJsonImpressionRaw())
        )
    }
}
