/*
 * Grid span lookup that reads the HeaderFooterAdapter's header count and inner item count on every
 * call. With 3 spans, 2 headers and 5 items, positions 0, 1 and 7 take all 3 spans, and positions
 * 2 to 6 take 1 each.
 */
package app.ui.base;

import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager 下头部、底部占满整行
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HeaderFooterAdapter adapter;
    public final GridLayoutManager layoutManager;

    public HeaderSpanSizeLookup(HeaderFooterAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter =
                position < adapter.headerViews.size() || position >= adapter.headerViews.size()
                + adapter.innerAdapter.getItemCount();

        return isHeaderOrFooter? layoutManager.getSpanCount():1;
    }
}
