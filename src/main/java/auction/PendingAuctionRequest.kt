package auction

import rtb.internal.AdConfiguration

/**
 * An auction that can wait in SdkInitializer's queue; invoking it runs the auction.
 */
internal class PendingAuctionRequest(
    private val configuration: AdConfiguration,
    private val auctionClient: AuctionClient
) : () -> Unit {
    override fun invoke() = auctionClient.requestBid(configuration)
}
