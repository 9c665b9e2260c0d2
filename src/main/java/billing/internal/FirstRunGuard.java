package billing.internal;

import android.content.Context;

/**
 * Records the first initialization; the result is always false.
 */
public abstract class FirstRunGuard {

    public static boolean initialized;

    public static synchronized boolean markInitialized(Context context) {
        // Only the first call sets the flag. Repeat calls leave the state unchanged.
        if (initialized) {
            return false;
        }

        initialized = true;

        return false;
    }
}
