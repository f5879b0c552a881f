/*
 * Template for screens: subclasses override the empty hooks, and the order matters because views
 * can be found only once the layout is set, and data is loaded into views already found.
 */
package app.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base screen: onCreate sets the layout, then finds the views, then loads the data.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initViews();
        initData();
    }

    public void initLayout() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    /**
     * Empty by default, so a subclass can pass itself as a click listener and override this only
     * when it needs to.
     */
    @Override
    public void onClick(View v) {
    }
}
