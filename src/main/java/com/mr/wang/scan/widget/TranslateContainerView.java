/*
 * Frame layout that sends its touches through a ViewDragHelper driven by DragHelperCallback. The
 * static accessors give that callback the drag target (the topmost child), the container and child
 * heights, and a 48 dp peek height. computeScroll keeps a settle animation moving frame by frame
 * until the helper reports that it is done.
 */
package com.mr.wang.scan.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.store.ScreenMetrics;
import app.scan.progress.DragHelperCallback;

/**
 * Container whose last child can be dragged up and down; on release DragHelperCallback settles it
 * at the top, centred, or peeking from the bottom.
 */
public class TranslateContainerView extends FrameLayout {
    public final ViewDragHelper dragHelper;
    public boolean atBottom;

    public TranslateContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragHelperCallback(this));
    }

    public static View getDragView(TranslateContainerView view) {
        // The last child is drawn on top, so it is the one that is dragged. Call this only once
        // the container has children.
        return view.getChildAt(view.getChildCount() - 1);
    }

    public static int getTotalHeight(TranslateContainerView view) {
        return view.getHeight();
    }

    public static int getContentHeight(TranslateContainerView view) {
        return getDragView(view).getHeight();
    }

    public static int getPeekHeight(TranslateContainerView view) {
        return ScreenMetrics.dpToPx(view.getContext(), 48);
    }

    public static ViewDragHelper getDragHelper(TranslateContainerView view) {
        return view.dragHelper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides when a gesture becomes a drag. Until then, the children keep their
        // own touches.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true so the container keeps getting the rest of a gesture that it intercepted or
        // that no child consumed.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) moves the settle one step and returns true while the view is
        // still moving. invalidate asks for another frame, which calls computeScroll again.
        if (dragHelper.continueSettling(true)) invalidate();
    }
}
