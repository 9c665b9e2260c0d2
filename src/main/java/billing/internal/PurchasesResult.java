/*
 * Immutable pair of a BillingResult and a purchase list; the constructor accepts a null list,
 * which PurchasesQueryTask checks for before it notifies its listener.
 */
package billing.internal;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class PurchasesResult {
    public final List purchases;
    public final BillingResult billingResult;

    public PurchasesResult(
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
