/*
 * Callable that defers a BillingClientImpl.acknowledgePurchase call so it can be submitted to an
 * executor. The client, request and callback are fixed at construction, and call() forwards them
 * unchanged and returns null, so any outcome reaches the caller through the callback.
 */
package billing.internal;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

public final class ClientCallTask implements Callable {

    public final BillingClientImpl billingClient;
    public final BillingRequest request;
    public final ResponseCallback callback;

    public ClientCallTask(
            BillingClientImpl billingClient,
            BillingRequest request,
            ResponseCallback callback) {
        this.billingClient = billingClient;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        this.billingClient.acknowledgePurchase(this.request, this.callback);
        return null;
    }
}
