package billing.internal;

import com.android.billingclient.api.g_2;

import java.util.concurrent.Callable;

/**
 * Invokes a() on the held params and always returns null.
 */
public final class PurchaseTokenReadTask implements Callable {

    public final g_2 params;

    public PurchaseTokenReadTask(g_2 params) {
        this.params = params;
    }

    @Override
    public final Object call() {
        params.a();
        return null;
    }
}
