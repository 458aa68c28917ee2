/*
 * Checks that setRoundOutlineExt on a view not yet laid out leaves clipping off, and that clipping
 * turns on once the first layout, 100 by 40, has run.
 */
package com.vivo.minigamecenter.core.util;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewCornerTest {
    @Test
    public void outlineWaitsForTheFirstLayoutThenClips() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewCornerKtKt.setRoundOutlineExt(view, 12, false, false);
        assertTrue(!view.getClipToOutline());
        view.layout(0, 0, 100, 40);
        assertTrue(view.getClipToOutline());
    }
}
