/*
 * Holds the placement and bundle shared by every bid type, plus a price and payload that start
 * null.
 */
package rtb.internal

internal abstract class BaseBid(
    val placementId: Int,
    val bundleId: String
) {
    var price: Float? = null
    var payload: String? = null
}
