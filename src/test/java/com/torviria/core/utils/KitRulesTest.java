package com.torviria.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import responsive.grid.ResponsiveState;
import responsive.grid.ResponsiveStateUtils;

@RunWith(RobolectricTestRunner.class)
public class KitRulesTest {

    @Test
    @Config(fontScale = 2.0f)
    public void textPastTheLevelLimitIsDrawnAtTheLimitScale() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(7, VFontSizeLimitUtils.getCurFontLevel(context));
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f);
        VFontSizeLimitUtils.resetFontsizeIfneeded(context, view, 4);
        assertEquals(40f / 2.0f * 1.3f, view.getTextSize(), 0.01f);
        assertTrue(VFontSizeLimitUtils.isMaxDisplay(context, 6));
    }

    @Test
    public void kitWeightsAreTenthsOfCssWeights() {
        assertEquals(550, VTextWeightUtils.changeToNewFontWeight(55));
        assertEquals(500, VTextWeightUtils.changeToNewFontWeight(500));
    }

    @Test
    public void alphaHelpers() {
        assertEquals(0x4DFF0000, VViewUtils.colorPlusAlpha(0xFFFF0000, 0.3f));
        assertEquals(0x26123456, VResUtils.setAlphaComponent(0xFF123456, 38));
        assertFalse(VResUtils.isAvailableResId(-1));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void phoneWindowGetsFourColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResponsiveState state = ResponsiveStateUtils.getResponsiveState(activity);
        assertEquals(1, state.getDeviceType());
        assertEquals(1, state.getWindowStatus());
        assertEquals(4, state.getGridLayout().getSum());
        assertEquals(Configuration.ORIENTATION_PORTRAIT, state.orientation);
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
    public void tabletWindowIsAPadWithTwelveColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResponsiveState state = ResponsiveStateUtils.getResponsiveState(activity);
        assertEquals(2, state.getDeviceType());
        assertEquals(12, state.getGridLayout().getSum());
    }
}
