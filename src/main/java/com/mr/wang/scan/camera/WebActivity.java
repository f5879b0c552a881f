/*
 * Opens a fixed survey page in a WebView with JavaScript, zoom gestures and cache-first loading
 * turned on. UrlOverrideWebClient handles page navigation. The back button and the system back key
 * step back through the WebView's history before the activity closes.
 */
package com.mr.wang.scan.camera;

import android.webkit.WebSettings;
import android.webkit.WebView;

import app.scan.camera.callbacks.LoadUrlRunnable;
import app.scan.camera.callbacks.UrlOverrideWebClient;
import app.scan.camera.callbacks.WebBackClickListener;
import app.ui.base.BaseActivity;

import com.mr.wang.scan.R;

public class WebActivity extends BaseActivity {

    public WebView webView;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    public void initViews() {
        findViewById(R.id.back).setOnClickListener(new WebBackClickListener(this));

        webView = findViewById(R.id.webview);
        // loadUrl is called before the settings below are applied.
        webView.loadUrl("https://survey.example/form");


        WebSettings settings = webView.getSettings();
        //设置JS是否可用，保持为true
        settings.setJavaScriptEnabled(true);
        //设置html的内容是否适应宽度
        settings.setUseWideViewPort(true);
        //切换内容大小适应屏幕的控制，保持为true
        settings.setLoadWithOverviewMode(true);
        //设置支持网页支持手势缩放
        settings.setSupportZoom(true);
        //设置为true，配合setDisplayZoomControls一起使用，去除系统缩放按钮，使得缩放手势起作用
        settings.setBuiltInZoomControls(true);
        //当支持手势缩放的时候，设置为false不会显示系统自带的缩放按钮
        settings.setDisplayZoomControls(false);
        //优先使用缓存，缓存不可用时从网络加载
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //允许对文件的操作
        settings.setAllowFileAccess(true);
        //自动支持处理JS创建的页面
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否加载图片资源
        settings.setLoadsImagesAutomatically(true);
        //设置默认字符编码为UTF-8
        settings.setDefaultTextEncodingName("utf-8");

        webView.setWebViewClient(new UrlOverrideWebClient(this));
    }


    /**
     * Wraps the load in a LoadUrlRunnable and hands it to runOnUiThread, which runs it at once on
     * the UI thread or posts it there from any other thread.
     */
    public void loadUrlInThread(WebView webView, String url) {
        runOnUiThread(new LoadUrlRunnable(this, webView, url));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while there is history, and only closes the activity once
        // none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
