/*
 * Draws a filled, anti-aliased circle centred in the view, its radius set by scale. The play
 * methods animate scale over 300 ms with a ValueAnimator and hand each update to TabAnimListener.
 * onDraw turns scale into a radius on each draw.
 */
package com.mr.wang.scan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.scan.progress.TabAnimListener;

/**
 * Circle behind a bottom tab icon that grows when the tab is selected and shrinks when it is
 * deselected; scale is the radius in percent of half the smaller side.
 */
public class TabAnimView extends View {

    public int scale;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TabAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#331E88E5"));
    }

    /**
     * Only stores the value and does not invalidate, so the circle changes on the next draw.
     */
    public static void setScale(TabAnimView view, int scale) {
        view.scale = scale;
    }

    public void playSelectAnim() {
        play(0, 100);
    }

    /**
     * Starts from the current scale, so deselecting while the circle is still growing shrinks it
     * from its present size instead of jumping to 100.
     */
    public void playDeselectAnim() {
        play(scale, 0);
    }

    private void play(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new TabAnimListener(this));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: in a 100x60 view at scale 50, the radius is 60 / 2 * 50 / 100 = 15 px.
        float radius = Math.min(getWidth(), getHeight()) / 2f * scale / 100f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
