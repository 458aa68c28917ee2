/*
 * Registers a subscriber on the default EventBus and has the receiver register itself through its
 * companion pin call. It then sends the pin action broadcast and drains the main looper. It checks
 * the latest toast text and that exactly one pinned event reached the subscriber, then unregisters
 * the subscriber from the process-wide bus.
 */
package com.vivo.minigamecenter.appwidget.pin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import app.event.WidgetPinnedEvent;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher's "widget pinned" callback shows the toast and tells the pages on the event bus. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPinnedReceiverTest {

    public static class Pages {
        final List<WidgetPinnedEvent> events = new ArrayList<>();

        @Subscribe
        public void onPinned(WidgetPinnedEvent event) {
            events.add(event);
        }
    }

    @Test
    public void pinnedCallbackShowsToastAndPostsEvent() {
        Application app = ApplicationProvider.getApplicationContext();
        Pages pages = new Pages();
        EventBus.getDefault().register(pages);
        // Must come before the broadcast below; the test relies on this call to leave a receiver
        // listening for the pin action.
        WidgetPinnedReceiver.Companion.pin(app);

        app.sendBroadcast(new Intent("com.vivo.minigamecenter.pinWidgetsAction"));
        // Broadcast delivery and the toast happen on the main looper, so neither is visible until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pages.events.size());
        EventBus.getDefault().unregister(pages);
    }
}
