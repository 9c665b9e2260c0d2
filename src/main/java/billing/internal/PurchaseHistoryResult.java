/*
 * Immutable pair of a BillingResult and the purchase history list returned with it. The list is
 * kept by reference, not copied, so changes made through getPurchases() are seen by every holder.
 */
package billing.internal;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class PurchaseHistoryResult {
    public final List purchases;
    public final BillingResult billingResult;

    public PurchaseHistoryResult(
            BillingResult billingResult,
            List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }

    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    public final List getPurchases() {
        return this.purchases;
    }
}
