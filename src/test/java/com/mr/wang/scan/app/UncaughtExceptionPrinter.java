/*
 * When constructed, installs a default handler that only prints uncaught exceptions, and a
 * SecurityManager that vetoes System.exit only when a frame from either listed package is on the
 * calling stack.
 */
package com.mr.wang.scan.app;

import org.junit.runner.notification.RunListener;

import java.security.Permission;

/**
 * Keeps the crash handlers that MyApp starts (Bugly, Umeng) from ending the test JVM: uncaught exceptions
 * are printed, and an exit asked for by those libraries is refused.
 */
public class UncaughtExceptionPrinter extends RunListener {
    @SuppressWarnings("removal")
    public UncaughtExceptionPrinter() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        System.setSecurityManager(new SecurityManager() {
            // Left empty, so every other permission check passes and installing the manager
            // changes nothing else.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // An exit whose stack holds no matching frame returns normally, and the JVM exits
                // as asked.
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().startsWith("com.tencent.bugly") || frame.getClassName().startsWith("com.umeng")) {
                        throw new SecurityException("exit refused in tests: " + frame.getClassName());
                    }
                }
            }
        });
    }
}
