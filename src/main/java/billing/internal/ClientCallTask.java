package billing.internal;

import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

/**
 * Defers one client call with its request and callback. The outcome goes to the callback, and call
 * always returns null.
 */
public final class ClientCallTask implements Callable {

    public final b_2 billingClient;
    public final BillingRequest request;
    public final ResponseCallback callback;

    public ClientCallTask(
            b_2 billingClient,
            BillingRequest request,
            ResponseCallback callback) {
        this.billingClient = billingClient;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        this.billingClient.f0(this.request, this.callback);
        return null;
    }
}
