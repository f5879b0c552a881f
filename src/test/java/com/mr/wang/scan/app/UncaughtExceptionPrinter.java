package com.mr.wang.scan.app;

import org.junit.runner.notification.RunListener;

/**
 * Gives the test JVM a default handler of uncaught exceptions before MyApp first starts Bugly: Bugly then
 * hands such exceptions on to it (they are printed) instead of ending the JVM, as it does when it finds
 * no handler before its own.
 */
public class UncaughtExceptionPrinter extends RunListener {
    public UncaughtExceptionPrinter() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }
}
