/*
 * Ties the camera preview to the activity lifecycle and routes the preview's callbacks to hooks
 * that subclasses override. The preview attaches in onResume, stops in onPause, and is closed in
 * onDestroy. Pictures picked from the gallery arrive as uri strings through onImagePicked, and
 * camera error texts are shown as toasts on the main thread.
 */
package app.scan.camera.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.config.AppConfig;
import app.scan.preview.ResultSink;
import app.scan.result.ScanResult2;
import app.ui.base.BaseActivity;

import com.mr.wang.camera.widget.CameraPreview;
import com.mr.wang.camera.widget.FocusParentView;
import com.mr.wang.scan.R;

/**
 * Base of the camera screens. The layout holds a CameraPreview (id camera_preview) and may hold a
 * gallery button (id recent_image). The camera opens with the screen, stops when it pauses and is
 * released when it goes; startCamera runs each time the preview has started, and a picture chosen in
 * the gallery comes to onImagePicked.
 */
public abstract class BaseCameraActivity extends BaseActivity implements ResultSink {
    public static final int REQUEST_PICK_IMAGE = 0x101;

    public CameraPreview cameraPreview;
    public ImageView recentImage;
    public FocusParentView focusView;

    @Override
    public void initViews() {
        // camera_preview is required: every lifecycle method below uses it without a null check.
        cameraPreview = findViewById(R.id.camera_preview);
        cameraPreview.setPreviewListener(this);
        // recent_image is optional; a layout without it simply has no gallery button.
        recentImage = findViewById(R.id.recent_image);
        if (recentImage != null) recentImage.setOnClickListener(this::onRecentClick);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraPreview.attachPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops before the onCameraClosed hook, so a subclass sees a camera that no
        // longer delivers frames.
        cameraPreview.stopPreview();
        onCameraClosed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and releases the camera for good.
        cameraPreview.close();
    }

    public void onRecentClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results with no uri are ignored.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A content uri string; AppConfig.saveCapture can read it because it has a scheme.
            onImagePicked(data.getData().toString());
        }
    }

    /** The preview runs: frames can be decoded from now on. */
    public void startCamera() {
    }

    /**
     * Called on every pause, right after the preview stops.
     */
    public void onCameraClosed() {
    }

    /** A picture path or content uri chosen by the user. */
    public void onImagePicked(String path) {
    }

    /** Posted on the main thread once the preview has started. */
    @Override
    public void cancelFocus() {
        // The only thing the preview's signal does is start the subclass's camera work.
        startCamera();
    }

    @Override
    public void onResult(ScanResult2 result) {
    }

    /** Camera errors arrive on the camera thread. */
    @Override
    public void onText(String text) {
        // Toasts must be shown on the main thread.
        runOnUiThread(() -> AppConfig.showToast(text));
    }

    @Override
    public void clear() {
    }
}
