package billing.internal;

import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

/**
 * Defers a consume call. The token params and listener reach the client unchanged, and call always
 * returns null.
 */
public final class ConsumeTask implements Callable {

    public final b_2 billingClient;

    public final PurchaseTokenParams purchaseTokenParams;

    public final ConsumeResponseListener listener;

    public ConsumeTask(
            b_2 billingClient,
            PurchaseTokenParams purchaseTokenParams,
            ConsumeResponseListener listener) {
        this.billingClient = billingClient;
        this.purchaseTokenParams = purchaseTokenParams;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        this.billingClient.g0(this.purchaseTokenParams, this.listener);
        return null;
    }
}
