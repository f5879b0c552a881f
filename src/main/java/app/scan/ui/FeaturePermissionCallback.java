/*
 * Runs when the camera permission is granted and opens the feature whose view id HomeFragment
 * stored in selectedId.
 */
package app.scan.ui;

import com.yanzhenjie.permission.Action;

import java.util.List;

public class FeaturePermissionCallback implements Action<List<String>> {
    public final HomeFragment fragment;

    public FeaturePermissionCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(List<String> permissions) {
        HomeFragment.callOpenFeature(this.fragment, this.fragment.selectedId);
    }
}
