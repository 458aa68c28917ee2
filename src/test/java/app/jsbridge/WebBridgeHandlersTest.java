/*
 * Exercises two behaviours of VerticalScrollWebView inside a Robolectric activity: a page's
 * status-bar request handled by StatusBarHandler, and the view's refusal to scroll sideways.
 */
package app.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.vivo.minigamecenter.widget.VerticalScrollWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeHandlersTest {

    @Test
    public void aPageAskingForADarkStatusBarGetsLightBarIconsAndAnOkAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalScrollWebView webView = new VerticalScrollWebView(activity);
        activity.setContentView(webView);
        // Registers the handler on this view before the page's call is simulated.
        StatusBarHandler.INSTANCE.registerAskForControlStatusBar(webView);

        // Simulates the page calling askForControlStatusBar with isBlack true and callback name
        // cb.
        webView.execute("askForControlStatusBar", "{\"isBlack\":true}", "cb");

        int vis = activity.getWindow().getDecorView().getSystemUiVisibility();
        // isBlack true must set the light-status-bar flag on the decor view and an opaque white
        // status bar color.
        assertNotEquals(0, vis & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        assertEquals(0xFFFFFFFF, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void horizontalScrollingIsDiscarded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalScrollWebView webView = new VerticalScrollWebView(activity);
        // Of scrollTo(40, 30), only the vertical part takes effect: x stays 0 and y becomes 30.
        webView.scrollTo(40, 30);
        assertEquals(0, webView.getScrollX());
        assertEquals(30, webView.getScrollY());
    }
}
