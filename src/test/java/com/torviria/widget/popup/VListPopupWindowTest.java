package com.torviria.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import app.popup.PopupButtonItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VListPopupWindowTest {

    @Test
    public void longPressPopupShowsItemsTellsListenersAndDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        activity.setContentView(anchor);
        VListPopupWindow popup = new VListPopupWindow(activity);
        popup.I0(List.of(new PopupButtonItem("Game detail")));
        popup.z0(0);
        popup.A0();
        popup.Q0(false);
        popup.setAnchorView(anchor);
        popup.H0(10, 20);
        List<String> shown = new ArrayList<>();
        popup.addOnShowlistener(w -> shown.add(String.valueOf(w.U().get(0))));
        List<Integer> clicked = new ArrayList<>();
        popup.setOnItemClickListener((parent, view, position, id) -> { clicked.add(position); popup.L(); });
        popup.show();
        assertTrue(popup.isShowing());
        assertEquals(List.of("Game detail"), shown);
        popup.performItemClick(0);
        assertEquals(List.of(0), clicked);
        assertFalse(popup.isShowing());
    }
}
