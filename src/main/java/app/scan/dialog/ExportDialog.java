/*
 * Shows a bottom-anchored export sheet offering PDF, TXT and Word output plus cancel. The sheet is
 * built once and reused. Each format button is handled by a share listener that calls back into
 * this dialog's ExportListener and logs the choice.
 */
package app.scan.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mr.wang.scan.R;
import app.config.AppConfig;

import app.ads.store.ScreenMetrics;
import app.ui.base.CustomDialog;
import app.ui.base.DialogController;

public class ExportDialog {
    public CustomDialog dialog;
    public ExportListener listener;
    public Activity activity;

    public ExportDialog(Activity activity, ExportListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * isAdd selects the title, merged export or plain export, on every call, but the format
     * listeners keep the isAdd of the first call that built the dialog.
     */
    public void showExport(boolean isAdd) {
        if (dialog == null) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            DialogController.Params params = builder.params;
            params.layoutId = R.layout.dialog_bottom;
            params.gravity = Gravity.BOTTOM;

            builder.setOnClickListener(R.id.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            builder.setOnClickListener(R.id.pdf, new PdfShareListener(this, isAdd));

            builder.setOnClickListener(R.id.txt, new TxtShareListener(this, isAdd));

            builder.setOnClickListener(R.id.word, new WordShareListener(this, isAdd));

            // Screen width minus 13dp on each side; at density 3 a 1080 px screen gives 1080 - 78
            // = 1002 px.
            params.width = ScreenMetrics.getScreenWidth(AppConfig.appContext) - ScreenMetrics.dpToPx(AppConfig.appContext, 13*2);
            params.cancelable = true;
            dialog = builder.create();
        }
        TextView titleTv = dialog.findView(R.id.title);
        String title = isAdd ? "合并导出" : "导出";
        titleTv.setText(title);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    public interface ExportListener {
        void onPdfExport();
        void onTxtExport();
        void onWordExport();
    }
}
