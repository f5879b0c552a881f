/*
 * Gives each cell of a grid RecyclerView its spacing offsets, worked out from the child's adapter
 * position, the column count and the spacing in pixels. With includeEdge set, the outer border
 * also gets spacing.
 */
package app.scan.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the position alone, so every item is taken to span one column;
        // position 5 with spanCount 3 falls in column 2.
        int column = position % spanCount;

        if (includeEdge) {
            // Left and right insets split the spacing so that neighbouring cells add up to one
            // spacing: with spanCount 3 and spacing 30, column 0 gets 30/10, column 1 gets 20/20
            // and column 2 gets 10/30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            if (position < spanCount) {
                outRect.top = spacing;
            }
            // Without edges the outer sides get zero: with spanCount 3 and spacing 30, column 0
            // gets left 0 and right 20, and column 2 gets left 20 and right 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
