/*
 * Creates the tourist retain dialog through DialogFactory and drives it with clicks. A recorder
 * listener appends one word per callback to a list, so each test can compare the exact order of
 * callbacks, from show to dismiss. It covers choosing basic functions then agreeing, and exiting.
 */
package privacy.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import app.privacy2.DialogFactory;
import com.torviria.widget.dialog.d_2;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrivacyRetainDialogTest {

    /**
     * Each listener callback appends its own word, so the list shows both which callbacks fired
     * and in what order.
     */
    private static PrivacyRetainDialogListener recorder(List<String> calls) {
        return new PrivacyRetainDialogListener() {
            public void onShow() { calls.add("show"); }
            public void onPositiveClick() { calls.add("agree"); }
            public void onNegativeClick() { calls.add("exit"); }
            public void onFullFunSelected() { calls.add("full"); }
            public void onBaseFunSelected() { calls.add("basic"); }
            public void onDismiss() { calls.add("dismiss"); }
        };
    }

    /** The retain dialog offers full or basic functions; choosing basic switches the radios, and agree tells the listener. */
    @Test
    public void chooseBasicThenAgree() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PrivacyRetainDialog dialog = DialogFactory.INSTANCE.createTouristDialog(activity, recorder(calls));
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
        // Full functions are the choice when the dialog first opens.
        assertTrue(dialog.fullFunButton.isChecked());
        // Clicking the container, not the radio button, must still switch the choice and fire
        // onBaseFunSelected.
        dialog.baseFunContainer.performClick();
        assertTrue(dialog.baseFunButton.isChecked());
        assertFalse(dialog.fullFunButton.isChecked());
        ((d_2) dialog.getDialog()).f(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The "basic" call comes from the earlier radio switch. Agreeing then both reports the
        // positive click and dismisses the dialog.
        assertEquals(List.of("show", "basic", "agree", "dismiss"), calls);
    }

    /** "Exit" goes to the negative side of the listener. */
    @Test
    public void exitTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        PrivacyRetainDialog dialog = DialogFactory.INSTANCE.createTouristDialog(activity, recorder(calls));
        dialog.show();
        ShadowLooper.idleMainLooper();
        ((d_2) dialog.getDialog()).f(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative button gives "exit" and then "dismiss", with no selection call in between.
        assertEquals(List.of("show", "exit", "dismiss"), calls);
    }
}
