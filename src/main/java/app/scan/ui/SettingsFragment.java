/*
 * Settings screen. It shows the version text and the current input language, toggles auto-save,
 * and routes clicks to an upgrade check, a WebActivity, a rating dialog and the language picker.
 * The switch listener is attached in initData, after initViews has set the initial state from
 * AppConfig.isAutoSave, so that setChecked does not write the preference. Language changes come
 * back as EventBus LanguageItem events.
 */
package app.scan.ui;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mr.wang.scan.R;
import com.mr.wang.scan.camera.WebActivity;
import com.mr.wang.scan.camera.translate.LanguageActivity;
import com.tencent.bugly.beta.Beta;

import app.config.AppConfig;
import app.scan.dialog.CommonDialog;
import app.support.SpHelper;
import app.translate.language.LanguageItem;
import app.translate.language.LanguageManager;
import app.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment {
    public TextView languageText;
    public CommonDialog appRater;
    public SwitchCompat autoSaveSwitch;

    @Override
    public void initData() {
        // Writes db_auto_save each time the switch changes; apply saves in the background.
        autoSaveSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SpHelper.getDefault().edit().putBoolean("db_auto_save", isChecked).apply());
    }

    @Override
    public void initViews() {
        TextView version = findView(R.id.vn);
        version.setText("版本号：1.2");
        findView(R.id.check_update).setOnClickListener(this);
        findView(R.id.comment).setOnClickListener(this);
        findView(R.id.setting_language).setOnClickListener(this);
        findView(R.id.comback).setOnClickListener(this);
        languageText = findView(R.id.text_language);
        EventBus.getDefault().register(this);
        // Display name of the saved input language. An empty name leaves the layout's default text
        // in place.
        LanguageManager manager = LanguageManager.Holder.INSTANCE;
        String name = manager.getLanguageDisplayName(manager.getSettingInputLanguage());
        if (!TextUtils.isEmpty(name)) {
            languageText.setText(name);
        }
        autoSaveSwitch = findView(R.id.auto_save);
        autoSaveSwitch.setChecked(AppConfig.isAutoSave());
        // Created here and dismissed in onDestroy; the EventBus registration above is also undone
        // there.
        appRater = new CommonDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appRater.dismissDialog();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_update: {
                Beta.checkUpgrade(true, false);
                break;
            }
            case R.id.comback: {
                startActivity(new Intent(getActivity(), WebActivity.class));
                break;
            }
            case R.id.comment: {
                appRater.showCommonDialog(getActivity(), true);
                break;
            }
            case R.id.setting_language: {
                // 4 tags the picker as opened from settings, matching the check in update.
                LanguageActivity.start(getActivity(), 4);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(LanguageItem lang) {
        // Events from other language pickers, whose languageType is not 4, leave this screen
        // unchanged.
        if (lang.languageType != 4) {
            return;
        }
        String name = LanguageManager.Holder.INSTANCE.getLanguageDisplayName(lang.inputCode);
        if (!TextUtils.isEmpty(name)) {
            languageText.setText(name);
        }
    }
}
