/*
 * Turns one slot's load lifecycle into EventBus events. A load starts with startTimer; the network
 * loader then calls notifyLoaded or notifyFailed, and the timer calls notifyFailed itself if no
 * answer comes in time. Every event carries getResultCode(), which is the slot's ad type, so
 * receivers can tell the slots apart. Shows and exposures are also written to the show record kept
 * in the preferences.
 */
package ad.loader;

import android.os.CountDownTimer;

import com.yzzf.ad.config.ad.AdParamsBean;

import ad.holder.AdHolder;
import ad.holder.AdWrapper;
import app.ads.sdk.AdHelper;
import app.ads.sdk.AdSdkInitializer;
import settings.model.AdEvent;
import settings.model.CountSetting;
import settings.model.NameValue;
import settings.model.StartSetting;
import settings.model.SwitchSetting;
import settings.model.TimeSetting;

import org.greenrobot.eventbus.EventBus;

/**
 * One ad slot: keeps the loaded ad and turns the network loader's callbacks into events that carry
 * the slot index.
 */
public abstract class AdLoader implements AdLoaderSpec {

    /**
     * Supplies the slot's tag through adItem and the show record that notifyShown writes.
     */
    public AdHelper config;
    /**
     * Set only by notifyLoaded and never cleared here, so isAdValid stays true after the ad has
     * been shown.
     */
    public AdHolder adHolder;
    /**
     * Read together with loadStartTime, so a flag left set counts as loading only until the
     * timeout has passed.
     */
    public boolean loading;
    public long loadStartTime;
    public CountDownTimer loadTimer;
    /**
     * The preferences name of the slot's item; every event and error text carries it.
     */
    public String tag;

    public AdLoader(AdHelper config) {
        this.config = config;
        this.tag = config.adItem.getPrefName();
    }

    /**
     * Default params when no remote control names the slot.
     */
    public abstract AdParamsBean createParams();

    public boolean isAdValid() {
        return adHolder != null;
    }

    /**
     * True only while the flag is set and less than AdSdkInitializer.timeout ms have passed: with
     * timeout 5000 and loadStartTime 1000, the result is true at 5999 and false from 6000 on.
     */
    public boolean isLoading() {
        return loading && System.currentTimeMillis() - loadStartTime < AdSdkInitializer.timeout;
    }

    /**
     * The slot index from getAdType; it is the first argument of every event posted here.
     */
    public int getResultCode() {
        return getAdType();
    }

    /**
     * Fails the load when no network answers within AdSdkInitializer.timeout.
     */
    public void startTimer() {
        // Total time and tick interval are the same, so onTick does nothing useful and onFinish
        // fires once, after the timeout.
        loadTimer = new CountDownTimer(AdSdkInitializer.timeout, AdSdkInitializer.timeout) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            // Failure is reported with the text "<tag> timeout", through the same path as a
            // network error.
            @Override
            public void onFinish() {
                AdWrapper wrapper = new AdWrapper();
                wrapper.setAdObject(tag + " timeout");
                notifyFailed(wrapper);
            }
        }.start();
    }

    /**
     * loadTimer is cancelled without a null check, so startTimer must have run before this call;
     * the cancel keeps the timeout from firing a failure after a success.
     */
    public void notifyLoaded(AdHolder holder) {
        adHolder = holder;
        loading = false;
        loadTimer.cancel();
        EventBus.getDefault().post(new AdEvent(getResultCode(), holder, tag));
    }

    /**
     * The null check lets this run even when no timer was started.
     */
    public void notifyFailed(AdHolder holder) {
        loading = false;
        if (loadTimer != null) loadTimer.cancel();
        // Only an AdWrapper carries error text; any other holder, or null, gives the text "null"
        // through String.valueOf.
        Object error = holder instanceof AdWrapper ? ((AdWrapper) holder).adObject : null;
        EventBus.getDefault().post(new NameValue(String.valueOf(error), getResultCode(), tag));
    }

    public void notifyShown(AdHolder holder) {
        // Counted before the event is posted, so the daily count and the last show time are
        // already up to date when receivers react.
        config.adItem.showRecord.record(tag);
        EventBus.getDefault().post(new TimeSetting(getResultCode(), tag));
    }

    /**
     * An exposure counts as a show: it writes the record and posts the same TimeSetting event.
     */
    public void notifyExposed(AdHolder holder) {
        notifyShown(holder);
    }

    public void notifyClicked(AdHolder holder) {
        EventBus.getDefault().post(new CountSetting(getResultCode(), holder, tag));
    }

    /**
     * Unlike the other events, this one carries no tag.
     */
    public void notifyClosed(AdHolder holder) {
        EventBus.getDefault().post(new SwitchSetting(getResultCode(), holder));
    }

    /**
     * Posts the same StartSetting event as notifyRewarded, so receivers cannot tell the two calls
     * apart.
     */
    public void onAdEvent(AdHolder holder) {
        EventBus.getDefault().post(new StartSetting(getResultCode(), holder));
    }

    public void notifyRewarded(AdHolder holder) {
        EventBus.getDefault().post(new StartSetting(getResultCode(), holder));
    }
}
