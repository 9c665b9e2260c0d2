/*
 * Callable that wraps BillingClientImpl.consume so the call can run on an executor. The client,
 * token parameters and listener are captured at construction. call() passes them on and itself
 * returns null, which leaves any result to the ConsumeResponseListener.
 */
package billing.internal;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

public final class ConsumeTask implements Callable {

    public final BillingClientImpl billingClient;

    public final PurchaseTokenParams purchaseTokenParams;

    public final ConsumeResponseListener listener;

    public ConsumeTask(
            BillingClientImpl billingClient,
            PurchaseTokenParams purchaseTokenParams,
            ConsumeResponseListener listener) {
        this.billingClient = billingClient;
        this.purchaseTokenParams = purchaseTokenParams;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        this.billingClient.consume(this.purchaseTokenParams, this.listener);
        return null;
    }
}
