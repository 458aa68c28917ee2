/*
 * Tests VOperationDialog through a small subclass that supplies a TextView as its content and
 * "close" as its description, shown with VOperationDialogManager.Companion.showDialog. One test
 * reads the shown dialog's container, close button and window dim, then taps close. The other asks
 * for a dialog on an activity that is already finishing.
 */
package com.torviria.widget.voperationdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VOperationDialogTest {

    static class PromoDialog extends VOperationDialog {
        PromoDialog(Context context) { super(context); }
        @Override public int getLayoutId() { return -1; }
        @Override public String getContentDescription() { return "close"; }
        /**
         * The dialog's container must hold this TextView as its first child; the test reads it
         * back by its text.
         */
        @Override public View createContentView() {
            TextView v = new TextView(getContext());
            v.setText("promo");
            return v;
        }
    }

    @Test
    public void showsContentAndCloseButtonDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VOperationDialog dialog = VOperationDialogManager.Companion.showDialog(activity, new PromoDialog(activity));
        assertTrue(dialog.isShowing());
        assertEquals("promo", ((TextView) dialog.getContainer().getChildAt(0)).getText().toString());
        assertEquals("close", dialog.getClose().getContentDescription().toString());
        // The window's dimAmount must be 0.3, compared within 0.001 because it is a float.
        assertEquals(0.3f, dialog.getWindow().getAttributes().dimAmount, 0.001f);
        dialog.getClose().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void skipsShowForFinishingActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        // finish() runs before showDialog, so a dialog object still comes back but isShowing is
        // false.
        assertFalse(VOperationDialogManager.Companion.showDialog(activity, new PromoDialog(activity)).isShowing());
    }
}
