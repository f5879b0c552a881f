/*
 * Slides the child up and down through its translationY as nested scrolls pass through it. An
 * upward scroll (dy > 0) moves the child up until it sits one full height off its place. A
 * downward scroll brings it back to 0. Each pixel the child moves is reported as consumed, so the
 * scrolling target gets only the rest. The hidden flag stops any further upward moves once the
 * child is fully out. A downward scroll clears that flag.
 */
package com.mr.wang.scan.test;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ScrollBehavior extends CoordinatorLayout.Behavior {


    public ScrollBehavior() {
    }

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // set once the child has been scrolled fully out of view
    public boolean hidden = false;

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Accepting every nested scroll on every axis means onNestedPreScroll sees all of them.
        return true;
    }




    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                  @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if(type==ViewCompat.TYPE_TOUCH) {
            // For touch scrolls this also calls the older six-argument form, which this class does
            // not override.
            onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        }

        if (dy > 0) {
            // While a NestedScrollView child can still scroll down itself, it is left in place and
            // marked not hidden.
            if (child instanceof NestedScrollView  && ((NestedScrollView) child).canScrollVertically(1)) {
                hidden = false;
            } else {
                if (hidden) return;
                // Example: y 0 and dy 30 give offset -30, and all 30 px are consumed.
                float offest = child.getY() - dy;
                Log.d("CCC", "child.getY() " + child.getY() + " getHeight " + child.getHeight() + " offest " + offest);

                // This uses the position before this step, so hidden becomes true on the step
                // after the child reaches -height.
                if (Math.abs(child.getY()) >= child.getHeight()) {
                    if (!hidden) {
                        hidden = true;
                    }
                }
                // Example: height 200, y -190 and dy 30 give -220, which is clamped to -200.
                // Nothing is consumed, so the target scrolls the full dy.
                if (Math.abs(offest) >= child.getHeight()){
                    offest = -child.getHeight();
                } else {
                    consumed[1] = dy;
                }
                child.setTranslationY(offest);


            }
        }
        if (dy < 0) {
            // A downward scroll brings a hidden child back.
            hidden = false;
            // Example: y -200 and dy -30 give -170, which is consumed. y -10 and dy -30 give 20,
            // which clamps to 0 and is left unconsumed for the target.
            float offest = child.getY() - dy;
            if (offest > 0) {
                offest = 0f;

            } else {
                consumed[1] = dy;
            }
            child.setTranslationY(offest);

        }

    }

    /**
     * 滑动产生的消耗
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if(type==ViewCompat.TYPE_TOUCH){
            // As with the pre-scroll, touch scrolls are forwarded to the older overload, which
            // this class does not override.
            onNestedScroll(coordinatorLayout,child,target,dxConsumed,dyConsumed,dxUnconsumed,dyUnconsumed);
        }
    }
}
