/*
 * Callback that PurchaseHistoryQueryTask invokes with the BillingResult and history records of one
 * query.
 */
package billing.internal;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public interface PurchaseHistoryResponseListener {

    void onPurchaseHistoryResponse(BillingResult billingResult, List purchaseHistoryRecordList);
}
