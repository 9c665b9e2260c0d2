/*
 * Callable that queries purchase history for one product type and hands the outcome to a listener
 * on the thread that runs call(). call() runs the static BillingClientImpl.queryPurchaseHistory
 * with the captured client and type. It then splits the returned PurchaseHistoryResult into its
 * BillingResult and record list and passes both to onPurchaseHistoryResponse. The list is
 * forwarded exactly as the result holds it, and call() returns null.
 */
package billing.internal;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientImpl;

import java.util.List;
import java.util.concurrent.Callable;

public final class PurchaseHistoryQueryTask implements Callable {

    public final BillingClientImpl billingClient;
    public final String productType;
    public final PurchaseHistoryResponseListener listener;

    public PurchaseHistoryQueryTask(BillingClientImpl billingClient, String productType, PurchaseHistoryResponseListener listener) {
        this.productType = productType;
        this.listener = listener;
        this.billingClient = billingClient;
    }

    @Override
    public final Object call() {
        PurchaseHistoryResult purchaseHistoryResult = BillingClientImpl.queryPurchaseHistory(this.billingClient, this.productType);
        BillingResult billingResult = purchaseHistoryResult.getBillingResult();
        List purchaseHistoryRecordList = purchaseHistoryResult.getPurchases();

        this.listener.onPurchaseHistoryResponse(billingResult, purchaseHistoryRecordList);
        return null;
    }
}
