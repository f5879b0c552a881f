/*
 * Adds an elastic overscroll effect to a NestedScrollView. onFinishInflate takes the first child,
 * onLayout records its resting bounds in childRect, and dispatchTouchEvent shifts the child by
 * half the drag distance once scrolling reaches an edge. resetChildPosition puts the child back at
 * childRect on release. The public flags atTop, atBottom and childMoved carry state from one touch
 * event to the next.
 */
package com.mr.wang.scan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class IOSScrollView extends NestedScrollView {

    public View scrollChild;
    public Rect childRect = new Rect();
    public float downY;
    public boolean atTop = false;
    public boolean atBottom = false;
    public boolean childMoved = false;

    public IOSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public IOSScrollView(Context context) {
        super(context, null, 0);
    }

    /**
     * Does nothing unless a drag moved the child. Otherwise it starts a 200 ms translation from
     * the shifted top to the recorded top, lays the child back at childRect, and clears all three
     * flags.
     */
    public final void resetChildPosition() {
        if (!childMoved) {
            return;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, this.scrollChild.getTop(), childRect.top);
        translateAnimation.setDuration(200);
        scrollChild.startAnimation(translateAnimation);
        scrollChild.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
        atTop = false;
        atBottom = false;
        childMoved = false;
    }

    /**
     * True when scrolled to the very top, or when the child is shorter than scrollY plus the view
     * height. For example, a 400 px child in a 600 px view counts as both top and bottom, so it
     * can be pulled either way.
     */
    public final boolean isAtTop() {
        if (getScrollY() == 0 || this.scrollChild.getHeight() < getScrollY() + getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * Example: a 1000 px child in a 600 px view scrolled to 400 gives 1000 <= 1000, so this is the
     * bottom edge.
     */
    public final boolean isAtBottom() {
        if (this.scrollChild.getHeight() <= getScrollY() + getHeight()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int deltY = 0;
        if (scrollChild == null) {
            return super.dispatchTouchEvent(event);

        }
        // A touch point at or past the top or bottom of this view snaps the child back and
        // consumes the event without passing it to the normal scroll handling.
        if (event.getY() >= this.getHeight() || event.getY() <= 0) {
            if (childMoved) {
                resetChildPosition();
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetChildPosition();
                break;
            case MotionEvent.ACTION_DOWN:
                // Edge state and the start position are captured at touch-down; MOVE events
                // measure the drag against downY.
                atTop = isAtTop();
                atBottom = isAtBottom();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // While the view is away from both edges, the origin keeps moving with the finger.
                // The stretch therefore counts only from the point where an edge is reached, not
                // from the original touch-down.
                if (!atTop && !atBottom) {
                    this.downY = event.getY();
                    this.atTop = isAtTop();
                    this.atBottom = isAtBottom();
                } else {
                    deltY = (int) (event.getY() - this.downY);
                    if ((atTop && 0 < deltY) || (atBottom && 0 > deltY) || (atBottom && atTop)) {
                        // The child moves half as far as the finger. Example: pulling 80 px down
                        // from the top gives deltY 80 and offset 40, so the child is laid out 40
                        // px below childRect. Pulling the other way at the top leaves it in place.
                        int offset = (int) (deltY * 0.5f);
                        scrollChild.layout(childRect.left, childRect.top + offset, childRect.right, childRect.bottom + offset);
                        childMoved = true;
                    }
                }
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onFinishInflate() {
        // With no child, scrollChild stays null and dispatchTouchEvent passes every event straight
        // to the superclass.
        if (getChildCount() > 0) {
            this.scrollChild = this.getChildAt(0);
        }
    }

    /**
     * 在此方法内记录child view的坐标点
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollChild == null) {
            return;
        }
        // Records the child's bounds after the superclass has laid it out. Both the drag offsets
        // and the reset are measured from these bounds.
        childRect.set(scrollChild.getLeft(), scrollChild.getTop(), scrollChild.getRight(), scrollChild.getBottom());
    }


}
