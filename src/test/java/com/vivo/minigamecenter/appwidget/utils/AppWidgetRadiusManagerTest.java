/*
 * Gives the singleton radius manager one launcher radius record as a JSON array. It checks the
 * three derived corner radii and that the record was saved to the widget preferences with its icon
 * corner value.
 */
package com.vivo.minigamecenter.appwidget.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's icon corner scales the widgets' three corner radii and is kept for later. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetRadiusManagerTest {

    @Test
    public void iconCornerScalesTheRadiiAndIsSaved() {
        AppWidgetRadiusManager radii = AppWidgetRadiusManager.INSTANCE;
        radii.updateFromJson("[{\"id\":1,\"icon_corner_value\":32.0,\"outter_corner_value\":40.0,"
                + "\"scale_value\":1.0,\"span_width\":4,\"span_height\":2}]");

        // These are the expected results for icon corner 32.0, outer corner 40.0 and scale 1.0 on
        // a 4 by 2 span. The radii are compared as exact ints.
        assertEquals(10, radii.smallCornerRadius());
        assertEquals(26, radii.mediumCornerRadius());
        assertEquals(24, radii.largeCornerRadius());
        assertNotNull(AppWidgetPreferences.INSTANCE.getRadiusInfo());
        // The stored list keeps the record's icon corner as given, 32.0, compared with zero
        // tolerance.
        assertEquals(32.0, AppWidgetPreferences.INSTANCE.getRadiusInfo().get(0).getIconCornerValue(), 0);
    }
}
