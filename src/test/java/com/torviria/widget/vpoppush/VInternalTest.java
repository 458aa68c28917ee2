/*
 * Shows the pop-push view built by VInternal.create on an anchor inside a real activity. It checks
 * where the view attaches, its title, its callbacks and how long it stays. The first test
 * dismisses it by hand and records the order of the shown and dismissed callbacks. The second
 * checks that a close button changes the duration, and that a timed pop-push goes away once looper
 * time passes its duration.
 */
package com.torviria.widget.vpoppush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.widget.vpoppush.popbaselayout.baselayout.PopPushManager;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal;
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VInternalTest {

    @Test
    public void showsInContentFrameAndDismissesByHand() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = activity.findViewById(android.R.id.content);
        View anchor = new View(activity);
        content.addView(anchor);
        List<String> events = new ArrayList<>();
        // The duration here is -2, the same value setCloseButton yields in the second test. This
        // pop-push is dismissed by hand.
        VInternal popPush = VInternal.create(anchor, "saved", -2, new PopPushManager());
        popPush.addCallback(new VBasePopPushInternal.r_2<VInternal>() {
            @Override public void onDismissed(VInternal p, int event) { events.add("dismissed " + event); }
            @Override public void onShown(VInternal p) { events.add("shown"); }
        });

        popPush.show();
        assertTrue(popPush.isShown());
        // Once shown, the view's parent is the content FrameLayout that holds the anchor.
        assertSame(content, popPush.getView().getParent());
        assertEquals("saved", popPush.getMainTitleView2().getText().toString());

        popPush.dismiss();
        assertFalse(popPush.isShown());
        assertEquals(null, popPush.getView().getParent());
        // The callbacks arrive shown first, then dismissed, with event 3 for the dismiss() call.
        assertEquals(List.of("shown", "dismissed 3"), events);
    }

    @Test
    public void closeButtonKeepsItUntilClosedAndATimedOneTimesOut() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.findViewById(android.R.id.content);
        PopPushManager manager = new PopPushManager();
        // A pop-push created with 1000 ms and then given a close button reports a duration of -2.
        VInternal closable = VInternal.create(anchor, "a", 1000, manager).setCloseButton(true, "close");
        assertEquals(-2, closable.getDuration());

        VInternal timed = VInternal.create(anchor, "b", 1000, manager);
        timed.show();
        assertTrue(timed.isShown());
        // 1100 ms of looper time passes the 1000 ms duration, so the timed pop-push hides itself.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(timed.isShown());
    }
}
