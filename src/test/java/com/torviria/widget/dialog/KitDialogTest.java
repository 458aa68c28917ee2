package com.torviria.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitDialogTest {

    @Test
    public void confirmDialogShowsTextsAndButtonsAct() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> clicks = new ArrayList<>();
        d_2 dialog = new e_2(activity, -2).t("Clear cache?").o("All cached games are removed")
                .r("Clear", (d, which) -> clicks.add(which)).q("Cancel", (d, which) -> clicks.add(which)).c();
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Clear cache?", dialog.h().getText().toString());
        assertEquals("All cached games are removed", dialog.getMessageView().getText().toString());
        assertEquals("Cancel", dialog.f(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.f(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void modeTwoStacksButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        d_2 dialog = new e_2(activity, -5).r("OK", null).q("No", null).c();
        dialog.q(2);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) dialog.f(DialogInterface.BUTTON_POSITIVE).getParent()).getOrientation());
    }
}
