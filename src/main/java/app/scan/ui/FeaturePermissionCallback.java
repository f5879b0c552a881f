package app.scan.ui;

import app.permission.PermissionListener;

import java.util.List;

public class FeaturePermissionCallback implements PermissionListener {
    public final HomeFragment fragment;

    public FeaturePermissionCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(Object permissions) {
        List data = (List) permissions;
        HomeFragment.callOpenFeature(this.fragment, this.fragment.selectedId);
    }
}
