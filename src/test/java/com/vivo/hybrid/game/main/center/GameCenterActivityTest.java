/*
 * Builds GameCenterActivity through its whole lifecycle and reads back the intent it started. That
 * intent must be a "vmini" scheme link bound to this app's own package, and the activity must
 * already be finishing.
 */
package com.vivo.hybrid.game.main.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The old desktop entry opens the game center's deep link in this app and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {
    @Test
    public void opensGameCenterAndFinishes() {
        GameCenterActivity activity = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("vmini", next.getData().getScheme());
        // Setting the package on the intent keeps the link from resolving to another app that
        // handles the same scheme.
        assertEquals(activity.getPackageName(), next.getPackage());
        assertTrue(activity.isFinishing());
    }
}
