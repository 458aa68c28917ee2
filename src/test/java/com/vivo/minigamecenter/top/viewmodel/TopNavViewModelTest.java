/*
 * Checks that a sub-tab chosen through TopNavViewModel.selectSubTab is kept as a pending target,
 * readable from the targets flow's replay cache, until clearTargetCache drops it.
 */
package com.vivo.minigamecenter.top.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A deep link's sub-tab (selectSubTabId/selectSubTabName) waits for the Home tab until it is taken. */
@RunWith(RobolectricTestRunner.class)
public class TopNavViewModelTest {
    @Test
    public void selectedSubTabStaysPendingUntilCleared() {
        TopNavViewModel nav = new TopNavViewModel();
        assertFalse(nav.hasTarget());

        nav.selectSubTab(null, "newGame");
        // Idled before checking, so that main-thread work queued by selectSubTab has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nav.hasTarget());
        assertEquals("newGame", nav.getTargetsFlow().getReplayCache().get(0).getName());

        nav.clearTargetCache();
        assertFalse(nav.hasTarget());
    }
}
