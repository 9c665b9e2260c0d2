package model

/**
 * The winning bid of an auction: its markup and tracking URLs (macros still in them), price and
 * the token that identifies it.
 */
class BidResponse(
    var adMarkup: String,
    val price: Float,
    var notificationUrl: String?,
    var eventUrl: String?,
    val currency: String?,
    val token: String?,
    val tokenType: String?
)
