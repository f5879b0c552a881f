/*
 * Sets up the analytics SDK and turns app events into analytics events. init pre-initializes with
 * the key and channel, turns on logging and encryption, starts the full init on a new thread, then
 * builds one Analytics, which registers itself with the default EventBus. Each subscriber maps its
 * event's code to a page label through pageTypeLabel. It then hands an event name and params to
 * logEvent, which sends them through MobclickAgent using AppConfig.appContext.
 */
package app.support;

import android.content.Context;
import android.util.Log;

import app.config.AppConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import settings.model.AdEvent;
import settings.model.NameValue;
import settings.model.SplitSetting;
import settings.model.TimeSetting;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherCore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Analytics {

    /**
     * Read from CipherCore once when the class loads; init passes this same value to both preInit
     * and init.
     */
    public static String umengAppKey = CipherCore.getString("7262ddcc6c91d50710899d0707e8ea98");


    public static void logEvent(String name, Map<String, String> params) {
        // A null or empty map sends the event with no params at all, rather than with an empty
        // map.
        if(params == null || params.isEmpty()) {
            MobclickAgent.onEvent(AppConfig.appContext, name);
        } else {
            MobclickAgent.onEvent(AppConfig.appContext, name, params);
        }
    }

    /**
     * Only codes 1 and 2 have labels; any other code, such as 0 or 3, keeps the default 未知.
     */
    public final String pageTypeLabel(int type) {
        String typeName = "未知";
        switch(type) {
            case 1:
                typeName = "欢迎页";
                break;
            case 2:
                typeName = "首页";
                break;
        }
        return typeName;
    }


    /**
     * Subscribers run on the main thread. Each event type supplies the page type from its own int
     * field, here code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFailed(NameValue adLoadEvent) {
        // For code 2 and error "timeout", this logs onFailed with type 首页 and errorMsg timeout.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", pageTypeLabel(adLoadEvent.code));
        params.put("errorMsg", adLoadEvent.error);
        Analytics.logEvent("onFailed", params);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoad(AdEvent adEvent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", pageTypeLabel(adEvent.code));
        Analytics.logEvent("onAdLoad", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdPreLoad(SplitSetting adEvent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", pageTypeLabel(adEvent.code));
        Analytics.logEvent("onAdPreLoad", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdShow(TimeSetting adEvent) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", pageTypeLabel(adEvent.code));
        Analytics.logEvent("onAdShow", params);
    }


    public static void init(Context context) {
        String appChannel = AppUtils.channelName(context);
        Log.d("Analytics", "channel " + appChannel);

        UMConfigure.preInit(context, umengAppKey, appChannel);
                // 调试日志
        UMConfigure.setLogEnabled(true);
//         开启加密
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        new Thread(() -> {
            // The full init runs on its own thread, so init returns before it finishes, while the
            // pre-init above has already run on the caller's thread.
            UMConfigure.init(context, umengAppKey, appChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
        }).start();
        // The instance is not kept here, because the EventBus registration holds it. Calling init
        // again registers a second instance, so each event would then be logged twice.
        new Analytics();
    }

    public Analytics() {
        EventBus.getDefault().register(this);
    }


}
