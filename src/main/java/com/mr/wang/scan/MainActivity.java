/*
 * Main screen: a pager that cannot be swiped shows three fragments (home, documents, settings),
 * switched by a bottom navigation bar, and the screen also displays ads for slot 2. initViews
 * relies on initLayout having set the content view, and initData relies on initViews having found
 * the views. EventBus delivers ad-load and click events between registration in initLayout and
 * unregistration in onDestroy. The resumed flag gates every show attempt. After an ad is shown,
 * the slot is released.
 */
package com.mr.wang.scan;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mr.wang.scan.widget.BottomNavigationView;
import com.mr.wang.scan.widget.NoScrollViewPager;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import app.ads.sdk.ActivityHolder;
import settings.model.AdEvent;
import settings.model.CountSetting;
import ad.holder.AdHolder;
import ad.holder.AdWrapper;
import ad.holder.NativeExpressAdHolder;
import ad.loader3.AdLoader.AdLoaderHolder;
import ad.loader3.AdLog;
import app.support.ThreadHandlers;
import app.ui.base.BaseActivity;
import app.ui.base.BaseFragment;
import app.ui.base.FragmentListAdapter;
import app.scan.ui.DocumentFragment;
import app.scan.ui.HomeFragment;
import app.scan.ui.SettingsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnTabSelectListener {

    public NoScrollViewPager viewPager;
    public BottomNavigationView bottomNavigation;
    public FragmentListAdapter<BaseFragment> adapter;
    public UnifiedInterstitialAD interstitialAd;
    public TTNativeExpressAd expressAd;
    /**
     * Starts true, so a show attempt before the first onResume is not blocked; onPause clears it.
     */
    public boolean resumed = true;

    @Override
    public void initViews() {
        viewPager = findViewById(R.id.view_pager);
        bottomNavigation = findViewById(R.id.bottom_navigation);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_main);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        adapter = new FragmentListAdapter<>(this);
        adapter.fragments.add(new HomeFragment());
        adapter.fragments.add(new DocumentFragment());
        adapter.fragments.add(new SettingsFragment());
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (3) keeps every fragment alive instead of recreating it
        // when tabs change.
        viewPager.setOffscreenPageLimit(adapter.fragments.size());
        bottomNavigation.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelected(int position) {
        // The tab index is used directly as the page index, so the add order in initData must
        // match the tab order.
        viewPager.setCurrentItem(position);
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Slot 2 is requested through tryShow, then any ad already loaded for it is shown at once;
        // onAdLoad covers ads that finish loading later.
        AdLoaderHolder.instance.tryShow(2, new ActivityHolder(this));
        showAd(AdLoaderHolder.instance.getLoadedAd(2));
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Earlier express ads were destroyed when replaced; the ones held now go here.
        if (expressAd != null) {
            AdLog.destroyAd(expressAd);
        }
        if (interstitialAd != null) {
            AdLog.destroyAd(interstitialAd);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoad(AdEvent event) {
        if (event.code == 2/*插屏*/) {
            // The show is posted rather than called directly, so it runs in a later main-thread
            // pass after this event dispatch returns.
            ThreadHandlers.mainHandler.post(() -> showAd(AdLoaderHolder.instance.getLoadedAd(2)));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClick(CountSetting setting) {
        // A click on slot 2 closes the open interstitial.
        if (setting.code == 2 && interstitialAd != null) {
            interstitialAd.close();
        }
    }

    // Shows the loaded ad while the activity is in the foreground, preferring the express ad
    public final void showAd(AdHolder adHolder) {
        if (!resumed) {
            return;
        }
        if (adHolder != null) {
            // The cast requires every AdHolder passed in to be an AdWrapper; any other type throws
            // ClassCastException.
            AdWrapper adWrapper = (AdWrapper) adHolder;
            NativeExpressAdHolder expressAdHolder = null;
            if (adWrapper.adObject != null) {
                // The wrapped object is used directly when it is an express holder; otherwise
                // getAdAs is asked for one.
                expressAdHolder = (adWrapper.adObject instanceof NativeExpressAdHolder) ?
                        (NativeExpressAdHolder) adWrapper.adObject : adWrapper.getAdAs(NativeExpressAdHolder.class);
            }
            // Recomputed on every call, so a wrapper without an interstitial clears the field, and
            // onAdClick then has nothing to close.
            interstitialAd = (adWrapper.adObject != null && adWrapper.adObject instanceof UnifiedInterstitialAD) ?
                    (UnifiedInterstitialAD) adWrapper.adObject : null;
            if (expressAdHolder != null && expressAdHolder.expressAd != null) {
                // the express ad shown before is released when a new one takes its place
                if (expressAd != null && expressAd != expressAdHolder.expressAd) AdLog.destroyAd(expressAd);
                expressAd = expressAdHolder.expressAd;
                expressAd.showInteractionExpressAd(this);
            } else if (interstitialAd != null && interstitialAd.isValid()) {
                interstitialAd.show(this);
            } else {
                // Nothing was shown, so return without releasing; the loaded ad stays available
                // for the next attempt.
                return;
            }
            // Slot 2 is released only after an express or interstitial ad was actually shown.
            AdLoaderHolder.instance.release(2);
        }
    }
}
