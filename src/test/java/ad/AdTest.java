/*
 * Before each test, waits for config requests still running, then wipes the saved controls and the
 * static ad state and replaces the default EventBus. It then reruns MyApp.onCreate with io work
 * done inline, drains the main looper, and subscribes itself. From then until the test ends,
 * events collects everything posted to the bus.
 */
package ad;

import android.os.Looper;
import android.os.SystemClock;

import com.mr.wang.scan.app.MyApp;
import com.yzzf.ad.config.ad.AdConfigBean;
import com.yzzf.ad.proxy.RequestProxyActivity;

import ad.remote.control.AdControlManager;
import app.ads.callback.ConfigLoader;
import app.ads.screen.HomeKeyReceiver;
import app.ads.screen.ScreenReceiver;
import app.ads.sdk.AdSdkInitializer;
import app.ads.store.PrefsStore;
import app.support.SpHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.litepal.Operator;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the ad tests: starts the app's ad setup afresh (the JVM keeps the statics and the database of
 * earlier tests),
 * with the config queries answered at once, and records the events the slots post.
 */
public abstract class AdTest {

    public final List<Object> events = new ArrayList<>();
    public MyApp app;

    @Before
    public void restart() throws Exception {
        // Must come first, or a request still in flight could write its results after the reset
        // below.
        waitForRequests();
        // the framework's clock (DateUtils.isToday) to the app's
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Removes the saved module params, so each test starts with no stored controls.
        Operator.deleteAll(AdConfigBean.class);
        // With common_go false, nothing loads yet, as MainDialogSlotTest shows. Tests set it to
        // true to allow loading.
        SpHelper.getDefault().putBoolean("common_go", false);
        AdSdkInitializer.initialized = false;
        ScreenReceiver.registered = false;
        ScreenReceiver.listeners.clear();
        HomeKeyReceiver.listeners.clear();
        AdControlManager.loadedControls = null;
        PrefsStore.prefsCache.clear();
        RequestProxyActivity.pending.clear();
        // a new bus, without the screens that earlier tests left subscribed
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        app = (MyApp) RuntimeEnvironment.getApplication();
        // Trampoline runs io-scheduled work on the calling thread, so the config queries that
        // onCreate starts finish before it returns. The finally block puts the default handler
        // back even if onCreate throws.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            app.onCreate();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Runs the main-thread work that onCreate posted.
        idle();
        // Registered after the restart, so events posted during app setup are not recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** A request still running from the start of an earlier app. */
    private static void waitForRequests() throws InterruptedException {
        // Polls up to 400 times, with sleeps totalling 2 s, while any ConfigLoader reports
        // requesting. A null listeners collection means there is nothing to wait for.
        for (int i = 0; AdSdkInitializer.listeners != null && i < 400; i++) {
            boolean busy = false;
            for (int k = 0; k < AdSdkInitializer.listeners.size(); k++) {
                busy |= ((ConfigLoader) AdSdkInitializer.listeners.valueAt(k)).requesting;
            }
            if (!busy) return;
            // Idling the main looper lets the callbacks a request posted there run, so the request
            // can finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> events(Class<T> cls) {
        List<T> list = new ArrayList<>();
        // Matches by runtime type, so subclasses of cls count too, and the list keeps posting
        // order.
        for (Object e : events) if (cls.isInstance(e)) list.add((T) e);
        return list;
    }
}
