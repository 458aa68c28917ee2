/*
 * Queries the app notification content provider under BaseApplication. System notifications are
 * shadowed off and the mini app is marked activated. The test polls until the stored red count
 * leaves zero. Exactly one message must be counted, and a second query must leave the count at
 * one.
 */
package com.vivo.minigamecenter.top.childpage.messagebox.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import app.util5.AppPreferences;
import com.vivo.minigamecenter.core.base.BaseApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The launcher's query of the badge provider leaves one local message while notifications are off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppNotificationContentProviderTest {
    @Test
    public void queryWithNotificationsOffInsertsOneMessage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The shadowed NotificationManager now reports notifications as disabled, which is the
        // case the query is checked in.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppPreferences.Companion.setMiniAppActivated();
        app.getContentResolver().query(Uri.parse("content://com.vivo.minigamecenter.appnotification"), null, null, null, null);
        // Up to 200 rounds of 25 ms each, stopping early once the count is no longer zero.
        for (int i = 0; i < 200 && AppPreferences.Companion.getMiniShowRedCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, AppPreferences.Companion.getMiniShowRedCount());
        // a second query in the same month adds nothing
        app.getContentResolver().query(Uri.parse("content://com.vivo.minigamecenter.appnotification"), null, null, null, null);
        // There is no change to wait for, so the test gives a fixed 300 ms and idles the looper.
        // Checking at once would pass even if a late insert raised the count afterwards.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppPreferences.Companion.getMiniShowRedCount());
    }
}
