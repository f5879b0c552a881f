/*
 * Starts BaiduServer, builds SplashActivity and advances the main looper ten seconds so its
 * delayed work can start the next screen, then builds MainActivity from that very Intent. Along
 * the way, print walks each window's view tree to stdout and the tab loop reports which pager page
 * each tab selects. render then lays out the decor view and draws it into a PNG. The server is
 * stopped in finally, whichever step fails.
 */
package com.mr.wang.scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mr.wang.scan.main.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.baidu.BaiduServer;

/**
 * The start command (README): runs the app from its launcher with the Baidu stand-in up, goes past the
 * splash, prints what each screen shows and writes target/main-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BaiduServer server = BaiduServer.start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            print(splash);
            // Ten seconds of looper time runs the splash's posted and delayed tasks, so a timed
            // jump to the next screen has fired by the time it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("splash opened: " + (next == null ? "nothing" : next.getComponent().getClassName()));
            // Built from the Intent the splash started, so MainActivity sees the same extras as in
            // a real launch.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(main);
            int[] tabs = {R.id.tab_view_msg, R.id.tab_view_deal};
            for (int tab : tabs) {
                main.findViewById(tab).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("tab " + main.getResources().getResourceEntryName(tab) + " -> page "
                        + main.viewPager.getCurrentItem());
            }
            // Back on the home tab, so the picture shows the first page.
            main.findViewById(R.id.tab_view_main).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            render(main.getWindow().getDecorView(), new File("target/main-screen.png"));
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Gone or invisible views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are looked up, which leaves out View.NO_ID (-1); getResourceEntryName
        // throws a RuntimeException for an id absent from the resources.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void render(View root, File out) throws Exception {
        // Exact 1080 by 1920 specs force a phone-sized layout whatever the test display is; the
        // class's native graphics mode makes draw produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException; PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("main screen written to " + out.getPath());
    }
}
