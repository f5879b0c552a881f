/*
 * Turns one text field into a URL payload with code type 8. When the text lacks one of four
 * recognised scheme prefixes, putCodeExtras adds https. initViews looks up the field and attaches
 * the content watcher and a 500-character cap. The text is normalized only when the extras are
 * built, not while typing.
 */
package com.mr.wang.scan.camera.qr;

import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mr.wang.scan.R;

import app.qrcode.ui.ScanConstants;

public class LinkActivity extends CreateCodeBaseActivity {
    public View iconView;
    public EditText linkEdit;

    @Override
    public void putCodeExtras(Intent intent) {
        intent.putExtra("from", this.fromHistory);
        intent.putExtra("BgType", ScanConstants.selectedIndex);
        String text = this.linkEdit.getText().toString();
        String lowerText = text.toLowerCase();
        String link;
        if (lowerText.startsWith("http://") || lowerText.startsWith("https://") || lowerText.startsWith("magnet:?xt=urn:btih:") || lowerText.startsWith("ftp://")) {
            link = text;
        } else {
            if (lowerText.startsWith("//")) {
                link = "https:" + text;
            } else if (lowerText.startsWith("/")) {
                link = "https:/" + text;
            } else if (lowerText.startsWith("://")) {
                link = "https" + text;
            } else {
                link = "https://" + text;
            }
        }
        intent.putExtra("createCode", link);
        intent.putExtra("CodeType", 8);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.iconView = findViewById(R.id.icon);
        View subTitleView = findViewById(R.id.sub_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconView.setTransitionName("iconView");
            subTitleView.setTransitionName("title");
        }

        this.linkEdit = findViewById(R.id.edit);
        // The hint shows the scheme that putCodeExtras adds when none is typed.
        this.linkEdit.setHint("https://");
        this.indicatorText = findViewById(R.id.first_indicator);
        this.linkEdit.addTextChangedListener(this.contentWatcher);
        this.linkEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});

        findViewById(R.id.back_title).setOnClickListener(view -> {
            if (!hideKeyboard(view)) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_link);
    }

    @Override
    public boolean isInputValid() {
        // The text is trimmed, so input made only of whitespace is rejected.
        return this.linkEdit.getText().toString().trim().length() > 0;
    }

    @Override
    public int getMaxLength() {
        return 500;
    }
}
