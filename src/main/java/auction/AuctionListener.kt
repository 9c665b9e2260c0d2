package auction

import model.BidResponse

/**
 * Hears the outcome of one auction: the winning bid, or the reason there is none.
 */
interface AuctionListener {
    fun onSuccess(response: BidResponse)
    fun onFailure(errorMessage: String)
}
