/*
 * Collects a contact name and a phone number and, once the base class's next button is tapped with
 * valid input, packs them into a vCard string for the code screen. initViews binds the two fields
 * and the back button. initData then adds length filters, text watchers and a deferred focus
 * request. putCodeExtras adds the vCard, type 11 and a plain name and phone copy after the base
 * extras.
 */
package com.mr.wang.scan.camera.qr;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.mr.wang.scan.R;

/**
 * 创建联系人二维码界面
 */
public class ContractActivity extends CreateCodeBaseActivity {

  public EditText firstEdit;
  public EditText secondEdit;

  /**
   * The base extras (history flag and background index) go in first. The "contact" extra keeps the
   * raw pair joined by CRLF, so CreateCodeActivity can split it without parsing the vCard. For
   * example, "Li" and "123" give the lines FN:Li and TEL:123.
   */
  @Override public void putCodeExtras(Intent intent) {
    super.putCodeExtras(intent);
    String user = firstEdit.getText().toString().trim();
    String phone = secondEdit.getText().toString().trim();
    String content = "BEGIN:VCARD" + "\r\n" + "FN:" + user + "\r\n" + "TEL:" + phone + "\r\n" + "END:VCARD";
    intent.putExtra("createCode", content);
    intent.putExtra("CodeType", 11);
    intent.putExtra("contact", user + "\r\n" + phone);
  }

  @Override public void initData() {
    nextButton.setOnClickListener(this);
    // The idle handler runs once the message queue drains after layout, and returning false
    // removes it, so focus is requested a single time.
    Looper.myQueue().addIdleHandler(() -> {
      firstEdit.setFocusable(true);
      firstEdit.setFocusableInTouchMode(true);
      firstEdit.requestFocus();
      return false;
    });
    firstEdit.addTextChangedListener(contentWatcher);
    firstEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
    // The phone field uses the base cap of 16 characters, while the name field is capped at 50.
    secondEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getSecondMaxLength())});
    secondEdit.addTextChangedListener(lengthWatcher);
  }

  @Override public void initViews() {
    super.initViews();
    firstEdit = findViewById(R.id.first_edit);
    secondEdit = findViewById(R.id.two_edit);
    indicatorText = findViewById(R.id.first_indicator);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      findViewById(R.id.icon).setTransitionName("iconView");
    }

    findViewById(R.id.back_title).setOnClickListener(v -> {
      if (!hideKeyboard(v)) {
        onBackPressed();
      }
    });
  }

  @Override public void initLayout() {
    setContentView(R.layout.activity_contract);
  }

  /**
   * The untrimmed text is checked here, so spaces count toward the three-character phone minimum,
   * while putCodeExtras sends trimmed values.
   */
  @Override public boolean isInputValid() {
    String user = firstEdit.getText().toString();
    String phone = secondEdit.getText().toString();
    return user.length() > 0 && phone.length() >= 3;
  }

  @Override public int getMaxLength() {
    return 50;
  }
}
