/*
 * Shows a one-time promotional prompt with three buttons: one launches another app, one opens
 * WebActivity, and one just closes. Outside back-press use, preference flags gate the prompt. They
 * record a jump, an advice click, a prior show, or any slot marked through markCommonShown, so
 * non-back calls show it at most once. Analytics events are logged for the show and for each
 * button.
 */
package app.scan.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mr.wang.scan.R;
import app.config.AppConfig;
import com.mr.wang.scan.camera.WebActivity;

import app.ui.base.CustomDialog;
import app.ui.base.DialogController;
import app.support.Analytics;
import app.scan.util.AppLauncher;
import app.support.SpHelper;
import app.ads.store.ScreenMetrics;

/**
 * Prompt dialog with jump, advice and close actions.
 */
public class CommonDialog {

    public CustomDialog dialog;
    /**
     * Slot numbers 1 to 4 name the preference keys common_1 to common_4, and the gate in
     * showCommonDialog checks all four.
     */
    public static int slotOne=1, slotTwo=2, slotThree=3, slotFour=4;
    public static int saveIndex = slotOne, TRANSLATE_EVENT = slotTwo;

    /**
     * Writes common_<slot> as true; any slot from 1 to 4 set this way blocks later non-back
     * prompts.
     */
    public static void markCommonShown(int slot) {
        SpHelper.getDefault().putBoolean("common_" + slot, true);
    }

    /**
     * Returns false without showing when isBack is false and a gate flag is set. Otherwise it
     * builds and shows a new dialog, replaces the dialog field, and returns true. With isBack true
     * the gate is skipped, and neither the button flags nor the show count are written.
     */
    public boolean showCommonDialog(Activity activity, boolean isBack) {
        if (!isBack) {
            boolean jumped = SpHelper.getDefault().preferences.getBoolean("common_go", false);
            boolean advised = SpHelper.getDefault().preferences.getBoolean("common_no", false);
            int shownTimes = SpHelper.getDefault().preferences.getInt("common_times", 0);
            boolean slotShown = SpHelper.getDefault().getBoolean("common_" + slotOne, false)
                    || SpHelper.getDefault().getBoolean("common_" + slotTwo, false)
                    || SpHelper.getDefault().getBoolean("common_" + slotThree, false)
                    || SpHelper.getDefault().getBoolean("common_" + slotFour, false);
            if (jumped || advised || shownTimes >= 1 || slotShown) {
                return false;
            }
        }
        // screen width minus 60dp
        int screenWidth = ScreenMetrics.getScreenWidth(AppConfig.appContext);
        // Density is initialised lazily; while it is zero the 60dp margin would compute as zero
        // pixels.
        if (ScreenMetrics.density <= 0.0F) {
            ScreenMetrics.initMetrics(AppConfig.appContext);
        }
        // Example: a 1080 px wide screen at density 3 gives 1080 - 180 = 900 px.
        int deviceWidth = screenWidth - Math.round(60.0F * ScreenMetrics.density);
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        DialogController.Params dialogParams = builder.params;
        dialogParams.layoutId = R.layout.dialog_common;
        dialogParams.width = deviceWidth;
        dialogParams.cancelable = false;

        builder.setOnClickListener(R.id.go, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBack) {
                    SpHelper.getDefault().edit().putBoolean("common_go", true).apply();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Analytics.logEvent("common_dialog_jump", null);
                // The launcher singleton is created on first use if nothing has set it yet.
                if (AppLauncher.instance == null) {
                    AppLauncher.instance = new AppLauncher();
                }
                AppLauncher.instance.launch(activity, "com.example.scan");
            }
        });

        builder.setOnClickListener(R.id.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isBack) {
                    SpHelper.getDefault().edit().putBoolean("common_no", true).apply();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                Analytics.logEvent("common_dialog_advise", null);
                activity.startActivity(new Intent(activity, WebActivity.class));
            }
        });

        builder.setOnClickListener(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close records no flag, but the show count written after show() still blocks the
                // next non-back prompt.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Analytics.logEvent("common_dialog_close", null);
            }
        });

        dialog = builder.create();
        dialog.show();
        // The show count is increased only after show() and only for non-back prompts, and it
        // feeds the "shownTimes >= 1" gate.
        if (!isBack) {
            int times = SpHelper.getDefault().preferences.getInt("common_times", 0);
            SpHelper.getDefault().edit().putInt("common_times", times + 1).apply();
        }

        Analytics.logEvent("common_dialog", null);
        return true;
    }


    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
}
