/*
 * Sets three statuses on a NestedScrollRefreshLoadMoreLayoutWrapper and records each callback as
 * previous>current. The list therefore shows both the order of the calls and that the layout
 * starts at status 0.
 */
package com.vivo.minigamecenter.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NestedScrollRefreshLoadMoreLayoutWrapperTest {

    @Test
    public void eachStatusChangeReachesTheCallbackWithThePreviousStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollRefreshLoadMoreLayoutWrapper layout = new NestedScrollRefreshLoadMoreLayoutWrapper(activity);
        List<String> seen = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        layout.setOnStatusChangeCallback((previous, current) -> { seen.add(previous + ">" + current); return Unit.INSTANCE; });
        layout.setStatus(1);
        layout.setStatus(3);
        layout.setStatus(0);
        assertEquals(List.of("0>1", "1>3", "3>0"), seen);
    }
}
