/*
 * Holds a WebView and a URL so that running it loads that URL into that view, wherever a Runnable
 * is expected.
 */
package app.scan.camera.callbacks;

import android.webkit.WebView;

import com.mr.wang.scan.camera.WebActivity;

public class LoadUrlRunnable implements Runnable{
    public final WebView view;
    public final String url;

    public LoadUrlRunnable(WebActivity activity, WebView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        view.loadUrl(url);
    }
}
