/*
 * Builds one equally weighted TextView per TabEntity title and keeps the selected index in
 * current. A click goes through select, which restyles every tab through update. It then tells the
 * listener whether the tab was newly selected or tapped again.
 */
package com.mr.wang.scan.widget.coustomTab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scanner.app.ui.widget.tab.TabEntity;

import java.util.ArrayList;

/**
 * A row of text tabs, the first one selected; a click selects a tab and tells the listener.
 */
public class CommonTabLayout extends LinearLayout {
    private OnTabSelectListener listener;
    private int current;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<TabEntity> data) {
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // Copied into a final local so that each click lambda keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(data.get(i).getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> select(position));
            // Width 0 with weight 1 shares the row equally, so three tabs each get a third of the
            // width.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // A new data set always starts on the first tab, and the listener is not called.
        current = 0;
        update();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        // Computed before current is overwritten. Tapping the already selected tab fires
        // onTabReselect instead of onTabSelect.
        boolean again = position == current;
        current = position;
        // The styles change before the listener runs, so the new selection is already on screen
        // when it is told. With no listener set, the tab is still selected silently.
        update();
        if (listener != null) {
            if (again) {
                listener.onTabReselect(position);
            } else {
                listener.onTabSelect(position);
            }
        }
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(i == current ? Color.parseColor("#EBBD07") : Color.WHITE);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }
}
