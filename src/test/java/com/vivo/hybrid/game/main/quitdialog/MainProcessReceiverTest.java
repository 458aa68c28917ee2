/*
 * Sends MainProcessReceiver a broadcast with two config keys and checks that Config.getInstance()
 * then returns them: an int as an int, and a JSON array string as an array.
 */
package com.vivo.hybrid.game.main.quitdialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import vendor.hybrid.platform.core.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A config value that another process sends the main process is the one that the platform's config then gives. */
@RunWith(RobolectricTestRunner.class)
public class MainProcessReceiverTest {
    @Test
    public void sentValueIsTheConfigsValue() {
        Application app = RuntimeEnvironment.getApplication();
        // The key starts unset, so the default 0 comes back; a value left from another test would
        // fail here.
        assertEquals(0, Config.getInstance().getInt("antiAddictionRemainingTime", 0));
        // An explicit intent naming the receiver class, so it reaches MainProcessReceiver without
        // an intent filter.
        app.sendBroadcast(new Intent(app, MainProcessReceiver.class).putExtra("antiAddictionRemainingTime", 30)
                .putExtra("batchCacheForbidList", "[\"com.example.host\"]"));
        // The broadcast is delivered on the main looper, so the looper runs before Config is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, Config.getInstance().getInt("antiAddictionRemainingTime", 0));
        // The array's first element is the only host package sent.
        assertEquals("com.example.host", Config.getInstance().getJSONArray("batchCacheForbidList").optString(0));
    }
}
