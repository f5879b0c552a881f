/*
 * Permission-granted callback for the AndPermission Action interface: once the requested
 * permissions are granted, it ignores the granted list and starts the activity's save.
 */
package app.qrcode.ui;

import com.mr.wang.scan.camera.qr.CreateCodeActivity;

import com.yanzhenjie.permission.Action;

import java.util.List;

public class CreateCodeLoadCallback implements Action<List<String>> {
    public final CreateCodeActivity activity;

    public CreateCodeLoadCallback(CreateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(List<String> object) {
        CreateCodeActivity.save(activity);
    }
}
