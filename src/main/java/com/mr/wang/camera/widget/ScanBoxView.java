/*
 * The square is computed lazily from the view size and cached until onSizeChanged clears it; the
 * dimming, the corner marks, the scan line, the hint and the dirty rect all rest on it. Private
 * state is reached through static accessors that take the view, such as setAnimatedValue and
 * setTextLayout; the animator's listener and the task posted after each resize are both given this
 * view.
 */
package com.mr.wang.camera.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.ads.store.ScreenMetrics;

import camera.view.ScanLineAnimListener;
import camera.view.ScanTextLayoutTask;

/**
 * 扫描框: dims the screen outside a centred square, marks its corners, runs a scan line through it and
 * shows a hint below it. The square is the part of the preview that is decoded.
 */
public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp in pixels: the hint's gap below the square and its left indent.
     */
    private final int padding;
    private final String text = "将二维码/条码放入框内，即可自动扫描";
    /**
     * Null means it must be recomputed from the current size.
     */
    private Rect framingRect;
    /**
     * The square grown 4 px above and below, enough for the 2 px half-thickness of the scan line
     * at either end.
     */
    private Rect dirtyRect;
    /**
     * Fraction from 0 to 1 of the scan line's travel from the top to the bottom of the square.
     */
    private float animatedValue;
    private StaticLayout textLayout;
    private ValueAnimator animator;

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = ScreenMetrics.dpToPx(context, 24);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenMetrics.dpToPx(context, 14));
    }

    /** The square in this view's coordinates. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            // Before layout both sizes are 0, so the screen width and a 16:9 portrait height are
            // used instead; width 1080 gives height 1920.
            int width = getWidth() > 0 ? getWidth() : ScreenMetrics.getScreenWidth(getContext());
            int height = getHeight() > 0 ? getHeight() : width * 16 / 9;
            // The side is 70% of the width, centred across, with a third of the free height above:
            // for 1080 x 1920, side 756, left 162, top (1920 - 756) / 3 = 388.
            int side = width * 7 / 10;
            int left = (width - side) / 2;
            int top = (height - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cleared so the square comes from the new size, not from a value cached before layout.
        framingRect = null;
        Rect frame = getFramingRect();
        dirtyRect = new Rect(frame.left, frame.top - 4, frame.right, frame.bottom + 4);
        // Posted, so the hint layout is built after the current layout pass ends.
        post(new ScanTextLayoutTask(this));
    }

    public void startScanAnimation() {
        // Stops any earlier infinite animator so two never run at once.
        stopScanAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2500);
        // Sweeps 0 to 1 every 2.5 s until stopScanAnimation cancels it; nothing else here stops
        // it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ScanLineAnimListener(this));
        animator.start();
    }

    public void stopScanAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = getFramingRect();
        paint.setStyle(Paint.Style.FILL);
        // The four dimming rectangles do not overlap, so the 0x88 alpha stays even.
        paint.setColor(0x88000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setColor(0xFF1E90FF);
        // Corner marks are t = 8 px thick and a tenth of the side long, 75 px for a 756 px square.
        int len = frame.width() / 10, t = 8;
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + t, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + t, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + t, paint);
        canvas.drawRect(frame.right - t, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - t, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + t, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - t, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - t, frame.bottom - len, frame.right, frame.bottom, paint);
        // With top 388, side 756 and animatedValue 0.5, the line sits at y = 766 and spans 4 px,
        // inset t from each side.
        float lineY = frame.top + frame.height() * animatedValue;
        canvas.drawRect(frame.left + t, lineY - 2, frame.right - t, lineY + 2, paint);
        if (textLayout != null) {
            canvas.save();
            // Starts at x 0 when the view is at least screen-wide, otherwise at padding; in both
            // cases one padding below the square.
            canvas.translate(isFullWidth(this) ? 0 : padding, frame.bottom + padding);
            textLayout.draw(canvas);
            canvas.restore();
        }
    }

    public static void setAnimatedValue(ScanBoxView view, float value) {
        view.animatedValue = value;
    }

    public static Rect getDirtyRect(ScanBoxView view) {
        return view.dirtyRect;
    }

    public static String getText(ScanBoxView view) {
        return view.text;
    }

    public static boolean isFullWidth(ScanBoxView view) {
        return view.getWidth() >= ScreenMetrics.getScreenWidth(view.getContext());
    }

    public static TextPaint getTextPaint(ScanBoxView view) {
        return view.textPaint;
    }

    public static void setTextLayout(ScanBoxView view, StaticLayout layout) {
        view.textLayout = layout;
        // Invalidates so the new hint shows on the next draw.
        view.invalidate();
    }

    public static int getViewWidth(ScanBoxView view) {
        return view.getWidth();
    }

    public static int getPadding(ScanBoxView view) {
        return view.padding;
    }
}
