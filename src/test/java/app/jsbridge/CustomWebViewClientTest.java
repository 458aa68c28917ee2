/*
 * Checks how the web view client handles two links. It overrides an empty URL, returning true so
 * the web view doesn't load it. A loopback http link returns false and is left for the web view to
 * load.
 */
package app.jsbridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vivo.ic.webview.CommonWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomWebViewClientTest {

    @Test
    public void anEmptyPageLinkIsNotLoadedWhileALoopbackLinkIs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebView webView = new CommonWebView(activity);
        CustomWebViewClient client = new CustomWebViewClient(activity, webView, webView, false);
        assertTrue(client.shouldOverrideUrlLoading(webView, ""));
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/page"));
    }
}
