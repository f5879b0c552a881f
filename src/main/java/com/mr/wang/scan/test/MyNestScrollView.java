/*
 * NestedScrollView whose computeScrollDeltaToGetChildRectOnScreen always returns 0. As a result,
 * requests to bring a child rectangle into view, such as on focus, never scroll it. Each
 * constructor passes defStyleAttr 0 unless one is given.
 */
package com.mr.wang.scan.test;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class MyNestScrollView extends NestedScrollView {
    public MyNestScrollView(@NonNull Context context) {
        super(context,null,0);
    }

    public MyNestScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs,0);
    }

    public MyNestScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
}
