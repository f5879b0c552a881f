// Stand-in for LitePal's async executors (LitePal is not served here): the database work is done at once,
// and the result reaches the listener on the main looper, as LitePal's own callbacks do.
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

public class AsyncExecutor<R, L> {

    public interface Delivery<R, L> {
        void deliver(L listener, R result);
    }

    private final R result;
    private final Delivery<R, L> delivery;

    public AsyncExecutor(R result, Delivery<R, L> delivery) {
        this.result = result;
        this.delivery = delivery;
    }

    /**
     * The work has run even if listen is never called; LitePal starts it only here.
     */
    public void listen(final L listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> delivery.deliver(listener, result));
        }
    }
}
