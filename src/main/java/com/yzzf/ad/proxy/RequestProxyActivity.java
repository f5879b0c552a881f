/*
 * Puts each request in the static pending map, posts a RetryLaunchTask for it on the main handler,
 * and starts this activity. onCreate runs every queued request against itself, cancels their
 * retries, and finishes straight away. Everything runs on the main thread, which is why a plain
 * map is shared.
 */
package com.yzzf.ad.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.proxy.task.RetryLaunchTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A window-less Activity for ad requests that need one while the app has none at hand. A launch
 * that does not come up within RETRY_DELAY is tried again, attempts times in all.
 */
public class RequestProxyActivity extends Activity {

    public static final long RETRY_DELAY = 1000;
    /**
     * Insertion ordered, so requests run in the order they were queued. Queuing the same request
     * again keeps its first position but replaces its retry task.
     */
    public static final Map<ProxyRequest, RetryLaunchTask> pending = new LinkedHashMap<>();
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public interface ProxyRequest {
        void run(Activity activity);
    }

    public static void launch(Context context, ProxyRequest request, int attempts) {
        // With no attempts left, the request is dropped and nothing is launched.
        if (attempts <= 0) {
            pending.remove(request);
            return;
        }
        RetryLaunchTask retry = new RetryLaunchTask(context, request, attempts);
        pending.put(request, retry);
        handler.postDelayed(retry, RETRY_DELAY);
        context.startActivity(new Intent(context, RequestProxyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied and cleared before running, so a request that queues itself again from run goes
        // into a fresh round and does not change the map being looped over.
        Map<ProxyRequest, RetryLaunchTask> requests = new LinkedHashMap<>(pending);
        pending.clear();
        for (Map.Entry<ProxyRequest, RetryLaunchTask> entry : requests.entrySet()) {
            // The launch has arrived, so this request's retry must not fire.
            handler.removeCallbacks(entry.getValue());
            entry.getKey().run(this);
        }
        finish();
    }
}
