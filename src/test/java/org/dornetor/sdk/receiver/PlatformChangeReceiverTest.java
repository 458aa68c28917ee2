package org.dornetor.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.dornetor.sdk.BaseQuickApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import runtime.platform.sdk.delegate.AppDelegate;

/** When the quick-app platform app is replaced, the host activity of a quick app starts again on it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformChangeReceiverTest {
    public static class QuickApp extends BaseQuickApp {
        static int created;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            created++;
        }

        @Override
        public AppDelegate getAppDelegate() {
            return null;
        }
    }

    private int createdAfterReplacing(String pkg) {
        QuickApp.created = 0;
        Robolectric.buildActivity(QuickApp.class).setup();
        // Robolectric's manifest receivers keep their filters' actions but not their data schemes, so
        // the system's package broadcast is handed to the declared receiver directly.
        new PlatformChangeReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return QuickApp.created;
    }

    @Test
    public void replacedPlatformRestartsTheQuickApp() {
        assertEquals(2, createdAfterReplacing("com.vivo.hybrid"));
    }

    @Test
    public void anotherReplacedAppLeavesItAlone() {
        assertEquals(1, createdAfterReplacing("com.example.other"));
    }
}
