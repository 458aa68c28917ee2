/*
 * Builds the tab bar with an empty attribute set and checks the leading icon. Giving it a 48x48
 * shape drawable makes it visible, and one click reaches the listener once. updateIconScale maps 0
 * to a scale of minIconWidth over maxIconWidth and 1 to full scale.
 */
package com.torviria.widget.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VTabLayoutWithIconTest {

    @Test
    public void iconBesideTheTabsTakesClicksAndShrinksAsTheBarCollapses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VTabLayoutWithIcon bar = new VTabLayoutWithIcon(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(bar);
        assertNotNull(bar.getVTabLayout());

        ShapeDrawable icon = new ShapeDrawable();
        icon.setIntrinsicWidth(48);
        icon.setIntrinsicHeight(48);
        // A one-element array lets the lambda change the count, since captured locals must be
        // effectively final.
        int[] clicks = {0};
        bar.setFirstIconDrawable(icon, "search");
        bar.setFirstIconListener(v -> clicks[0]++);
        assertEquals(View.VISIBLE, bar.getFirstIconView().getVisibility());
        bar.getFirstIconView().performClick();
        assertEquals(1, clicks[0]);

        // collapsed (0) the icon takes the collapse width, expanded (1) the expand width
        bar.updateIconScale(0);
        assertEquals(bar.minIconWidth / bar.maxIconWidth, bar.getFirstIconView().getScaleX(), 0.01f);
        bar.updateIconScale(1);
        assertEquals(1f, bar.getFirstIconView().getScaleX(), 0.01f);
    }
}
