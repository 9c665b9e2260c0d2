/*
 * BaseBid subtype that adds no fields or behavior.
 */
package rtb.internal

internal class SimpleBid(
    placementId: Int,
    bundleId: String) : BaseBid(placementId, bundleId)
