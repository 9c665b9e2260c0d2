/*
 * Callable that queries purchases of one product type through BillingClientImpl.queryPurchases and
 * reports the outcome to a listener from the thread that runs call(). The client, type and
 * listener are captured at construction, and call() returns null in either branch.
 */
package billing.internal;

import com.android.billingclient.api.BillingClientImpl;
import com.google.android.gms.internal.play_billing.zzai;

import java.util.concurrent.Callable;

public final class PurchasesQueryTask implements Callable {

    public final BillingClientImpl billingClient;
    public final String productType;
    public final PurchasesQueryResponseListener listener;

    public PurchasesQueryTask(BillingClientImpl billingClient, String productType, PurchasesQueryResponseListener listener) {
        this.productType = productType;
        this.listener = listener;
        this.billingClient = billingClient;
    }

    @Override
    public final Object call() {
        PurchasesResult purchasesResult = BillingClientImpl.queryPurchases(this.billingClient, this.productType, 9);
        // When the result holds no list, the listener gets zzai.zzk() in place of null, paired
        // with the same BillingResult.
        if (purchasesResult.getPurchases() != null) {
            this.listener.onPurchasesQueryResponse(purchasesResult.getBillingResult(), purchasesResult.getPurchases());
        } else {
            this.listener.onPurchasesQueryResponse(purchasesResult.getBillingResult(), zzai.zzk());
        }
        return null;
    }
}
