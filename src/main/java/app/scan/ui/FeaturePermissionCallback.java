package app.scan.ui;

import com.yanzhenjie.permission.Action;

import java.util.List;

public class FeaturePermissionCallback implements Action {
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
