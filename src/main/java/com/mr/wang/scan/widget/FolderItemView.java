/*
 * Shows a label taken once from the inflated text, with a count on a second line below it.
 */
package com.mr.wang.scan.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A history folder of the documents tab: its name from the layout's text, followed by the number of entries.
 */
public class FolderItemView extends AppCompatTextView {
    public final CharSequence name;

    public FolderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured before setCount replaces the text, so every later count is appended to the
        // original label only.
        name = getText();
        setCount(0);
    }

    public void setCount(int count) {
        setText(name + "\n" + count);
    }
}
