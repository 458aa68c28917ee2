package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MenuItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VToolbarTest {

    @Test
    public void menuItemsGetIdsAndClicksReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VToolbar toolbar = new VToolbar(activity);
        activity.setContentView(toolbar);
        toolbar.setTitle("Mine");
        int report = toolbar.h(android.R.drawable.ic_menu_info_details);
        int settings = toolbar.l("Settings");
        toolbar.E0(report, "Weekly report");
        assertNotEquals(report, settings);
        List<Integer> clicked = new ArrayList<>();
        toolbar.setMenuItemClickListener(item -> clicked.add(item.getItemId()));
        MenuItem item = toolbar.getVToolbarInternal().getMenu().findItem(report);
        assertEquals("Weekly report", item.getContentDescription().toString());
        toolbar.getVToolbarInternal().getMenu().performIdentifierAction(report, 0);
        assertEquals(List.of(report), clicked);
        assertEquals("Mine", toolbar.getTitleTextView().getText().toString());
    }

    @Test
    public void backInEditModeCancelsOtherwiseNavigates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VToolbar toolbar = new VToolbar(activity);
        activity.setContentView(toolbar);
        List<String> actions = new ArrayList<>();
        toolbar.setNavigationIcon(3859);
        toolbar.setNavigationOnClickListener(v -> actions.add("back"));
        toolbar.setLeftButtonClickListener(v -> actions.add("cancel"));
        toolbar.j0();
        toolbar.setEditMode(true);
        assertTrue(toolbar.M());
        toolbar.i0();
        assertEquals(List.of("back", "cancel"), actions);
    }

    /** The bar's background keeps the alpha set before it, so a helper can start it transparent. */
    @Test
    public void customBackgroundTakesTheBackgroundAlpha() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VToolbar toolbar = new VToolbar(activity);
        toolbar.setVToolBarBackgroundAlpha(0f);
        toolbar.setCustomVToolBarBackground(new android.graphics.drawable.ColorDrawable(0xFFFFFFFF));
        assertEquals(0, toolbar.getBackground().getAlpha());
        toolbar.setVToolBarBackgroundAlpha(1f);
        assertEquals(255, toolbar.getBackground().getAlpha());
    }
}
