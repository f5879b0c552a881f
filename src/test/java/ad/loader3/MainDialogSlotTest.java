/*
 * Drives slot 2, the main-screen interstitial, through AdLoader against a running MainActivity.
 * Resuming starts a load, and the loaded ad is shown on top of the content. The show time and
 * count stored in the main_dialog preferences then decide whether later loads are allowed.
 */
package ad.loader3;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mr.wang.scan.MainActivity;

import ad.AdTest;
import app.ads.sdk.ActivityHolder;
import app.support.SpHelper;
import settings.model.AdEvent;
import settings.model.CountSetting;
import settings.model.TimeSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainDialogSlotTest extends AdTest {

    @Test
    public void mainScreenInterstitialFollowsItsPolicy() {
        AdLoader slots = AdLoader.AdLoaderHolder.instance;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // installed just now and the common dialog not shown yet: nothing loads
        assertTrue(events(AdEvent.class).isEmpty());
        SpHelper.getDefault().putBoolean("common_go", true);
        main.pause().resume();
        idle();
        // The resume with common_go set starts slot 2's first load, so the first AdEvent carries
        // code 2.
        assertEquals(2, events(AdEvent.class).get(0).code);
        ViewGroup content = main.get().findViewById(android.R.id.content);
        TextView ad = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("广告 DIALOG_AD_ID_PLACEHOLDER", ad.getText().toString());
        // The activity is resumed, so the ad is shown at once and nothing stays held in the slot.
        assertNull(slots.getLoadedAd(2));
        assertEquals(2, events(TimeSetting.class).get(0).code);
        // a click: MainActivity closes it
        ad.performClick();
        assertEquals(2, events(CountSetting.class).get(0).code);
        assertNull(ad.getParent());

        // the show is recorded: 30 minutes between shows
        main.pause().resume();
        idle();
        // Still one event, because this resume came within 30 minutes of the show and started no
        // new load.
        assertEquals(1, events(AdEvent.class).size());
        SharedPreferences shows = app.getSharedPreferences("main_dialog", 0);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        // Set 31 minutes back, but never before midnight, so the fake show still counts as today
        // together with a count of 4. For example, at 00:10 it becomes the start of the day
        // instead of 23:39.
        long longAgo = Math.max(System.currentTimeMillis() - 31 * 60000, today.getTimeInMillis());
        // apply updates the in-memory preferences at once, so the slot's check reads these values
        // straight away.
        shows.edit().putLong("last_show_time", longAgo).putLong("show_count", 4).apply();
        // loaded while the screen is paused: kept until it is back
        main.pause();
        // tryShow returns true because the policy allows a load. With the activity paused, the
        // loaded ad is held instead of shown.
        assertTrue(slots.tryShow(2, new ActivityHolder(main.get())));
        idle();
        assertNotNull(slots.getLoadedAd(2));
        main.resume();
        idle();
        // Resuming shows the held ad, which leaves the slot and is the fifth show of the day.
        assertNull(slots.getLoadedAd(2));
        // at most 5 a day
        shows.edit().putLong("last_show_time", longAgo).apply();
        assertFalse(slots.tryShow(2, new ActivityHolder(main.get())));
    }
}
