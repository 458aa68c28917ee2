/*
 * Measures VDivider in both orientations. By default it is horizontal: it fills the exact width
 * given and takes its default thickness resource as height. With orientation vertical and a
 * dividerHeight of 4px set through attributes, it takes 4 as width and fills the exact 120 height.
 * The unspecified spec on the thickness axis leaves that size to the divider itself.
 */
package com.torviria.widget.components.divider;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.minigamecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VDividerTest {
    @Test
    public void dividerTakesItsThicknessAcrossItsOrientation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VDivider horizontal = new VDivider(activity);
        horizontal.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The expected thickness is read as a pixel offset, so the dimension is truncated to whole
        // pixels before comparing with the measured height.
        int thickness = activity.getResources().getDimensionPixelOffset(R.dimen.torviria_divider_default_height_rom13_0);
        assertEquals(300, horizontal.getMeasuredWidth());
        assertEquals(thickness, horizontal.getMeasuredHeight());

        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.orientation, "vertical")
                .addAttribute(R.attr.dividerHeight, "4px").build();
        VDivider vertical = new VDivider(activity, attrs);
        vertical.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        assertEquals(4, vertical.getMeasuredWidth());
        assertEquals(120, vertical.getMeasuredHeight());
    }
}
