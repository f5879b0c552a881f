/*
 * Maps each tab click to a mask type. The tab's title goes through typeOf, and the result is set
 * on the activity's mask view.
 */
package app.scan.camera.callbacks;

import com.mr.wang.scan.camera.OcrCameraActivity;
import com.mr.wang.scan.widget.coustomTab.CommonTabLayout;
import com.scanner.app.ui.widget.tab.TabEntity;

import java.util.ArrayList;

/**
 * A tab click sets the mask for the card named by the tab.
 */
public class OcrMaskSelectListener implements CommonTabLayout.OnTabSelectListener {
    public final OcrCameraActivity activity;
    public final ArrayList<TabEntity> data;

    public OcrMaskSelectListener(OcrCameraActivity activity, ArrayList<TabEntity> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onTabSelect(int position) {
        // The position indexes data, so data must hold the tabs in the layout's order.
        OcrCameraActivity.getMaskView(activity).setMaskType(OcrCameraActivity.typeOf(activity, data.get(position).getTitle()));
    }

    @Override
    public void onTabReselect(int position) {
    }
}
