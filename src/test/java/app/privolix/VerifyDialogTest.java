/*
 * Drives the captcha dialog through PrivoLixController in a Robolectric FragmentActivity: the
 * dialog is shown, the bridge its WebView exposes is reached, and the dialog is ended by a success
 * or by back. Each show and each bridge call is followed by idling the main looper, because the
 * fragment transaction and the callbacks only take effect after it. The second test depends on the
 * controller handing back the same dialog on later requests.
 */
package app.privolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.vivo.minigamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VerifyDialogTest {

    /** The captcha dialog exposes welfareCaptcha to its page; a success from the page closes it as verified. */
    @Test
    public void captchaSuccessDismissesAsVerified() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrivoLixController controller = new PrivoLixController();
        controller.setActivity(activity);
        // Slot 0 records whether the ticket was t1, slot 1 whether a dismissal was reported, and
        // slot 2 whether that dismissal said verified.
        final boolean[] result = new boolean[3];
        controller.showVerifyDialog("http://127.0.0.1/captcha.js", "{\"scene\":1}", new VerifyCallback() {
            public void onVerifyFail(String err) { }
            public void onVerifySuccess(String ticket, String constId) { result[0] = "t1".equals(ticket); }
            public void onLoadFail(String err) { }
            public void onDismiss2(boolean verified) { result[1] = true; result[2] = verified; }
        });
        // Lets the dialog fragment be added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        VerifyDialogFragment dialog = controller.getDialog();
        assertTrue(dialog.isAdded());
        WebView web = dialog.requireView().findViewById(R.id.wv_verify_dialog);
        // Robolectric records the interfaces added to a WebView, so the bridge is reached by the
        // same name a page would use.
        WelfareCaptchaBridge bridge = (WelfareCaptchaBridge) shadowOf(web).getJavascriptInterface("welfareCaptcha");
        assertSame(dialog.getBridge(), bridge);
        // The bridge carries the script URL that was passed to showVerifyDialog.
        assertTrue(bridge.getSdkUrl().startsWith("http://127.0.0.1"));
        // Calls the bridge as the page would on success.
        bridge.verifySuccess("t1", "c1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result[0] && result[1] && result[2]);
        // A success removes the dialog fragment.
        assertFalse(dialog.isAdded());
    }

    /**
     * The reused dialog closed with back after an earlier success reports the close as unverified, and the next
     * request shows it again.
     */
    @Test
    public void backAfterASuccessClosesUnverifiedAndTheNextRequestShowsTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PrivoLixController controller = new PrivoLixController();
        controller.setActivity(activity);
        final List<Boolean> closes = new ArrayList<>();
        VerifyCallback callback = new VerifyCallback() {
            public void onVerifyFail(String err) { }
            public void onVerifySuccess(String ticket, String constId) { }
            public void onLoadFail(String err) { }
            // Records each dismissal's verified flag in order.
            public void onDismiss2(boolean verified) { closes.add(verified); }
        };
        controller.showVerifyDialog("http://127.0.0.1/captcha.js", "{\"scene\":1}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The first round ends with a success, recorded as true.
        controller.getDialog().getBridge().verifySuccess("t1", "c1");
        shadowOf(Looper.getMainLooper()).idle();

        controller.showVerifyDialog("http://127.0.0.1/captcha.js", "{\"scene\":2}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The second round is closed with back and recorded as false, even though the earlier
        // round succeeded.
        controller.getDialog().requireDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, false), closes);

        controller.showVerifyDialog("http://127.0.0.1/captcha.js", "{\"scene\":3}", callback);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is added and showing again after the back-closed round.
        assertTrue(controller.getDialog().isAdded());
        assertTrue(controller.getDialog().requireDialog().isShowing());
    }
}
