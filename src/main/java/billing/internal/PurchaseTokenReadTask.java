package billing.internal;

import com.android.billingclient.api.AcknowledgePurchaseParams;

import java.util.concurrent.Callable;

/**
 * Invokes getPurchaseToken() on the held params and always returns null.
 */
public final class PurchaseTokenReadTask implements Callable {

    public final AcknowledgePurchaseParams params;

    public PurchaseTokenReadTask(AcknowledgePurchaseParams params) {
        this.params = params;
    }

    @Override
    public final Object call() {
        params.getPurchaseToken();
        return null;
    }
}
