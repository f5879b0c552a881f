package ad.loader3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ad.AdTest;
import ad.holder.AdWrapper;
import app.ads.sdk.ActivityHolder;
import app.support.SpHelper;
import settings.model.AdEvent;
import settings.model.CountSetting;
import settings.model.TimeSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainDialogSlotTest extends AdTest {

    @Test
    public void slotTwoFollowsItsPolicyAndRecordsShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHolder holder = new ActivityHolder(activity);
        AdLoader slots = AdLoader.AdLoaderHolder.instance;
        // installed just now and the common dialog not shown yet
        assertFalse(slots.tryShow(2, holder));
        SpHelper.getDefault().putBoolean("common_go", true);
        assertTrue(slots.tryShow(2, holder));
        idle();
        assertEquals(2, events(AdEvent.class).get(0).code);
        UnifiedInterstitialAD ad = ((AdWrapper) slots.getLoadedAd(2)).getAdAs(UnifiedInterstitialAD.class);
        assertEquals("DIALOG_AD_ID_PLACEHOLDER", ad.posId);

        // shown as MainActivity shows it, then a click on it
        ad.show(activity);
        slots.release(2);
        assertNull(slots.getLoadedAd(2));
        assertEquals(2, events(TimeSetting.class).get(0).duration);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
        assertEquals(2, events(CountSetting.class).get(0).count);

        // the show is recorded: 30 minutes between shows, at most 5 a day
        assertFalse(slots.tryShow(2, holder));
        SharedPreferences shows = app.getSharedPreferences("main_dialog", 0);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        long longAgo = Math.max(System.currentTimeMillis() - 31 * 60000, today.getTimeInMillis());
        shows.edit().putLong("last_show_time", longAgo).putLong("show_count", 4).apply();
        assertTrue(slots.tryShow(2, holder));
        idle();
        slots.release(2);
        shows.edit().putLong("show_count", 5).apply();
        assertFalse(slots.tryShow(2, holder));
    }
}
