package com.mr.wang.scan;

import android.app.Application;

import app.config.AppConfig;

import org.litepal.Operator;

/**
 * Interim application for tests while MyApp is not in the build yet: sets up what MyApp sets up for the
 * screens (the contexts and LitePal). To be removed once MyApp compiles.
 */
public class TestApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.appContext = this;
        AppConfig.context = this;
        AppConfig.application = this;
        Operator.initialize(this);
    }
}
