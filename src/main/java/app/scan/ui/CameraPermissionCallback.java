package app.scan.ui;

import app.config.AppConfig;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class CameraPermissionCallback implements Action {
    public final HomeFragment fragment;

    public CameraPermissionCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Object permissions) {
        List data = (List) permissions;
        if (AndPermission.hasAlwaysDeniedPermission(this.fragment.getActivity(), new String[]{"android.permission.CAMERA"})) {
            HomeFragment.callOpenCamera(this.fragment);
            AppConfig.showMessage("");
        }

    }
}
