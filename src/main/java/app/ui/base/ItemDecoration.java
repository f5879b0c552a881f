/*
 * The gap reserved in getItemOffsets and the gap filled in onDraw must match, so both read the
 * same orientation and size. The gap follows every item, including the last.
 */
package app.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves size pixels after each item (below it for VERTICAL, right of it for HORIZONTAL) and paints
 * that gap with color; color 0 leaves it transparent.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int size;
    public final Paint paint = new Paint();

    public ItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than VERTICAL is treated as horizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Colour 0 is fully transparent, so drawing is skipped; 0x80000000 still draws, as its
        // alpha is set.
        if (paint.getColor() == 0) return;
        // Only attached children are visited, so only gaps on screen are painted.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip starts at the child's bottom edge and is size pixels tall, the same
                // space the offset reserved.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
