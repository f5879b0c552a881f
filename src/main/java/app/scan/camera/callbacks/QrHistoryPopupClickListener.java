/*
 * One listener per row holder; it uses the adapter's shared popup window, popup view and padding,
 * and writes the clicked position into the adapter for the popup's action to read.
 */
package app.scan.camera.callbacks;

import android.view.Gravity;
import android.view.View;

import app.ads.store.ScreenMetrics;
import app.ui.base.CommonViewHolder;

import com.mr.wang.scan.camera.MyQrHistoryActivity;

/**
 * A row's "more" button: shows the delete popup at the right edge of the screen, just below the
 * button, and remembers the row it acts on.
 */
public class QrHistoryPopupClickListener implements View.OnClickListener {
    public final MyQrHistoryActivity.HistoryAdapter adapter;
    public final CommonViewHolder holder;

    public QrHistoryPopupClickListener(MyQrHistoryActivity.HistoryAdapter adapter, CommonViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        View popupView = adapter.popupView;
        // A popup view not yet shown has zero measured size; measuring it unconstrained gives the
        // width needed to place it.
        if (popupView.getMeasuredWidth() == 0 || popupView.getMeasuredHeight() == 0) {
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        // Right-aligned: screen 1080 px, popup 300 px wide and padding 30 give x = 750.
        int x = ScreenMetrics.getScreenWidth(v.getContext()) - (popupView.getMeasuredWidth() + adapter.padding);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Read at click time, since a row's adapter position shifts when rows are removed; a
        // detached holder yields NO_POSITION (-1).
        adapter.position = holder.getAdapterPosition();
        adapter.popupWindow.showAtLocation(v, Gravity.TOP | Gravity.START, x, location[1] + v.getMeasuredHeight());
    }
}
