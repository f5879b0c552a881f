/*
 * Handles the Word button of ExportDialog: it forwards to the owner's ExportListener, then logs an
 * ocr_share event.
 */
package app.scan.dialog;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.support.Analytics;

public class WordShareListener implements View.OnClickListener {
    public final ExportDialog owner;
    public final boolean added;

    public WordShareListener(ExportDialog owner, boolean added) {
        this.owner = owner;
        this.added = added;
    }

    @Override
    public void onClick(View view) {
        // The owner's listener is read at click time; the event is logged even when it is null,
        // with isAdd sent as "true" or "false".
        if (this.owner.listener != null) {
            this.owner.listener.onWordExport();

        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "word");
        params.put("isAdd", String.valueOf(this.added));
        Analytics.logEvent("ocr_share", params);
    }
}
