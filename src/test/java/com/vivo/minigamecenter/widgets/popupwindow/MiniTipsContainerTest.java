/*
 * Checks that the tip layout of a tips container adds its arrowHeight on the side its arrow sits.
 * With the starting gravity, the arrow adds to the height and pushes the content down by that
 * amount. With Gravity.LEFT, it adds to the width instead.
 */
package com.vivo.minigamecenter.widgets.popupwindow;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniTipsContainerTest {

    @Test
    public void theTipReservesRoomForItsArrowOnTheArrowSide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiniTipsContainer container = new MiniTipsContainer(activity);
        MiniTipsLayout tips = container.getVTips();
        TextView text = new TextView(activity);
        text.setText("tip");
        container.getVTipsContent().addView(text);

        // An UNSPECIFIED spec of size 0 lets the layout take its natural size, so the measured
        // size is exactly the content plus the arrow.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tips.measure(spec, spec);
        View content = tips.getChildAt(0);
        assertEquals(content.getMeasuredHeight() + tips.arrowHeight, tips.getMeasuredHeight());
        tips.layout(0, 0, tips.getMeasuredWidth(), tips.getMeasuredHeight());
        // The content starts arrowHeight down from the top, which leaves the band above it for the
        // arrow.
        assertEquals(tips.arrowHeight, content.getTop());

        // Once the arrow moves to the left side, the second measure puts the arrow's room into the
        // width rather than the height.
        tips.arrowGravity = Gravity.LEFT;
        tips.requestLayout();
        tips.measure(spec, spec);
        assertEquals(content.getMeasuredWidth() + tips.arrowHeight, tips.getMeasuredWidth());
    }
}
