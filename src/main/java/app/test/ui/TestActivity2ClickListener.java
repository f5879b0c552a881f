/*
 * Click listener that ignores its TestActivity2 argument and does nothing when clicked.
 */
package app.test.ui;

import android.view.View;

import com.mr.wang.scan.test.TestActivity2;

public class TestActivity2ClickListener implements View.OnClickListener {
    public TestActivity2ClickListener(TestActivity2 testActivity2) {
    }

    @Override
    public void onClick(View v) {
    }
}
