/*
 * Shows the slot 1 splash ad and then opens MainActivity. The ad can arrive in three ways: from
 * tryShow in initData, from an AdEvent, or from a loaded ad that onResume finds. A delayed
 * jumpToMain acts as a fallback. It is cancelled only once showSplashAd attaches an ad view. After
 * that, a code 1 SwitchSetting or NameValue event triggers the jump. If a code 1 CountSetting
 * event sets adClicked, the next onResume jumps immediately. EventBus delivers all of these on the
 * main thread.
 */
package com.mr.wang.scan.main;

import android.content.Intent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mr.wang.scan.MainActivity;
import com.mr.wang.scan.R;
import com.qq.e.ads.splash.SplashAD;

import settings.model.AdEvent;
import settings.model.CountSetting;
import settings.model.NameValue;
import settings.model.SwitchSetting;
import ad.holder.AdHolder;
import ad.holder.AdWrapper;
import ad.loader3.AdLoader;
import app.ui.base.BaseActivity;
import app.support.ThreadHandlers;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity {

    public FrameLayout rootLayout;
    /**
     * Set only by a code 1 CountSetting event. While it is true, onResume jumps to MainActivity
     * instead of looking for a loaded ad.
     */
    public boolean adClicked;

    @Override
    public void initData() {
        AdLoader.AdLoaderHolder.instance.tryShow(1, null);
        // Fallback jump: if no ad view has been attached within 3500 ms, jumpToMain runs anyway.
        ThreadHandlers.mainHandler.postDelayed(jumpToMain, 3500);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initViews() {
        // rootLayout is looked up here. It must be set before showSplashAd runs, which
        // dereferences it without a check.
        EventBus.getDefault().register(this);
        rootLayout = findViewById(R.id.root);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the subscribers below from firing on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdDismiss(SwitchSetting e) {
        // Only slot 1 leads to the jump; other slots are ignored.
        if (e.code == 1) {
            jumpToMain.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdFailed(NameValue e) {
        if (e.code == 1) {
            jumpToMain.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClick(CountSetting e) {
        if (e.code == 1) {
            adClicked = true;
        }
    }

    /**
     * 加载广告
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoad(AdEvent event) {
        if (event.code == 1) {
            showSplashAd(event.payload);
        }
    }

    /**
     * 展示开屏广告
     */
    public final void showSplashAd(AdHolder ad){
        // The cast assumes the loader hands out AdWrapper instances; any other AdHolder throws
        // ClassCastException.
        AdWrapper wrapper = (AdWrapper) ad;
        Object rawAd = wrapper.adObject;
        TTSplashAd ttAd = rawAd instanceof TTSplashAd ? (TTSplashAd) rawAd : null;
        SplashAD cAd = null;
        if (rawAd != null) {
            // If the raw object is not itself a SplashAD, the wrapper is asked for one. The
            // TTSplashAd branch below still wins when both are present.
            cAd = (SplashAD) (rawAd instanceof SplashAD ? rawAd : wrapper.getAdAs(SplashAD.class));
        }
        // show stays false when neither type is found. In that case the fallback timer keeps
        // running and slot 1 is not released.
        boolean show = false;
        if(ttAd != null){
            show = true;
            // Once an ad view is on screen, the timed jump is cancelled, so the dismiss or failure
            // event decides when to leave.
            ThreadHandlers.mainHandler.removeCallbacks(jumpToMain);
            rootLayout.removeAllViews();
            rootLayout.addView(ttAd.getSplashView());
        } else if(cAd != null){
            show = true;
            ThreadHandlers.mainHandler.removeCallbacks(jumpToMain);
            rootLayout.removeAllViews();
            cAd.showAd(rootLayout);
        }
        if(show){
            AdLoader.AdLoaderHolder.instance.release(1);
        }
    }

    public Runnable jumpToMain = ()-> {
            // isFinishing blocks repeat starts when several triggers fire: the timer, the events
            // and onResume all run this same Runnable.
            if (!isFinishing()) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
            };

    @Override
    public void onResume() {
        super.onResume();
        if(adClicked){
            jumpToMain.run();
        } else {
            // Posting defers the lookup until after onResume returns. An ad that loaded while the
            // activity was in the background is shown at that point.
            ThreadHandlers.mainHandler.post(()-> {
                AdHolder splashAd = AdLoader.AdLoaderHolder.instance.getLoadedAd(1);
                if(splashAd != null){
                    showSplashAd(splashAd);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
