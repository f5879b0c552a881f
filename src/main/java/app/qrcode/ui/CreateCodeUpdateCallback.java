/*
 * Permission-granted callback that shares the image: at grant time it reads the activity's current
 * share bitmap and passes it to the activity's share routine, ignoring the granted list.
 */
package app.qrcode.ui;

import com.mr.wang.scan.camera.qr.CreateCodeActivity;

import com.yanzhenjie.permission.Action;

import java.util.List;

public class CreateCodeUpdateCallback implements Action<List<String>> {
    public final CreateCodeActivity activity;

    public CreateCodeUpdateCallback(CreateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> object) {
        CreateCodeActivity.share(activity, CreateCodeActivity.getShareBitmap(activity));
    }
}
