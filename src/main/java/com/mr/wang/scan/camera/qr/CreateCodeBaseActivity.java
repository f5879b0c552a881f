/*
 * Base for the code input screens: it owns the next button, starts it disabled and dimmed, and on
 * tap checks isInputValid before forwarding putCodeExtras to CreateCodeActivity. Subclasses
 * override the layout, validation and extras methods, and call super for views and extras.
 * startTime and ScanConstants.selectedIndex are statics shared with CreateCodeActivity, and both
 * are reset when this screen is destroyed.
 */
package com.mr.wang.scan.camera.qr;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.config.AppConfig;

import com.mr.wang.scan.R;

import app.ui.base.BaseActivity;
import app.qrcode.ui.CounterTextWatcher;
import app.qrcode.ui.LimitTextWatcher;
import app.qrcode.ui.ScanConstants;

/**
 * 生成二维码界面(基类)
 */
public class CreateCodeBaseActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Set when the views are built and used by CreateCodeActivity to name saved files.
   */
  public static long startTime;
  public TextView indicatorText;
  public TextView titleText;

  public Intent nextIntent;

  public boolean fromHistory;

  public Button nextButton;

  public InputMethodManager inputMethodManager;
  /**
   * Both watchers receive this activity, and subclasses attach them to their fields.
   */
  public TextWatcher contentWatcher = new CounterTextWatcher(this);
  public TextWatcher lengthWatcher = new LimitTextWatcher(this);

  public static Button getNextButton(CreateCodeBaseActivity activity) {
    return activity.nextButton;
  }

  public void putCodeExtras(Intent intent) {
    intent.putExtra("from", fromHistory);
    intent.putExtra("BgType", ScanConstants.selectedIndex);
  }

  /**
   * Returns true only when a keyboard was actually hidden; ContractActivity falls through to back
   * navigation on false.
   */
  public boolean hideKeyboard(View view) {
    if (inputMethodManager == null) {
      inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public int getSecondMaxLength() {
    return 16;
  }

  public int getMaxLength() {
    return 50;
  }

  @Override @Keep public void initData() {
    nextButton.setOnClickListener(this);
  }

  @Override public void initViews() {
    nextButton = findViewById(R.id.next);
    nextButton.setText("下一步");
    fromHistory = getIntent().getBooleanExtra("from", false);
    // One intent is built once and reused, so each tap overwrites the extras it carried before.
    nextIntent = new Intent(this, CreateCodeActivity.class);
    nextButton.setClickable(false);
    nextButton.setAlpha(0.4f);
    startTime = System.currentTimeMillis();
  }

  @Override public void initLayout() {

  }

  /**
   * Defaults to false, so a subclass that does not override it can never advance.
   */
  public boolean isInputValid() {
    return false;
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Invalid input shows a toast and stops before any extras are written.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.next) {
      if (!isInputValid()) {
        AppConfig.showToast("\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
        return;
      }

      putCodeExtras(nextIntent);
      startActivity(nextIntent);
    }
  }

  @Override public void onDestroy() {
    // The shared statics are cleared before super runs, so a later screen starts from background
    // 0.
    ScanConstants.selectedIndex = 0;
    startTime = 0;
    super.onDestroy();
  }
}
