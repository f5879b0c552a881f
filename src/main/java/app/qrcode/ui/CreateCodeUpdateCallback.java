package app.qrcode.ui;

import com.mr.wang.scan.camera.qr.CreateCodeActivity;

import app.permission.PermissionListener;

import java.util.List;

/**
 * Permission callback that shares the share bitmap. The bitmap is read when the request returns,
 * not when the callback is created.
 */
public class CreateCodeUpdateCallback implements PermissionListener<List<String>> {
    public final CreateCodeActivity activity;

    public CreateCodeUpdateCallback(CreateCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(List<String> object) {
        CreateCodeActivity.shareImage(activity, CreateCodeActivity.getShareBitmap(activity));
    }
}
