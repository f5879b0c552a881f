/*
 * Loads native template ads from the network named by a fetched config (GDT, TT, KS or the
 * MhNativeAd path) and passes them to a NativeExpressListener as DspNativeExpressAdView wrappers.
 * The constructor calls loadConfig. configSuccess stores the config and sends message 4 to the
 * handler. dspAdLoad then picks one platform-specific loader by the config's platform value. Each
 * loader reports event "9" before its request and "10" on fill, and hands any error or empty
 * result to adDspManager.onAdNextConfig so the next config can be tried. The GDT and Mh paths
 * build their ad object at once but only request ads after loadAd has set wantLoad; loadAd also
 * re-issues the request when the object already exists.
 */
package com.selroren.dsp.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.selroren.dsp.config.AdConstant;
import com.selroren.dsp.listener.NativeExpressListener;
import com.selroren.dsp.manager.MhAdManagerHolder;
import com.selroren.dsp.model.AdDspConfig;
import com.selroren.dsp.model.AdPlatForm;
import com.selroren.dsp.utils.HttpUtils;
import com.selroren.dsp.utils.RfUtil;
import com.selroren.dsp.utils.StringToLongUtil;
import com.selroren.dsp.widget.AdViewContainer;
import com.selroren.dsp.widget.DspNativeExpressAdView;
import com.selroren.madsdk.util.AppUtil;
import com.selroren.madsdk.util.Log;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import mhsdk.core.MhNativeAd;
import mhsdk.core.SdkInitializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Relies on fields inherited from BaseAd: context, adDspConfig, adDspListener, handler,
 * adDspManager, adWidth, adHeight and gMaterialJson are all read and written here without being
 * declared.
 */
public class NativeExpressAd extends BaseAd {
    public static final String TAG = "NativeExpressAd";

    /**
     * Replaced, not appended to, on every successful load, so it only ever holds the wrappers from
     * the most recent fill.
     */
    public List<DspNativeExpressAdView> viewList;

    /**
     * Read when a request is built: GDT loadAD, KS adNum and TT setAdCount. The Mh path always
     * yields a single ad. Changes after a request has started have no effect on that request.
     */
    public int adMaxNm = 1;
    /**
     * Holds a NativeExpressAD, a TTAdNative or a MhNativeAd depending on the platform; the KS path
     * never sets it. loadAd uses instanceof checks before casting it.
     */
    public Object nativeExpressAd;

    /**
     * Stays false until loadAd runs, so GDT and Mh objects built earlier by dspAdLoad sit idle
     * until then.
     */
    public boolean wantLoad = false;

    /**
     * Forwarded to MhNativeAd.load; dspAdLoad passes 1 for SAAS and 0 for any unmatched platform.
     */
    public int type = 0;

    /**
     * Builds the GDT loader with the current size and IDs and wires every GDT callback to the
     * listener; the request itself is sent only if wantLoad is already true.
     */
    private void gdtAdLoad() {
        HttpUtils.reportEvent(context, "9", adDspConfig, null);
        Log.d("app_id", adDspConfig.app_id, "ad_id", adDspConfig.ad_id);
        nativeExpressAd = new NativeExpressAD(context, getGDTExpressADSize(), adDspConfig.app_id, adDspConfig.ad_id, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // A no-fill both reports an error to the caller through invokeAdError and moves on
                // to the next config, so callers may see an error before a later network fills.
                String msg = "gdt " + adError.getErrorCode() + "," + adError.getErrorMsg();
                com.selroren.madsdk.util.Log.d(TAG, msg);
                invokeAdError(msg);
                adDspManager.onAdNextConfig(msg, adDspListener, handler);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Log.d("ready");
                // A null or empty list counts as no fill: no event "10" is reported and control
                // passes to the next config.
                if (list == null || list.size() == 0) {
                    adDspManager.onAdNextConfig("gdt has no ad", adDspListener, handler);
                    return;
                }
                HttpUtils.reportEvent(context, "10", adDspConfig, null);
                viewList = parseGdt(list);
                ((NativeExpressListener) adDspListener).onAdViewLoaded(viewList);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                try {
                    // Reads nested fields named "a" and "p" by reflection. Any failure is
                    // swallowed, so render success is still reported even when no material JSON is
                    // found.
                    Object innerAd = RfUtil.getField("a", nativeExpressADView);
                    gMaterialJson = (JSONObject) RfUtil.getField("p", innerAd);
                    com.selroren.madsdk.util.Log.logd(TAG,"gMaterialJson "+gMaterialJson);
                    if (gMaterialJson != null)
                        HttpUtils.uploadAd(context, adDspConfig, AdConstant.ad_census_url, gMaterialJson, 1);
                } catch (Throwable t) {

                }
                // The render callback and event "1" are only sent when the view's parent is a
                // DspNativeExpressAdView; a view shown outside a wrapper produces neither.
                if (nativeExpressADView.getParent() instanceof DspNativeExpressAdView) {
                    HttpUtils.reportEvent(context, "1", adDspConfig, null);
                    ((NativeExpressListener) adDspListener).onRenderSuccess((DspNativeExpressAdView) nativeExpressADView.getParent());
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                com.selroren.madsdk.util.Log.d(TAG, "GDT onRenderFail");
                if (nativeExpressADView.getParent() instanceof DspNativeExpressAdView) {
                    ((NativeExpressListener) adDspListener).onRenderFail((DspNativeExpressAdView) nativeExpressADView.getParent());
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                try {
                    //容器错误
                    if (nativeExpressADView != null && nativeExpressADView.getParent() != null && nativeExpressADView.getParent().getParent() instanceof AdViewContainer) {
                        Log.d("show");
                        if (nativeExpressADView.getParent() instanceof DspNativeExpressAdView) {
                            ((NativeExpressListener) adDspListener).onAdViewShow((DspNativeExpressAdView) nativeExpressADView.getParent());
                        }
                    } else {
                        android.util.Log.e(TAG, "容器错误，请使用用AdViewContainer");
                        invokeFail("容器错误，请使用用AdViewContainer");
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // The click event is reported first, before any reflection that might throw.
                HttpUtils.reportEvent(context, "0", adDspConfig, null);
                try {
                    Object innerAd = RfUtil.getField("a", nativeExpressADView);
                    gMaterialJson = (JSONObject) RfUtil.getField("p", innerAd);
                    if (gMaterialJson != null) {
                        HttpUtils.uploadAd(context, adDspConfig, AdConstant.ad_census_url, gMaterialJson, 2);
                        // With the default of -1, a missing "real_adtype" skips the branch. When
                        // it is 1, an uninstalled package leads to register() and an installed one
                        // is launched. A missing "pkg_name" becomes "" and is checked as-is.
                        int acttype = gMaterialJson.optInt("real_adtype", -1);
                        String pkg = gMaterialJson.optString("pkg_name", "");
                        if (acttype == 1) {
                            //需要判断是否安装了app
                            if (!AppUtil.isInstalled(context, pkg)) {
                                register();
                            } else {
                                AppUtil.startAPP(context, pkg);
                            }

                        }
                    }
                } catch (Throwable t) {
                }
                if (nativeExpressADView.getParent() instanceof DspNativeExpressAdView) {
                    ((NativeExpressListener) adDspListener).onAdViewClick((DspNativeExpressAdView) nativeExpressADView.getParent());
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                if (nativeExpressADView.getParent() instanceof DspNativeExpressAdView) {
                    ((NativeExpressListener) adDspListener).onAdViewClose((DspNativeExpressAdView) nativeExpressADView.getParent());
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        ((NativeExpressAD) nativeExpressAd).setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .build());
        ((NativeExpressAD) nativeExpressAd).setMaxVideoDuration(50);
        ((NativeExpressAD) nativeExpressAd).setMinVideoDuration(10);
        ((NativeExpressAD) nativeExpressAd).setVideoPlayPolicy(getVideoPlayPolicy(1, context));
        // If loadAd has not been called yet, the configured object is kept in nativeExpressAd and
        // loadAd sends the request later.
        if (wantLoad) {
            ((NativeExpressAD) nativeExpressAd).loadAD(adMaxNm);
        }
    }

    /**
     * Requests immediately whatever wantLoad is, and stores nothing in nativeExpressAd, so loadAd
     * cannot re-issue a KS request.
     */
    private void ksAdLoad() {
        try {
            HttpUtils.reportEvent(context, "9", adDspConfig, null);
            // ad_id is converted to a long for the scene; any exception here or in the SDK call
            // falls to the catch below and moves on to the next config.
            KsScene scene = new KsScene.Builder(StringToLongUtil.stringParseOfLong(adDspConfig.ad_id))
                    .adNum(adMaxNm)
                    .build();
            KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // The error is passed on without invokeAdError, unlike the GDT and TT paths.
                    adDspManager.onAdNextConfig(code + "," + msg, adDspListener, handler);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    if (list == null || list.size() == 0) {
                        adDspManager.onAdNextConfig("ks has no ad", adDspListener, handler);
                        return;
                    }
                    HttpUtils.reportEvent(context, "10", adDspConfig, null);
                    viewList = parseKs(list);
                    ((NativeExpressListener) adDspListener).onAdViewLoaded(viewList);
                }
            });
        } catch (Exception e) {
            // Logs the exception message and treats the failure like a no-fill by advancing to the
            // next config.
            Log.e("lyw", e.getMessage());
            adDspManager.onAdNextConfig("ks, error ", adDspListener, handler);
        }
    }

    /**
     * Initialises TT with the config's app_id on every call, then creates a fresh TTAdNative. The
     * request goes out immediately whatever wantLoad is.
     */
    private void tTAdLoad() {
        try {
            String codeId = adDspConfig.ad_id;
            MhAdManagerHolder.initTt(context, adDspConfig.app_id);
            nativeExpressAd = MhAdManagerHolder.get().createAdNative(context);
            HttpUtils.reportEvent(context, "9", adDspConfig, null);
            // The accepted view size comes from adWidth and adHeight, which default to 400 and 0
            // unless a setter ran before this point.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(adMaxNm)
                    .setExpressViewAcceptedSize(adWidth, adHeight)//期望模板广告view的size
                    .build();
            ((TTAdNative) nativeExpressAd).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int i, String msg) {
                    String ttError = "tt " + i + "," + msg;
                    Log.d(TAG, ttError);
                    invokeAdError(ttError);
                    adDspManager.onAdNextConfig(ttError, adDspListener, handler);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    if (list == null || list.size() == 0) {
                        adDspManager.onAdNextConfig("gdt has no ad", adDspListener, handler);
                        return;
                    }
                    HttpUtils.reportEvent(context, "10", adDspConfig, null);
                    viewList = parseTt(list);
                    ((NativeExpressListener) adDspListener).onAdViewLoaded(viewList);

                }
            });
        } catch (Throwable t) {
            // Any throwable, including one from initTt or createAdNative, is printed and the next
            // config is tried.
            t.printStackTrace();
            adDspManager.onAdNextConfig("tt, error ", adDspListener, handler);
        }
    }

    /**
     * Builds a MhNativeAd for ad_id. Its callbacks always refer back to the one object stored in
     * nativeExpressAd rather than to a callback argument.
     */
    @Override
    public void mhAdLoad(int type) {
        this.type = type;
        HttpUtils.reportEvent(context, "9", adDspConfig, null);
        com.selroren.madsdk.util.Log.d(TAG, "MH way");
        Log.d("ready");
        nativeExpressAd = new MhNativeAd(context, adDspConfig.ad_id, new MhNativeAd.MhNativeAdListener() {
            @Override
            public void onAdReady() {
                HttpUtils.reportEvent(context, "10", adDspConfig, null);
                // MhNativeAd delivers a single ready ad, so it is wrapped in a one-element list to
                // reuse the same listener path as the other networks.
                List<MhNativeAd> mhNativeAds = new ArrayList<>();
                mhNativeAds.add(((MhNativeAd) nativeExpressAd));
                viewList = parseMh(mhNativeAds);
                ((NativeExpressListener) adDspListener).onAdViewLoaded(viewList);
            }

            @Override
            public void onAdClick() {
                HttpUtils.reportEvent(context, "0", adDspConfig, null);
                ((NativeExpressListener) adDspListener).onAdViewClick((DspNativeExpressAdView) ((MhNativeAd) nativeExpressAd).adView.getParent());
                if (gMaterialJson != null) {
                    HttpUtils.uploadAd(context, adDspConfig, AdConstant.ad_census_url, gMaterialJson, 2);

                    // The Mh path reads the install flag from "acttype", while the GDT path reads
                    // "real_adtype"; gMaterialJson is whatever the field last held.
                    int acttype = gMaterialJson.optInt("acttype", -1);
                    String pkg = gMaterialJson.optString("pkg_name", "");
                    if (acttype == 1) {
                        //需要判断是否安装了app
                        if (!AppUtil.isInstalled(context, pkg)) {
                            register();
                        } else {
                            AppUtil.startAPP(context, pkg);
                        }
                    }
                }
            }

            @Override
            public void onAdShow() {
                try {
                    //容器错误
                    if (nativeExpressAd instanceof MhNativeAd && ((MhNativeAd) nativeExpressAd).adView != null && ((MhNativeAd) nativeExpressAd).adView.getParent() != null && ((MhNativeAd) nativeExpressAd).adView.getParent().getParent() instanceof AdViewContainer) {
                        ((NativeExpressListener) adDspListener).onAdViewShow((DspNativeExpressAdView) ((MhNativeAd) nativeExpressAd).adView.getParent());
                        HttpUtils.reportEvent(context, "1", adDspConfig, null);
                        ((NativeExpressListener) adDspListener).onRenderSuccess((DspNativeExpressAdView) ((MhNativeAd) nativeExpressAd).adView.getParent());
                    } else {
                        android.util.Log.e(TAG, "容器错误，请使用用AdViewContainer");
                        invokeFail("容器错误，请使用用AdViewContainer");
                    }
                } catch (Throwable t) {
                }
            }

            @Override
            public void onAdClose() {
                ((NativeExpressListener) adDspListener).onAdViewClose((DspNativeExpressAdView) ((MhNativeAd) nativeExpressAd).adView.getParent());
            }

            @Override
            public void onAdFailed(String s) {
                adDspManager.onAdNextConfig(s, adDspListener, handler);
            }
        });
        // Only runs when loadAd was called before the config arrived; otherwise loadAd issues the
        // same load call later.
        if (wantLoad)
            ((MhNativeAd) nativeExpressAd).load(-1, -2, type);
    }

    /**
     * The failure text is dropped; invokeFail is called with no message.
     */
    @Override
    public void configFail(String msg) {
        invokeFail();
    }

    /**
     * Stores the config and sends message 4 to the handler rather than loading directly, which
     * moves the load onto the handler's thread.
     */
    @Override
    public void configSuccess(AdDspConfig data) {
        adDspConfig = data;
        handler.sendEmptyMessage(4);
    }

    /**
     * Size setters only affect requests built afterwards; GDT and TT read the size when their
     * request objects are created.
     */
    @Override
    public void setAdSize(int width, int height) {
        adWidth = width;
        adHeight = height;
    }

    @Override
    public void setHeight(int height) {
        adHeight = height;
    }

    @Override
    public void setWidth(int width) {
        adWidth = width;
    }

    /**
     * Locking on the class makes concurrent constructions run SDK initialisation and config
     * loading one after another. Any exception from SdkInitializer.init is ignored, so
     * construction goes on to loadConfig.
     */
    public NativeExpressAd(Activity context, final String sid, NativeExpressListener adDspListener) {
        synchronized (NativeExpressAd.class) {
            this.context = context;
            adWidth = 400;
            adHeight = 0;
            this.sid = sid;
            this.adDspListener = adDspListener;
            try {
                SdkInitializer.init(context);
            } catch (Exception e) {

            }
            loadConfig("nativeExpress");
        }
    }

    /**
     * A dimension of 0 means "let GDT decide": the default 400 by 0 gives ADSize(400,
     * AUTO_HEIGHT), and 0 by 0 gives ADSize(FULL_WIDTH, AUTO_HEIGHT).
     */
    private ADSize getGDTExpressADSize() {

        int adWidthG;
        int adHeightG;
        if (adWidth == 0) {
            adWidthG = ADSize.FULL_WIDTH;
        } else {
            adWidthG = adWidth;
        }
        if (adHeight == 0) {
            adHeightG = ADSize.AUTO_HEIGHT;
        } else {
            adHeightG = adHeight;
        }

        return new ADSize(adWidthG, adHeightG);
    }

    /**
     * Maps 1 to 1 and 2 to 2, and 0 to 1 on Wi-Fi or 2 otherwise; any other input returns 0. This
     * class only passes 1, so the GDT path always gets 1.
     */
    public static int getVideoPlayPolicy(int videoPolicy, Context context) {
        if (videoPolicy == 1) {
            return 1;
        } else if (videoPolicy == 0) { // 按是否连接 WiFi 判断
            // getNetworkInfo can return null, which is treated the same as not connected.
            NetworkInfo gprs = ((ConnectivityManager) (context.getSystemService(Context.CONNECTIVITY_SERVICE))).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isWifi = (gprs != null && gprs.isConnected());
            return isWifi ? 1 : 2;
        } else if (videoPolicy == 2) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Creates one wrapper per GDT view, in list order, each holding this loader so it can reach
     * the config and listener.
     */
    private List<DspNativeExpressAdView> parseGdt(List<NativeExpressADView> list) {
        List<DspNativeExpressAdView> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DspNativeExpressAdView dspNativeExpressAdView = new DspNativeExpressAdView(context, this);
            dspNativeExpressAdView.setChild(list.get(i));
            views.add(dspNativeExpressAdView);
        }
        return views;
    }

    /**
     * Besides wrapping, attaches an interaction listener to each KS ad. Each listener captures its
     * own wrapper, so callbacks name the exact view that was clicked, shown or disliked.
     */
    private List<DspNativeExpressAdView> parseKs(List<KsFeedAd> list) {
        List<DspNativeExpressAdView> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DspNativeExpressAdView dspNativeExpressAdView = new DspNativeExpressAdView(context, this);
            dspNativeExpressAdView.setChild(list.get(i));
            views.add(dspNativeExpressAdView);
            list.get(i).setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                //广告被点击
                @Override
                public void onAdClicked() {
                    // KS callbacks skip both the event and the callback if the listener has been
                    // cleared.
                    if (adDspListener != null) {
                        HttpUtils.reportEvent(context, "0", adDspConfig, null);
                        ((NativeExpressListener) adDspListener).onAdViewClick(dspNativeExpressAdView);
                    }

                }

                //广告曝光
                @Override
                public void onAdShow() {
                    // Exposure is reported here with event "1"; unlike GDT and Mh, KS checks no
                    // AdViewContainer.
                    if (adDspListener != null) {
                        HttpUtils.reportEvent(context, "1", adDspConfig, null);
                        ((NativeExpressListener) adDspListener).onAdViewShow(dspNativeExpressAdView);
                    }

                }

                //对应点击不喜欢
                @Override
                public void onDislikeClicked() {
                    // A dislike is reported to the listener as a close, without any event.
                    if (adDspListener != null) {
                        ((NativeExpressListener) adDspListener).onAdViewClose(dspNativeExpressAdView);
                    }
                }
            });
        }
        return views;
    }

    /**
     * Always receives the single-element list built in onAdReady, so it yields one wrapper.
     */
    private List<DspNativeExpressAdView> parseMh(List<MhNativeAd> list) {
        List<DspNativeExpressAdView> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DspNativeExpressAdView dspNativeExpressAdView = new DspNativeExpressAdView(context, this);
            dspNativeExpressAdView.setChild(list.get(i));
            views.add(dspNativeExpressAdView);
        }
        return views;
    }

    /**
     * Creates one wrapper per TT ad, in list order.
     */
    private List<DspNativeExpressAdView> parseTt(List<TTNativeExpressAd> list) {
        List<DspNativeExpressAdView> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DspNativeExpressAdView dspNativeExpressAdView = new DspNativeExpressAdView(context, this);
            dspNativeExpressAdView.setChild(list.get(i));
            views.add(dspNativeExpressAdView);
        }
        return views;
    }

    /**
     * A missing config, or a platform value of 0, fails at once. Any platform that matches none of
     * the four known values falls back to mhAdLoad(0).
     */
    @Override
    public void dspAdLoad() {
        if (adDspConfig == null || adDspConfig.adPlatForm.getValue() == 0) {
            invokeFail("has no config");
            return;
        }
        if (adDspConfig.adPlatForm.getValue() == AdPlatForm.GDT.getValue()) {
            com.selroren.madsdk.util.Log.d(TAG, "gdt");
            gdtAdLoad();
        } else if (adDspConfig.adPlatForm.getValue() == AdPlatForm.TT.getValue()) {
            com.selroren.madsdk.util.Log.d(TAG, "tt");
            tTAdLoad();
        } else if (adDspConfig.adPlatForm.getValue() == AdPlatForm.SAAS.getValue()) {
            com.selroren.madsdk.util.Log.d(TAG, "saas");
            mhAdLoad(1);
        } else if (adDspConfig.adPlatForm.getValue() == AdPlatForm.KS.getValue()) {
            com.selroren.madsdk.util.Log.d(TAG, "ks");
            ksAdLoad();
        } else {
            mhAdLoad(0);
        }
    }

    /**
     * Exposes the loader's state to code that holds the wrapper.
     */
    public AdDspConfig getAdDspConfig() {
        return adDspConfig;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The constructor only accepts a NativeExpressListener, so this cast matches what was passed
     * in.
     */
    public NativeExpressListener getNativeExpressListener() {
        return (NativeExpressListener) adDspListener;
    }

    /**
     * Sets wantLoad so that loaders built later send their request themselves, then re-requests on
     * any object that already exists.
     */
    @Override
    public void loadAd() {
        super.loadAd();
        wantLoad = true;
        Log.d("start");
        // adDspConfig is dereferenced without a null check; nativeExpressAd is only set by loaders
        // that dspAdLoad calls after its own config check.
        if (nativeExpressAd != null) {
            switch (adDspConfig.adPlatForm.getValue()) {
                // Acts only if the stored object is a NativeExpressAD, using the current adMaxNm.
                case 40:
                    if (nativeExpressAd instanceof NativeExpressAD) {
                        ((NativeExpressAD) nativeExpressAd).loadAD(adMaxNm);
                    }
                    break;
                // Acts only if the stored object is a MhNativeAd; TT and KS have no case here and
                // are not re-requested.
                case 41:
                    if (nativeExpressAd instanceof MhNativeAd) {
                        ((MhNativeAd) nativeExpressAd).load(-1, -2, type);
                    }
                    break;
            }
        }
    }

    /**
     * Must be called before the request is built to take effect; the value is not range-checked.
     */
    public void setAdMaxNm(int adMaxNm) {
        this.adMaxNm = adMaxNm;
    }
}
