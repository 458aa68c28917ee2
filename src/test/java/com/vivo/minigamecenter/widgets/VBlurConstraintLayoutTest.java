/*
 * Checks that VBlurConstraintLayout tags every descendant of an added child and places its divider
 * rect at the bottom or top edge after measuring. It also checks that the layout passes a blur
 * alpha to its children as a view tag.
 */
package com.vivo.minigamecenter.widgets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import com.vivo.minigamecenter.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VBlurConstraintLayoutTest {

    @Test
    public void dividerSpansTheEdgeItIsSetToAndChildrenCarryTheBlurAlpha() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VBlurConstraintLayout layout = new VBlurConstraintLayout(activity);
        FrameLayout child = new FrameLayout(activity);
        View grandChild = new View(activity);
        child.addView(grandChild);
        layout.addView(child);
        // The tag reaches the grandchild, so the layout marks views inside an added child and not
        // only the child itself.
        assertEquals(Boolean.TRUE, grandChild.getTag(R.id.tag_child_view_clear_material));

        int spec = View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY);
        layout.measure(spec, spec);
        int height = layout.getDividerHeight();
        // With the divider at the bottom, the rect runs from 120 minus its height to 120; for a
        // height of 2, that is from 118 to 120.
        assertEquals(120 - height, layout.getRectTop());
        assertEquals(120, layout.getRectBottom());
        layout.setDividerBottom(false);
        // Measured again because the rect is read after measuring; with the divider on top, the
        // rect runs from 0 to the same height.
        layout.measure(spec, spec);
        assertEquals(0, layout.getRectTop());
        assertEquals(height, layout.getRectBottom());

        layout.setBlurAlpha(0.5f);
        assertEquals(0.5f, (Float) child.getTag(R.id.tag_child_view_material_blur_alpha), 0f);
    }
}
