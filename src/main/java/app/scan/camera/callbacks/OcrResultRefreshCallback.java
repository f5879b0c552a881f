/*
 * Keeps the activity it was built for and, when the permission library reports a grant, opens the
 * export view of that activity's share dialog, passing false.
 */
package app.scan.camera.callbacks;

import com.mr.wang.scan.camera.OcrResultActivity;
import com.yanzhenjie.permission.Action;

import java.util.List;

/**
 * Storage permission granted: the export dialog opens.
 */
public class OcrResultRefreshCallback implements Action<List<String>> {
    public final OcrResultActivity activity;

    public OcrResultRefreshCallback(OcrResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> permissions) {
        // The granted permission list is ignored; only the grant matters.
        OcrResultActivity.getShareDialog(activity).showExport(false);
    }
}
