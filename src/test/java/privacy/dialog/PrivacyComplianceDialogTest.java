package privacy.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import com.torviria.widget.dialog.d_2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivacyComplianceDialogTest {

    private static PrivacyDialogListener recorder(List<String> calls) {
        return new PrivacyDialogListener() {
            public void onShow() { calls.add("show"); }
            public void onDismiss() { calls.add("dismiss"); }
            public void onPositivePreClick() { calls.add("agree"); }
            public void onNegativePreClick() { calls.add("disagree"); }
        };
    }

    /** The consent dialog shows its policy text and tells its listener of the show and of "agree". */
    @Test
    public void agreeTellsTheListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PrivacyComplianceDialogImpl dialog = new PrivacyComplianceDialog.Builder(activity)
                .setMessage("policy text").setPositiveText("Agree").setNegativeText("Disagree")
                .setListener(recorder(calls)).create();
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.dialog.isShowing());
        assertEquals("policy text", dialog.getStateTextView().getText().toString());
        ((d_2) dialog.dialog).f(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("show", "agree", "dismiss"), calls);
        assertFalse(dialog.dialog.isShowing());
    }

    /** "Disagree" goes to the negative side of the listener, not to agree. */
    @Test
    public void disagreeTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PrivacyComplianceDialogImpl dialog = new PrivacyComplianceDialog.Builder(activity)
                .setMessage("policy text").setPositiveText("Agree").setNegativeText("Disagree")
                .setListener(recorder(calls)).create();
        dialog.show();
        ShadowLooper.idleMainLooper();
        ((d_2) dialog.dialog).f(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("show", "disagree", "dismiss"), calls);
    }
}
