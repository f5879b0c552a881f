package app.qrcode.ui;

import com.mr.wang.scan.camera.qr.CreateCodeActivity;

import app.permission.PermissionListener;

import java.util.List;

/**
 * Permission callback that saves the generated image once the request returns a result.
 */
public class CreateCodeLoadCallback implements PermissionListener<List<String>> {
    public final CreateCodeActivity activity;

    public CreateCodeLoadCallback(CreateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<String> object) {
        CreateCodeActivity.saveImageFromActivity(activity);
    }
}
