/*
 * The frame is kept in picture pixels: for drawing it is mapped to view coordinates through the
 * image matrix plus padding, and touches are mapped back through the inverse, so it stays on the
 * same picture area at any scale. A touch-down near a corner picks that corner, moves drag it, and
 * any other action ends the drag.
 */
package com.mr.wang.scan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with a crop frame whose corners can be dragged; crop() returns the part inside
 * the frame. The frame starts on the whole picture (no automatic edge detection).
 */
public class CropImageView extends ImageView {
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean autoScanEnable;
    private Bitmap source;
    /** The frame in picture coordinates. */
    private final Rect frame = new Rect();
    /**
     * Corner index in clockwise order from top-left: 0 top-left, 1 top-right, 2 bottom-right, 3
     * bottom-left; -1 when none.
     */
    private int dragCorner = -1;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4f);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setPointColor(int color) {
        pointPaint.setColor(color);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setAutoScanEnable(boolean enable) {
        autoScanEnable = enable;
    }

    public void setImageToCrop(Bitmap bitmap) {
        source = bitmap;
        // Reset to the whole picture on every new image.
        frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        setImageBitmap(bitmap);
    }

    public Bitmap crop() {
        // Null until an image is set; isEmpty catches a zero-sized picture.
        if (source == null || frame.isEmpty()) {
            return null;
        }
        // The rect is always inside the picture, because touch points are clamped to 0 to width
        // and height and each edge stays at least 1 px from its opposite.
        return Bitmap.createBitmap(source, frame.left, frame.top, frame.width(), frame.height());
    }

    private Matrix toView() {
        // The image matrix maps to the content area only; adding the padding offset gives view
        // coordinates.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (source == null) return;
        RectF shown = new RectF(frame);
        // Mapped on every draw, so the frame follows the current scaling.
        toView().mapRect(shown);
        canvas.drawRect(shown, linePaint);
        for (float[] p : new float[][]{{shown.left, shown.top}, {shown.right, shown.top}, {shown.right, shown.bottom}, {shown.left, shown.bottom}}) {
            // Handles have a 16 px radius in view coordinates.
            canvas.drawCircle(p[0], p[1], 16f, pointPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches get ImageView's default handling.
        if (source == null) return super.onTouchEvent(event);
        Matrix inverse = new Matrix();
        toView().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        // Clamped so a drag past the picture stops at its edge; x = -20 becomes 0.
        int x = Math.max(0, Math.min(source.getWidth(), (int) point[0]));
        int y = Math.max(0, Math.min(source.getHeight(), (int) point[1]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearest corner within a quarter of the smaller picture side is dragged.
                int reach = Math.min(source.getWidth(), source.getHeight()) / 4;
                int[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
                dragCorner = -1;
                for (int i = 0; i < 4; i++) {
                    // reach shrinks to each match's distance, so a later corner wins only when
                    // closer; for an 800 x 600 picture it starts at 150.
                    if (Math.hypot(corners[i][0] - x, corners[i][1] - y) < reach) {
                        dragCorner = i;
                        reach = (int) Math.hypot(corners[i][0] - x, corners[i][1] - y);
                    }
                }
                // Returning false on a miss gives up the gesture, so no move events follow it.
                return dragCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner < 0) return false;
                // Corners 0 and 3 move the left edge, 1 and 2 the right; 0 and 1 move the top, 2
                // and 3 the bottom. Keeping each edge at least 1 px from its opposite stops the
                // frame from turning inside out.
                if (dragCorner == 0 || dragCorner == 3) frame.left = Math.min(x, frame.right - 1);
                else frame.right = Math.max(x, frame.left + 1);
                if (dragCorner <= 1) frame.top = Math.min(y, frame.bottom - 1);
                else frame.bottom = Math.max(y, frame.top + 1);
                invalidate();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragCorner = -1;
                return true;
        }
    }
}
