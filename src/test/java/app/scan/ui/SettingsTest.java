/*
 * Runs SettingsFragment inside a bare FragmentActivity to check the version text and the auto-save
 * switch stored as db_auto_save. It also checks the screens its rows open, including the round
 * trip through LanguageActivity. It then checks CommonDialog's rating flow, where one button opens
 * the store page and another opens WebActivity, and where the dialog's shown state is kept.
 */
package app.scan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.mr.wang.scan.R;
import com.mr.wang.scan.camera.WebActivity;
import com.mr.wang.scan.camera.translate.LanguageActivity;

import app.config.AppConfig;
import app.scan.dialog.CommonDialog;
import app.support.SpHelper;
import app.translate.language.LanguageAdapter;
import app.translate.language.LanguageItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsTabShowsVersionStoresAutoSaveAndOpensItsScreens() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        SettingsFragment settings = new SettingsFragment();
        // commitNow attaches the fragment synchronously, so its views can be found right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        assertEquals("版本号：1.2", ((TextView) host.findViewById(R.id.vn)).getText().toString());
        SwitchCompat autoSave = host.findViewById(R.id.auto_save);
        // Auto-save is on when the preference is absent.
        assertTrue(autoSave.isChecked());
        autoSave.performClick();
        // One click stores false, and AppConfig reads the same value.
        assertFalse(SpHelper.getDefault().getBoolean("db_auto_save", true));
        assertFalse(AppConfig.isSaveEnabled());

        host.findViewById(R.id.comback).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.comment).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only checks that the click does not throw, since nothing is asserted after it.
        host.findViewById(R.id.check_update).performClick();

        host.findViewById(R.id.setting_language).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        // The picker is asked for language type 4, and the same intent then builds the picker as
        // the system would.
        assertEquals(4, pick.getIntExtra(LanguageActivity.EXTRA_LANGUAGE_TYPE, -1));
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        List<LanguageItem> items = ((LanguageAdapter) list.getAdapter()).items;
        int jap = 0;
        while (!"JAP".equals(items.get(jap).inputCode)) jap++;
        // Scrolling and idling make the RecyclerView bind a holder for that row. Without them,
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(jap);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(jap).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pick shows up in the settings screen's language label.
        assertEquals("日语", ((TextView) host.findViewById(R.id.text_language)).getText().toString());
    }

    @Test
    public void ratingDialogShowsOnceAndEachButtonActs() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.scan"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "Store";
        // Registers an activity for the market intent so the go button has something to open.
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(market, store);

        CommonDialog dialog = new CommonDialog();
        // With false the dialog shows the first time, and go then opens the store page.
        assertTrue(dialog.showCommonDialog(host, false));
        dialog.dialog.findViewById(R.id.go).performClick();
        assertFalse(dialog.dialog.isShowing());
        assertEquals(market.getData(), shadowOf(host).getNextStartedActivity().getData());
        // After go, a call with false is refused.
        assertFalse(dialog.showCommonDialog(host, false));

        // With true the dialog shows again, and it still shows after no.
        assertTrue(dialog.showCommonDialog(host, true));
        dialog.dialog.findViewById(R.id.no).performClick();
        // no opens WebActivity instead of the store.
        assertEquals(WebActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.showCommonDialog(host, true));
        dialog.dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.dialog.isShowing());

        // Clearing the preferences and marking saveIndex as shown makes a new instance refuse with
        // false, so the shown state is not held only in the instance.
        SpHelper.getDefault().edit().clear().apply();
        CommonDialog.markCommonShown(CommonDialog.saveIndex);
        assertFalse(new CommonDialog().showCommonDialog(host, false));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
