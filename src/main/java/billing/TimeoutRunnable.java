package billing;

import com.google.android.gms.internal.play_billing.Q_2;

import java.util.concurrent.Future;

/**
 * A [Runnable] that wraps a [Future] and a [Runnable] that defines
 * how to handle when the execution of the [Future] times out.
 */
public final class TimeoutRunnable implements Runnable {

    public final Future future;
    public final Runnable timeoutAction;

    public TimeoutRunnable(Future future, Runnable timeoutAction) {
        this.future = future;
        this.timeoutAction = timeoutAction;
    }

    /**
     * Meant to run once the time limit has passed. If the future has already finished, it does
     * nothing.
     */
    @Override public final void run() {
        if (future.isDone() || future.isCancelled()) {
            // no-op if the future is already done or cancelled.
            return;
        }

        Runnable timeoutAction = this.timeoutAction;
        // The task is cancelled with interruption before the timeout action runs. A null action is
        // allowed.
        future.cancel(true);
        Q_2.l(
                "BillingClient",
                "Async task is taking too long, cancel it!");
        if (timeoutAction != null) {
            timeoutAction.run();
        }
    }
}
