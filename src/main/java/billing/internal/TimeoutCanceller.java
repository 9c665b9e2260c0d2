/*
 * When run, cancels the watched Future if it has not finished, interrupting the thread running it.
 * It then writes the "taking too long" message through zzb.zzk and runs the optional timeout
 * action.
 */
package billing.internal;

import com.google.android.gms.internal.play_billing.zzb;

import java.util.concurrent.Future;

public final class TimeoutCanceller implements Runnable {

    public final Future future;

    public final Runnable timeoutAction;

    public TimeoutCanceller(Future future, Runnable timeoutAction) {
        this.future = future;

        this.timeoutAction = timeoutAction;
    }

    @Override
    public final void run() {
        Future future = this.future;

        // A finished or already cancelled task is left alone, and the timeout action does not run
        // in that case.
        if (future.isDone() || future.isCancelled()) {
            return;
        }

        Runnable timeoutAction = this.timeoutAction;

        future.cancel(true);

        zzb.zzk("BillingClient", "Async task is taking too long, cancel it!");

        // A null action is allowed; cancellation and the log message still happen without it.
        if (timeoutAction != null) {
            timeoutAction.run();
        }
    }
}
