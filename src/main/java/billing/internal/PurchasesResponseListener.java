/*
 * Callback interface that takes a BillingResult and a list of purchases.
 */
package billing.internal;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchasesResponseListener {

    void onPurchasesResponse(BillingResult billingResult, List purchases);
}
