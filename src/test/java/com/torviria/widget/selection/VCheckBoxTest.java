/*
 * Checks the checkbox and radio button widgets. A default VCheckBox draws with its own animated
 * state-list drawable rather than the system one, and a click checks either widget. A checkbox
 * made with type 1 and COMPAT_LATEST, checked then unchecked, describes itself with the kit's
 * partly-selected accessibility string.
 */
package com.torviria.widget.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VCheckBoxTest {

    @Test
    public void tapChecksTheBoxDrawnWithTheKitsOwnDrawables() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        VCheckBox box = new VCheckBox(activity);
        VRadioButton radio = new VRadioButton(activity);
        root.addView(box);
        root.addView(radio);
        activity.setContentView(root);

        assertFalse(box.isUsingSystemDrawable());
        assertTrue(box.getButtonDrawable() instanceof AnimatedStateListDrawable);
        // Both widgets start unchecked, so a single click leaves each one checked.
        box.performClick();
        assertTrue(box.isChecked());
        radio.performClick();
        assertTrue(radio.isChecked());
    }

    @Test
    public void partAllTypeReadsUncheckedAsPartlySelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VCheckBox box = new VCheckBox(activity, 1, VCheckBox.COMPAT_LATEST);
        box.setChecked(true);
        box.setChecked(false);
        assertEquals(activity.getString(checkbox.OriginUiStringIds.torviria_checkbox_accessibility_part_rom13_0),
                box.getStateDescription().toString());
    }
}
