/*
 * Bid configuration for a placement, adding nothing to BaseBid.
 */
package rtb.internal

internal class AdConfiguration(
    placementId: Int,
    bundleId: String
) : BaseBid(placementId, bundleId)
