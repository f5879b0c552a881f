/*
 * CoordinatorLayout behavior that keeps its child directly below the view whose id is head, and
 * moves it again each time that view changes. For example, a head at y 100 with height 200 puts
 * the child's top at y 300.
 */
package com.mr.wang.scan.test;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.mr.wang.scan.R;

public class HeadBehavior extends CoordinatorLayout.Behavior<View> {

    public HeadBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == R.id.head;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        child.setY(dependency.getY() + dependency.getHeight());
        return false;
    }


}
