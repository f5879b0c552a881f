/*
 * Screen that shows the fragment_test layout and hands the click handling of its button to
 * TestActivity2ClickListener, passing this activity. It logs onCreate, onResume, onPause and
 * onDestroy under the tag "CCC". That makes it easy to follow the lifecycle order when the
 * button's action opens or closes screens.
 */
package com.mr.wang.scan.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.mr.wang.scan.R;

import app.test.ui.TestActivity2ClickListener;

public class TestActivity2 extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("CCC","TestActivity2 onCreate");
        setContentView(R.layout.fragment_test);

        View button = findViewById(R.id.button);
        button.setOnClickListener(new TestActivity2ClickListener(this));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("CCC","TestActivity2 onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("CCC","TestActivity2 onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("CCC","TestActivity2 onResume");
    }
}
