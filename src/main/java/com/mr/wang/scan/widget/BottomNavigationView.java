/*
 * Bottom bar with three LottieTabView tabs inflated from navigation_view. A click selects the
 * tapped tab and deselects the other two. The listener gets index 0, 1 or 2 only when that tab's
 * select() returns true and a listener has been set. The main tab deselects the others before it
 * notifies. The msg and deal tabs notify first, so their callback runs while the previous tab
 * still looks selected.
 */
package com.mr.wang.scan.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mr.wang.scan.R;

/**
 * Describe:主界面底部导航栏
 */
public class BottomNavigationView extends LinearLayout implements View.OnClickListener {

    /**
     * Indexes: 0 is the main tab, 1 the msg tab and 2 the deal tab.
     */
    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    public LottieTabView mainTab;
    public LottieTabView msgTab;
    public LottieTabView dealTab;

    public OnTabSelectListener listener;

    public BottomNavigationView(Context context) {
        super(context, null, 0);
        initView(context);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Every constructor ends here. The layout is attached to this view, so the findViewById
        // calls below can find the tabs.
        inflate(context, R.layout.navigation_view, this);
        mainTab = findViewById(R.id.tab_view_main);
        msgTab = findViewById(R.id.tab_view_msg);
        dealTab = findViewById(R.id.tab_view_deal);
        mainTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        dealTab.setOnClickListener(this);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        // Passing null turns callbacks off; clicks still change which tab is selected.
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_view_main:
                boolean mainSelect = mainTab.select();
                msgTab.deselect();
                dealTab.deselect();
                if (mainSelect && listener != null) {
                    listener.onTabSelected(0);
                }
                break;
            case R.id.tab_view_msg:
                // The callback runs before the other tabs are deselected, unlike the main tab's
                // case above.
                if (msgTab.select() && listener != null) {
                    listener.onTabSelected(1);
                }
                dealTab.deselect();
                mainTab.deselect();
                break;
            case R.id.tab_view_deal:
                if (dealTab.select() && listener != null) {
                    listener.onTabSelected(2);
                }
                msgTab.deselect();
                mainTab.deselect();
                break;
        }
    }
}
