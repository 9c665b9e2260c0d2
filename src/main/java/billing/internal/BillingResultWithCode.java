/*
 * Immutable pair of a BillingResult and a separate int response code, so one return value can
 * carry both; the getters return the final fields as stored.
 */
package billing.internal;

import com.android.billingclient.api.BillingResult;

public final class BillingResultWithCode {

    public final BillingResult billingResult;

    public final int responseCode;

    public BillingResultWithCode(BillingResult billingResult, int responseCode) {
        this.billingResult = billingResult;
        this.responseCode = responseCode;
    }

    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    public final int getResponseCode() {
        return this.responseCode;
    }
}
