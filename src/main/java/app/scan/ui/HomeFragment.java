/*
 * Home screen with five feature buttons that need the camera permission. A click stores the view
 * id and opens the feature at once if the permission is held. Otherwise it starts an AndPermission
 * request: the grant callback opens the stored feature, and the denial callback may send the user
 * to the permission settings.
 */
package app.scan.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.mr.wang.scan.R;
import com.mr.wang.scan.camera.OcrCameraActivity;
import com.mr.wang.scan.camera.QrScanCameraActivity;
import com.mr.wang.scan.camera.translate.TranslateActivity;
import com.yanzhenjie.permission.AndPermission;

import app.ui.base.BaseFragment;

public class HomeFragment extends BaseFragment {
    public FrameLayout adContainer;
    /**
     * Stays -1 until the first click. It is set before the request starts because
     * FeaturePermissionCallback reads it after the asynchronous grant.
     */
    public int selectedId = -1;

    @Override
    public void onClick(View view) {
        selectedId = view.getId();
        boolean granted = AndPermission.hasPermissions(getActivity(), new String[]{Manifest.permission.CAMERA});
        if (!granted) {
            AndPermission.with(getActivity()).runtime()
                    .permission(new String[]{Manifest.permission.CAMERA})
                    .onGranted(new FeaturePermissionCallback(this))
                    .onDenied(new CameraPermissionCallback(this))
                    .start();
        }
        // Without the permission, the feature is opened by the grant callback instead of here.
        if (!granted) {
            return;
        }

        openFeature(selectedId);
    }

    public final void openFeature(int id) {
        switch (id) {
            case R.id.home_papers:
                // The int passed is the OCR mode: 2 for papers, 1 for card, 0 for the plain
                // camera.
                OcrCameraActivity.start(getActivity(), 2);
                break;
            case R.id.home_card:
                OcrCameraActivity.start(getActivity(), 1);
                break;
            case R.id.home_camera:
                OcrCameraActivity.start(getActivity(), 0);
                break;
            case R.id.home_qr:
                startActivity(new Intent(getActivity(), QrScanCameraActivity.class));
                break;
            case R.id.home_translate:
                startActivity(new Intent(getActivity(), TranslateActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        // Depends on initViews having looked up adContainer first.
        adContainer.setVisibility(View.GONE);
    }

    @Override
    public void initViews() {
        findView(R.id.home_camera).setOnClickListener(this);
        findView(R.id.home_card).setOnClickListener(this);
        findView(R.id.home_papers).setOnClickListener(this);
        findView(R.id.home_qr).setOnClickListener(this);
        findView(R.id.home_translate).setOnClickListener(this);
        adContainer = findView(R.id.ad_container);
    }

    public final void openCamera() {
        AndPermission.with(this).runtime()
                .setting()
                .execute(100);
    }

    /**
     * Static bridges through which the permission callback classes reach the fragment.
     */
    public static void callOpenCamera(HomeFragment instance) {
        instance.openCamera();
    }

    public static void callOpenFeature(HomeFragment instance, int selectedId) {
        instance.openFeature(selectedId);
    }
}
