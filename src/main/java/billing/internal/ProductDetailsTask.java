/*
 * Callable that runs BillingClientImpl.getBillingConfig with a captured Bundle and listener, so
 * the request can be submitted to an executor. call() returns null, so callers see any outcome
 * only through the listener passed in.
 */
package billing.internal;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;

import java.util.concurrent.Callable;

public final class ProductDetailsTask implements Callable {

    public final BillingClientImpl billingClient;
    public final Bundle bundle;
    public final ProductDetailsResponseListener listener;

    public ProductDetailsTask(BillingClientImpl billingClient, Bundle bundle, ProductDetailsResponseListener listener) {
        this.billingClient = billingClient;
        this.bundle = bundle;
        this.listener = listener;
    }

    @Override
    public final Object call() {
        this.billingClient.getBillingConfig(this.bundle, this.listener);
        return null;
    }
}
