/*
 * Sends the contents of one text field unchanged as the payload, with code type 7. It loads the
 * same layout as the link screen. initViews then sets that layout's icon image and title text, and
 * attaches the content watcher and a 500-character cap.
 */
package com.mr.wang.scan.camera.qr;

import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.wang.scan.R;

import app.qrcode.ui.ScanConstants;

public class TextActivity extends CreateCodeBaseActivity {
    public ImageView iconView;
    public EditText textEdit;


    @Override
    public void putCodeExtras(Intent intent) {
        intent.putExtra("from", this.fromHistory);
        intent.putExtra("BgType", ScanConstants.selectedIndex);
        // There is no trimming or escaping: the text goes out exactly as typed, up to getMaxLength
        // characters.
        intent.putExtra("createCode", this.textEdit.getText().toString());
        intent.putExtra("CodeType", 7);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.iconView = findViewById(R.id.icon);
        this.iconView.setImageResource(R.drawable.ic_text);
        TextView titleView = findViewById(R.id.title);
        titleView.setText("文本");
        // Transition names can only be set from API 21, so older devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconView.setTransitionName("iconView");
            titleView.setTransitionName("title");
        }

        this.textEdit = findViewById(R.id.edit);
        this.indicatorText = findViewById(R.id.first_indicator);
        this.textEdit.addTextChangedListener(this.contentWatcher);
        this.textEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});

        findViewById(R.id.back_title).setOnClickListener(view -> {
            if (!hideKeyboard(view)) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initLayout() {
        // initViews changes the icon image and the title text of this shared layout.
        setContentView(R.layout.activity_link);
    }

    @Override
    public boolean isInputValid() {
        // The check trims the text, but putCodeExtras sends the untrimmed text, so leading and
        // trailing spaces reach the payload.
        return this.textEdit.getText().toString().trim().length() > 0;
    }

    @Override
    public int getMaxLength() {
        return 500;
    }
}
