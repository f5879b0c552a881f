package com.mr.wang.scan.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BottomNavigationViewTest {

    @Test
    public void tabsFromAttributesSelectOneAtATime() throws Exception {
        BottomNavigationView nav = new BottomNavigationView(AppConfig.appContext);
        List<Integer> selected = new ArrayList<>();
        nav.setOnTabSelectListener(selected::add);
        assertEquals("首页", nav.mainTab.tabNameView.getText().toString());
        assertEquals("我的", nav.dealTab.tabNameView.getText().toString());
        assertEquals(2, nav.mainTab.getStartRun());
        assertEquals(Color.parseColor("#757575"), nav.msgTab.tabNameView.getCurrentTextColor());

        nav.msgTab.performClick();
        nav.msgTab.performClick();
        nav.dealTab.performClick();
        nav.mainTab.performClick();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals("[1, 2, 0]", selected.toString());
        assertEquals(2, nav.mainTab.getStartRun());
        assertEquals(1, nav.dealTab.getStartRun());
        assertEquals(nav.mainTab.selectedTextColor, nav.mainTab.tabNameView.getCurrentTextColor());
        assertEquals(nav.dealTab.normalTextColor, nav.dealTab.tabNameView.getCurrentTextColor());
    }
}
