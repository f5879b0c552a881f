/*
 * Builds an email QR payload from an address field and a body field. initViews looks up both
 * fields. initData adds their watchers and length caps, so initViews must have run before
 * initData. putCodeExtras then reads both fields into the intent as a MATMSG string with code type
 * 10. Only the address decides whether the input is valid.
 */
package com.mr.wang.scan.camera.qr;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.mr.wang.scan.R;

import app.qrcode.ui.ScanConstants;

public class EmailActivity extends CreateCodeBaseActivity {
    public EditText addressEdit;
    public EditText bodyEdit;

    @Override
    public void putCodeExtras(Intent intent) {
        intent.putExtra("from", this.fromHistory);
        intent.putExtra("BgType", ScanConstants.selectedIndex);
        String address = this.addressEdit.getText().toString();
        String body = this.bodyEdit.getText().toString();
        intent.putExtra("createCode", "MATMSG:TO:" + address + ";SUB:;BODY:" + body + ";");
        intent.putExtra("CodeType", 10);
    }

    @Override
    public void initData() {
        this.nextButton.setOnClickListener(this);
        // The idle handler runs once the main message queue has nothing pending, so focus moves to
        // the address field after the queued startup work. Returning false removes the handler
        // after that single run.
        Looper.myQueue().addIdleHandler(() -> {
            addressEdit.setFocusable(true);
            addressEdit.setFocusableInTouchMode(true);
            addressEdit.requestFocus();
            return false;
        });
        this.addressEdit.addTextChangedListener(this.contentWatcher);
        // setFilters replaces any filters already on the field, so this length cap becomes the
        // field's only filter.
        this.addressEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
        this.bodyEdit.addTextChangedListener(this.lengthWatcher);
        // The body limit comes from getSecondMaxLength, which is 500 characters. The address uses
        // getMaxLength, which is 100.
        this.bodyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getSecondMaxLength())});
    }

    @Override
    public void initViews() {
        super.initViews();
        // setTransitionName exists only from API 21, so older devices skip the shared-element
        // name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) findViewById(R.id.icon).setTransitionName("iconView");
        this.addressEdit = findViewById(R.id.first_edit);
        this.bodyEdit = findViewById(R.id.two_edit);
        this.indicatorText = findViewById(R.id.first_indicator);
        this.titleText = findViewById(R.id.two_indicator);

        // The back arrow first tries to hide the keyboard and goes back only when hideKeyboard
        // returns false.
        findViewById(R.id.back_title).setOnClickListener(view -> {
            if (!hideKeyboard(view)) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_email);
    }

    @Override
    public boolean isInputValid() {
        // Only the address is required, and an empty body is allowed. There is no trim, so an
        // address of only spaces still counts as valid.
        return this.addressEdit.getText().toString().length() > 0;
    }

    @Override
    public int getMaxLength() {
        return 100;
    }

    @Override
    public int getSecondMaxLength() {
        return 500;
    }
}
