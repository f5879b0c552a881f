/*
 * Writes a local file that BmobQuery reads as the AdControlBean table, then calls requestConfigs
 * to check its throttling. The limits are the retry interval after a failure, the 12-hour wait
 * after a success, and at most 5 errors a day, all counted in the ad_control preferences. It ends
 * by loading slot 2 from the saved rows.
 */
package ad.loader3;

import android.content.SharedPreferences;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.yzzf.ad.config.ad.AdConfigBean;
import com.yzzf.ad.config.ad.AdControlBean;

import ad.AdTest;
import ad.holder.AdWrapper;
import ad.remote.config.AdTimingConfig;
import ad.remote.control.AdControlManager;
import app.ads.sdk.ActivityHolder;
import app.support.SpHelper;
import cn.bmob.v3.BmobQuery;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.Operator;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends AdTest {

    private static void request(boolean ignore) {
        // Running io work inline makes the query finish inside requestConfigs. The handler is
        // reset right after, and idle runs what the query posted to the main thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AdInitializer.AdInitializerHolder.instance.requestConfigs(ignore);
        RxJavaPlugins.setIoSchedulerHandler(null);
        idle();
    }

    @After
    public void restoreIntervals() {
        // The test lowers this static, so it is put back to 10 minutes, or later tests would skip
        // the throttle.
        AdTimingConfig.RETRY_INTERVAL_MILLIS = 10 * 60 * 1000;
    }

    @Test
    public void controlsAreFetchedWithThrottlingSavedAndUsed() throws Exception {
        SharedPreferences record = app.getSharedPreferences("ad_control", 0);
        // BmobQuery.table gives the file behind the table, and its parent directory may not exist
        // yet.
        File table = BmobQuery.table(AdControlBean.class);
        table.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(table)) {
            // Three candidates for module 2, of which only the third fits: the first needs 48
            // hours since install and the second needs version 5, while the app is version 1.
            out.write("[{'moduleId':2,'adParamsBeans':["
                    + "{'adSource':1,'type':5,'adId':'later','hour':48,'minCode':1,'maxCode':9},"
                    + "{'adSource':1,'type':5,'adId':'newer-app','hour':0,'minCode':5,'maxCode':9},"
                    + "{'adSource':1,'type':5,'adId':'remote-dialog','hour':0,'minCode':1,'maxCode':9}]}]");
        }
        // the start found no table a moment ago: no new query within 10 minutes
        request(false);
        assertNull(AdControlManager.loadedControls);
        // With no retry interval, the same request now runs and finds the file.
        AdTimingConfig.RETRY_INTERVAL_MILLIS = 0;
        request(false);
        // One module is kept both in memory and as one database row. An error time of -1 is what a
        // success leaves behind.
        assertEquals(1, AdControlManager.loadedControls.size());
        assertEquals(1, Operator.findAll(AdConfigBean.class).size());
        // A success also counts toward today's requests.
        assertEquals(1, record.getLong("config_request_times_today", 0));
        assertEquals(-1, record.getLong("config_request_error_time", 0));

        // within 12 hours of a success no query is made (a missing table would count an error)
        assertTrue(table.delete());
        request(false);
        // The unchanged error time shows no query ran, because a missing table would have recorded
        // one.
        assertEquals(-1, record.getLong("config_request_error_time", 0));
        // past them, at most 5 errors a day
        long now = System.currentTimeMillis();
        // 13 hours back is past the 12-hour wait. The retry interval is still 0, so the fresh
        // error time does not block the query, and 4 errors today leaves room for one more.
        record.edit().putLong("config_request_time", now - 13 * 3600000L)
                .putLong("config_request_error_time", now).putLong("config_request_error_times_today", 4).apply();
        request(false);
        // The missing table fails once more, which makes 5.
        assertEquals(5, record.getLong("config_request_error_times_today", 0));
        request(false);
        // At 5 the daily cap stops the query, so the count stays at 5.
        assertEquals(5, record.getLong("config_request_error_times_today", 0));

        // a later load reads the saved rows: hour 0 reached, version 1 in range
        AdControlManager.loadedControls = null;
        SpHelper.getDefault().putBoolean("common_go", true);
        AdLoader.AdLoaderHolder.instance.tryShow(2, new ActivityHolder(Robolectric.buildActivity(android.app.Activity.class).setup().get()));
        idle();
        // The shadow interstitial keeps the placement id it was made with, so posId shows which
        // saved candidate was chosen.
        UnifiedInterstitialAD ad = ((AdWrapper) AdLoader.AdLoaderHolder.instance.getLoadedAd(2)).getAdAs(UnifiedInterstitialAD.class);
        assertNotNull(ad);
        assertEquals("remote-dialog", ad.posId);
    }
}
