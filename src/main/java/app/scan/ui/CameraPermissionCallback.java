package app.scan.ui;

import app.common.AppConfig;
import app.permission.PermissionListener;
import app.permission.PermissionManager;

import java.util.List;

public class CameraPermissionCallback implements PermissionListener {
    public final HomeFragment fragment;

    public CameraPermissionCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Object permissions) {
        List data = (List) permissions;
        if (PermissionManager.isAlwaysDenied(this.fragment.getActivity(), new String[]{"android.permission.CAMERA"})) {
            HomeFragment.callOpenCamera(this.fragment);
            AppConfig.showMessage("");
        }

    }
}
