package app.scan.camera.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mr.wang.scan.camera.WebActivity;

public class UrlOverrideWebClient extends WebViewClient {
    public final WebActivity activity;

    public UrlOverrideWebClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // The link is loaded in place by the call below, so the WebView need not load it too.
        activity.loadUrlInThread(view, url);
        return true;
    }
}
