/*
 * Robolectric tests for three screens: WebActivity's in-place web view and back button,
 * WebViewActivity's title and text chosen by its launch arguments, and TestActivity2's coordinator
 * behaviours. Each screen is built through setup, so onCreate, onStart and onResume have run
 * before the assertions. WebViewActivity is built from the intent its own launch method recorded,
 * so the extras are the ones the app sends.
 */
package com.mr.wang.scan.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mr.wang.scan.R;
import com.mr.wang.scan.WebViewActivity;
import com.mr.wang.scan.test.HeadBehavior;
import com.mr.wang.scan.test.ScrollBehavior;
import com.mr.wang.scan.test.TestActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void webPageFollowsLinksInPlaceAndGoesBackBeforeFinishing() {
        // The page address and the JavaScript setting come from the activity itself; the test only
        // reads what it loaded.
        WebActivity activity = Robolectric.setupActivity(WebActivity.class);
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://survey.example/form", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Returning true means the client loaded the link in the same view rather than passing it
        // to another app.
        boolean handled = shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://survey.example/next");
        assertTrue(handled);
        assertEquals("https://survey.example/next", shadow.getLastLoadedUrl());

        // Back steps back in history while the view can go back, and finishes the activity once it
        // cannot.
        shadow.setCanGoBack(true);
        activity.findViewById(R.id.back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void policyScreenShowsTitleAndTextChosenByUrl() {
        // The second argument becomes the title and the third selects the body text; the second
        // launch shows that changing it switches both.
        WebViewActivity.launch(RuntimeEnvironment.getApplication(), "隐私政策", "0");
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity policy = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.title)).getText().toString());
        // R.id.webview is cast to TextView here, so on this screen that id holds plain text, not a
        // web view.
        assertTrue(((TextView) policy.findViewById(R.id.webview)).getText().toString().contains("本隐私政策"));

        // Launched from an activity instead of the application, so the started intent is read from
        // that activity's shadow.
        WebViewActivity.launch(policy, "服务条款", "1");
        WebViewActivity terms = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(policy).getNextStartedActivity()).setup().get();
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) terms.findViewById(R.id.webview)).getText().toString().contains("本服务条款"));
    }

    @Test
    public void testScreenLaysOutWithItsBehaviours() {
        ActivityController<TestActivity2> controller = Robolectric.buildActivity(TestActivity2.class).setup();
        TestActivity2 activity = controller.get();
        View head = activity.findViewById(R.id.head);
        // Two getParent steps up from the button reach the view that carries HeadBehavior.
        View scroll = (View) activity.findViewById(R.id.button).getParent().getParent();
        // The behaviours are attached crosswise: head holds ScrollBehavior and the scrolling
        // container holds HeadBehavior.
        assertTrue(((CoordinatorLayout.LayoutParams) head.getLayoutParams()).getBehavior() instanceof ScrollBehavior);
        assertTrue(((CoordinatorLayout.LayoutParams) scroll.getLayoutParams()).getBehavior() instanceof HeadBehavior);
        // Tapping and idling runs any posted work before pause and destroy, so teardown is also
        // exercised after the button's work.
        activity.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().destroy();
    }
}
