/*
 * Keeps a create-code screen's character counter and next button in step with its input field. On
 * each text change it rewrites the counter as current length over getMaxLength(), then asks the
 * activity whether the input is valid and either enables the next button at full opacity or
 * disables it at 40 percent opacity.
 */
package app.qrcode.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.mr.wang.scan.camera.qr.CreateCodeBaseActivity;

public class CounterTextWatcher implements TextWatcher {
    public final CreateCodeBaseActivity activity;

    public CounterTextWatcher(CreateCodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.indicatorText != null && count <= activity.getMaxLength()) {
            activity.indicatorText.setText(s.length() + "/" + activity.getMaxLength());
        }

        // Validation runs on every change, so deleting text back into an invalid state disables
        // the button again.
        if (activity.isInputValid()) {
            CreateCodeBaseActivity.getNextButton(activity).setClickable(true);
            CreateCodeBaseActivity.getNextButton(activity).setAlpha(1);
        } else {
            CreateCodeBaseActivity.getNextButton(activity).setClickable(false);
            CreateCodeBaseActivity.getNextButton(activity).setAlpha(0.4f);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
