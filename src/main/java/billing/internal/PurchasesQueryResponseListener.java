/*
 * Callback that PurchasesQueryTask invokes with a BillingResult and a purchase list.
 */
package billing.internal;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchasesQueryResponseListener {

    public void onPurchasesQueryResponse(BillingResult billingResult, List purchases);
}
