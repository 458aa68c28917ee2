/*
 * Builds MiniHeaderView1, calls initToolbar before setting the title, and checks that the toolbar
 * shows the title. It also checks that a click on the toolbar's title text reaches the listener
 * set on the header.
 */
package com.vivo.minigamecenter.widgets.header;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.minigamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniHeaderView1Test {
    @Test
    public void headerShowsItsTitleAndReportsTitleClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniHeaderView1 header = new MiniHeaderView1(activity, null);
        header.initToolbar();
        header.setTitle("Rank");
        VToolbar toolbar = header.findViewById(R.id.toolbar);
        assertEquals("Rank", toolbar.getTitle().toString());

        // A one-element array lets the lambda record the click.
        boolean[] clicked = {false};
        header.setOnTitleClickListener(() -> { clicked[0] = true; return kotlin.Unit.INSTANCE; });
        toolbar.getTitleTextView().performClick();
        assertTrue(clicked[0]);
    }
}
