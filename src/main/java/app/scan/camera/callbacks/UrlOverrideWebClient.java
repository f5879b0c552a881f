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
        // Returning false lets the WebView go on loading the URL itself, as well as making the
        // call above.
        activity.loadUrlInThread(view, url);
        return false;
    }
}
