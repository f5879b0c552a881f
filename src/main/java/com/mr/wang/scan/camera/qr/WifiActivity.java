/*
 * Builds a WIFI: QR payload from a network name, a security type picked from a popup list, and a
 * password, with code type 9. initViews looks up the views and records the password row's measured
 * height once it is laid out. initData adds the listeners, the length caps and the three-entry
 * type list, so it depends on the views that initViews found. Tapping the type field or the arrow
 * opens a ListPopupWindow, whose item clicks go to WifiTypeItemClickListener. The static helpers
 * read or write single fields of a given instance. putCodeExtras escapes the name and the password
 * and turns the no-password entry into an empty type.
 */
package com.mr.wang.scan.camera.qr;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mr.wang.scan.R;

import app.ads.store.ScreenMetrics;
import app.qrcode.ui.PopupItemAdapter;
import app.qrcode.ui.WifiTypeItemClickListener;
import app.qrcode.ui.ScanConstants;

import java.util.ArrayList;
import java.util.List;

public class WifiActivity extends CreateCodeBaseActivity {
    public EditText ssidEdit;
    public EditText typeEdit;
    public EditText passwordEdit;
    public ImageButton arrowButton;
    public ImageButton passwordToggle;
    public ListPopupWindow popupWindow;
    public View anchorView;
    public View passwordLayout;
    public boolean typeSelectable = true;
    public List<String> typeList;
    public PopupItemAdapter typeAdapter;
    public String noPasswordLabel;
    public int popupHeight;

    @Override
    public void putCodeExtras(Intent intent) {
        intent.putExtra("from", this.fromHistory);
        intent.putExtra("BgType", ScanConstants.selectedIndex);
        // \ ; , : and " are escaped with a backslash, as scanners read them
        String ssid = this.ssidEdit.getText().toString().replaceAll("([\\\\;,:\"])", "\\\\$1");
        // The password gets the same escaping, so a;b becomes a\;b. The type is not escaped.
        String password = this.passwordEdit.getText().toString().replaceAll("([\\\\;,:\"])", "\\\\$1");
        String type = this.typeEdit.getText().toString();
        // the "no password" entry is encoded as an empty type
        if (type.endsWith(this.typeList.get(2))) {
            // endsWith matches any type text that ends with the label at typeList index 2, the
            // entry added last in initData. The payload then ends in ;T:;.
            type = "";
        }
        // The layout is "WIFI:S:<ssid>;P:<password>;T:<type>;". For example, "home", "pw1" and
        // "WEP" give "WIFI:S:home;P:pw1;T:WEP;".
        intent.putExtra("createCode", "WIFI:S:" + ssid + ";P:" + password + ";T:" + type + ";");
        intent.putExtra("CodeType", 9);
    }

    @Override
    public void initData() {
        this.nextButton.setOnClickListener(this);
        // The handler moves focus to the name field once the queue is idle. Returning false makes
        // it run only once.
        Looper.myQueue().addIdleHandler(() -> {
            ssidEdit.setFocusable(true);
            ssidEdit.setFocusableInTouchMode(true);
            ssidEdit.requestFocus();
            return false;
        });
        this.arrowButton.setOnClickListener(this);
        this.ssidEdit.addTextChangedListener(this.contentWatcher);
        this.ssidEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
        this.passwordEdit.addTextChangedListener(this.lengthWatcher);
        // The password limit comes from getSecondMaxLength, which is 63 characters, the longest WPA
        // passphrase. The name field uses getMaxLength.
        this.passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getSecondMaxLength())});
        // The type field stays enabled so it still gets clicks. Without focus or a key listener,
        // the keyboard cannot edit it.
        this.typeEdit.setEnabled(true);
        this.typeEdit.setFocusable(false);
        this.typeEdit.setKeyListener(null);
        // Order matters: putCodeExtras treats index 2 as the no-password entry, so reordering
        // these items changes which type is blanked.
        this.typeList = new ArrayList<>();
        this.typeList.add("WPA/WPA2");
        this.typeList.add("WEP");
        this.noPasswordLabel = getString(R.string.no_paswword);
        this.typeList.add(this.noPasswordLabel);
        this.typeAdapter = new PopupItemAdapter(this.typeList);
    }

    public void showListPopupWindow(View anchor) {
        // A new popup is built on every call and replaces the field, so onBackPressed only sees
        // the latest one.
        this.popupWindow = new ListPopupWindow(this);
        this.popupWindow.setAdapter(this.typeAdapter);
        this.popupWindow.setOnItemClickListener(new WifiTypeItemClickListener(this));
        String type = this.typeEdit.getText().toString();
        // Marks the first entry that the current type text ends with. For example, WEP fails at
        // index 0 and matches at index 1. If nothing matches, selectedPosition keeps its earlier
        // value.
        int i = 0;
        while (i < this.typeList.size()) {
            if (type == null || !type.endsWith(this.typeList.get(i))) {
                i++;
            } else {
                this.typeAdapter.selectedPosition = i;
                break;
            }
        }
        this.popupWindow.setWidth(ScreenMetrics.dpToPx(getApplicationContext(), 312.0f));
        // WRAP_CONTENT makes the height follow the item count. The offsets move the popup 16dp
        // left and 5dp below anchorView.
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setAnchorView(this.anchorView);
        this.popupWindow.setHorizontalOffset(-ScreenMetrics.dpToPx(getApplicationContext(), 16.0f));
        this.popupWindow.setVerticalOffset(ScreenMetrics.dpToPx(getApplicationContext(), 5.0f));
        // The popup is not modal, so it does not capture all touch and key input.
        this.popupWindow.setModal(false);
        this.popupWindow.show();
    }

    /**
     * Writes popupHeight on the given instance and returns the written value, so a caller can
     * assign and use it in one expression.
     */
    public static int setPopupHeight(WifiActivity activity, int height) {
        activity.popupHeight = height;
        return height;
    }

    public static List<String> getTypeList(WifiActivity activity) {
        return activity.typeList;
    }

    /**
     * typeSelectable gates onClick: while it is false, taps on the arrow or the type field open no
     * popup.
     */
    public static boolean setTypeSelectable(WifiActivity activity, boolean selectable) {
        activity.typeSelectable = selectable;
        return selectable;
    }

    public static EditText getTypeEdit(WifiActivity activity) {
        return activity.typeEdit;
    }

    public static ListPopupWindow getPopupWindow(WifiActivity activity) {
        return activity.popupWindow;
    }

    public static View getPasswordLayout(WifiActivity activity) {
        return activity.passwordLayout;
    }

    /**
     * Returns the password row's measured height, which the post in initViews records, or 0 until
     * that has run.
     */
    public static int getPopupHeight(WifiActivity activity) {
        return activity.popupHeight;
    }

    public static EditText getPasswordEdit(WifiActivity activity) {
        return activity.passwordEdit;
    }

    @Override
    public void initViews() {
        super.initViews();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) findViewById(R.id.icon).setTransitionName("iconView");
        this.indicatorText = findViewById(R.id.first_indicator);
        this.titleText = findViewById(R.id.three_indicator);
        this.ssidEdit = findViewById(R.id.first_edit);
        this.typeEdit = findViewById(R.id.two_edit);
        this.typeEdit.setOnClickListener(this);
        this.passwordEdit = findViewById(R.id.three_edit);
        this.arrowButton = findViewById(R.id.select_arrwo);
        this.anchorView = findViewById(R.id.two_name);
        this.passwordToggle = findViewById(R.id.ps_status);
        this.passwordToggle.setOnClickListener(this);
        this.passwordLayout = findViewById(R.id.pasw_layout);
        // post defers the read until after layout. During initViews the row is not measured yet,
        // so reading it here would give 0.
        this.passwordLayout.post(() -> popupHeight = passwordLayout.getMeasuredHeight());
        findViewById(R.id.back_title).setOnClickListener(view -> {
            if (!hideKeyboard(view)) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_wifi);
    }

    @Override
    public boolean isInputValid() {
        // password only required while its row is visible
        if (this.passwordLayout.getVisibility() == View.GONE) {
            // An INVISIBLE row still requires a password.
            return this.ssidEdit.getText().toString().length() > 0;
        }
        // When the password row is visible, both the name and the password must be non-empty.
        // Neither is trimmed.
        return this.ssidEdit.getText().toString().length() > 0 && this.passwordEdit.getText().toString().length() > 0;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open type popup first. Only when no popup is showing does the screen go
        // back.
        if (this.popupWindow == null || !this.popupWindow.isShowing()) {
            super.onBackPressed();
        } else {
            this.popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first for every click. The arrow and the type field both open the
        // popup, but only while typeSelectable is true.
        if ((view.getId() == R.id.select_arrwo || view.getId() == R.id.two_edit) && this.typeSelectable) {
            showListPopupWindow(view);
        } else if (view.getId() == R.id.ps_status) {
            // The selected state tracks whether the password is shown: selected means plain text.
            // Toggling from selected masks it with dots.
            boolean isPasswordVisible = this.passwordToggle.isSelected();
            this.passwordToggle.setSelected(!isPasswordVisible);
            if (isPasswordVisible) {
                this.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                this.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the switch. This is skipped when
            // the field is empty.
            Editable spannable = this.passwordEdit.getText();
            if (spannable != null && spannable.length() > 0) {
                this.passwordEdit.setSelection(spannable.length());
            }
        }
    }

    /**
     * Only the second limit is overridden here, so the name field's getMaxLength comes from the
     * base class.
     */
    @Override
    public int getSecondMaxLength() {
        return 63;
    }
}
