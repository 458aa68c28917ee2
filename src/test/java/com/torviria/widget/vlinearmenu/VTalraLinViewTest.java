/*
 * Drives VTalraLinView under Robolectric through a shared helper that fills it with numbered
 * items, records every click and lays the view out at 1080 px wide. The click test reads the bound
 * row of the inner recyclerView and matches the clicked object against menuItems. The overflow
 * test checks how seven items split between visibleItems and moreItems. The animation test hides
 * and then shows the view, watching its visibility and the show listener.
 */
package com.torviria.widget.vlinearmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.talralin.ViewIds;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VTalraLinViewTest {

    /**
     * Item i gets a black ColorDrawable, the title "item"+i and i as its third argument. The menu
     * becomes the activity's content before any item is added, and clicked::add appends every a_2
     * the listener receives.
     */
    private static VTalraLinView menuWith(Activity activity, int count, List<a_2> clicked) {
        VTalraLinView menu = new VTalraLinView(activity);
        activity.setContentView(menu);
        for (int i = 0; i < count; i++) menu.addMenuItem(new a_2(new ColorDrawable(0xff000000), "item" + i, i));
        menu.setMenuListener(clicked::add);
        menu.refreshMenu();
        // Each pass measures at exactly 1080 wide and at most 400 high, lays out at the measured
        // height and drains the main looper. A second pass lets work posted during the first
        // layout run and be laid out again.
        for (int pass = 0; pass < 2; pass++) { // the items bind once the container has its width
            menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            menu.layout(0, 0, 1080, menu.getMeasuredHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        return menu;
    }

    @Test
    public void clickingAnItemTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<a_2> clicked = new ArrayList<>();
        VTalraLinView menu = menuWith(activity, 1, clicked);
        // getChildAt(0) is the first row the recyclerView bound; it is null if the layout passes
        // above bound nothing.
        View item = menu.recyclerView.getChildAt(0);
        assertEquals("item0", ((TextView) item.findViewById(ViewIds.title)).getText().toString());
        item.findViewById(ViewIds.item_root).performClick();
        assertEquals(1, clicked.size());
        assertSame(menu.menuItems.get(0), clicked.get(0));
    }

    @Test
    public void itemsPastTheMaximumGoToTheMorePopup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTalraLinView menu = menuWith(activity, 7, new ArrayList<>());
        // With seven items the bar holds five entries: items 0 to 3 plus a fifth whose j() is 1.
        // moreItems keeps item4, item5 and item6, which is three entries.
        assertEquals(5, menu.visibleItems.size());
        assertEquals(1, menu.visibleItems.get(4).j());
        assertEquals(3, menu.moreItems.size());
        assertEquals("item4", menu.moreItems.get(0).m());
    }

    @Test
    public void animationStateShowsAndHidesTheMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTalraLinView menu = menuWith(activity, 1, new ArrayList<>());
        List<Boolean> told = new ArrayList<>();
        menu.setShowAnimationListener(told::add);
        // After this hide and the show below, told holds exactly one entry, so across the two
        // calls the show listener fires once.
        menu.setViewAnimationStateWithFlag(false, menu.getMeasuredHeight(), false);
        assertEquals(View.GONE, menu.getVisibility());
        menu.setViewAnimationState(true, menu.getMeasuredHeight());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(1, told.size());
    }
}
