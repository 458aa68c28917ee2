/*
 * Builds MiniHeaderView2 inside a bare Robolectric activity and reaches its menu items through the
 * inner VToolbar by the ids that addMenuItem returns. One test checks that showBadge and
 * removeBadge set and clear the toolbar's top-end mark tag on the item view. The other checks that
 * tapping one item runs only that item's action. Main-looper work is idled after each header
 * change, before the toolbar is read.
 */
package com.vivo.minigamecenter.widgets.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import app.toolbar.util.ToolbarLayoutIds;
import com.torviria.widget.toolbar.VToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniHeaderView2Test {
    @Test
    public void badgeIsShownOnTheMenuItemAndRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniHeaderView2 header = new MiniHeaderView2(activity);
        activity.setContentView(header);
        // The id returned here is the key later passed to getMenuItemView, showBadge and
        // removeBadge. The action returns Unit because it implements a Kotlin function type from
        // Java.
        int id = header.addMenuItem(android.R.drawable.ic_menu_search, "search", () -> kotlin.Unit.INSTANCE);
        // Runs queued main-looper work so the item view exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        VToolbar toolbar = header.findViewById(app.resources.R.id.toolbar);
        View item = toolbar.getMenuItemView(id);
        assertNotNull(item);

        header.showBadge(id);
        shadowOf(Looper.getMainLooper()).idle();
        // The badge is checked through a view tag keyed by a toolbar id, not through a visible
        // child view.
        assertNotNull(item.getTag(ToolbarLayoutIds.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0));
        header.removeBadge(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(item.getTag(ToolbarLayoutIds.torviria_vtoolbar_tagkey_menuview_mark_top_end_rom14_0));
    }

    @Test
    public void eachMenuItemRunsItsOwnAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniHeaderView2 header = new MiniHeaderView2(activity);
        activity.setContentView(header);
        List<String> tapped = new ArrayList<>();
        int search = header.addMenuItem(android.R.drawable.ic_menu_search, "search", () -> { tapped.add("search"); return kotlin.Unit.INSTANCE; });
        // This action takes the item id. It should stay silent when the search item is tapped, so
        // the recorded list must hold only "search".
        header.addTextMenuItem("管理", null, id -> { tapped.add("manage"); return kotlin.Unit.INSTANCE; });
        shadowOf(Looper.getMainLooper()).idle();
        VToolbar toolbar = header.findViewById(app.resources.R.id.toolbar);
        toolbar.getMenuItemView(search).performClick();
        assertEquals(List.of("search"), tapped);
    }
}
