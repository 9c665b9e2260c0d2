/*
 * BaseBid with an extra read-only isExpired flag that is set at construction.
 */
package rtb.internal

internal class FlaggedBid(
    placementId: Int,
    bundleId: String,
    val isExpired: Boolean
) : BaseBid(placementId, bundleId)
