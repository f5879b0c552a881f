/*
 * Handles a denied camera request from HomeFragment. When the user has chosen never to be asked
 * again, it calls openCamera, which opens the permission settings screen with request code 100.
 */
package app.scan.ui;

import android.Manifest;

import app.config.AppConfig;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class CameraPermissionCallback implements Action<List<String>> {
    public final HomeFragment fragment;

    public CameraPermissionCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(List<String> permissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this.fragment.getActivity(), new String[]{Manifest.permission.CAMERA})) {
            HomeFragment.callOpenCamera(this.fragment);
            AppConfig.showMessage("");
        }

    }
}
