/*
 * Runnable that calls RequestProxyActivity.launch again with one fewer attempt. For example, a
 * task built with 3 launches with 2, so each retry counts down.
 */
package app.proxy.task;

import android.content.Context;

import com.yzzf.ad.proxy.RequestProxyActivity;

public final class RetryLaunchTask implements Runnable {

    private final Context context;
    private final RequestProxyActivity.ProxyRequest listener;
    private final int attempts;

    @Override
    public final void run() {
        RequestProxyActivity.launch(this.context, this.listener, this.attempts - 1);
    }

    public RetryLaunchTask(Context context, RequestProxyActivity.ProxyRequest listener, int attempts)  {
        this.context = context;
        this.listener = listener;
        this.attempts = attempts;
    }
}
