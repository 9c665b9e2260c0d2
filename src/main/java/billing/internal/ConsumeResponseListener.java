/*
 * Callback that receives the outcome of a consume request along with the purchase token it
 * concerned.
 */
package billing.internal;

import com.android.billingclient.api.BillingResult;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
