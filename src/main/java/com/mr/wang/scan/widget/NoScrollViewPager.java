/*
 * A ViewPager whose swipe handling depends on the disable field.
 */
package com.mr.wang.scan.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    public boolean disable = false;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With disable left false, both this method and onTouchEvent return false without
        // consulting ViewPager, so swiping does nothing; setDisable(true) hands touches back to
        // ViewPager's normal paging.
        return disable && super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return disable && super.onTouchEvent(ev);
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
