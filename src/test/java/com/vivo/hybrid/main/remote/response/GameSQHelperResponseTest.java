/*
 * Stores an ad channel string for a game through GameAppManager and polls until it can be read
 * back. The manager singleton is rebuilt after the runtime context is set, and is dropped again
 * after the test. It also checks what an unknown package reads as.
 */
package com.vivo.hybrid.main.remote.response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate;
import com.vivo.hybrid.game.runtime.apps.GameAppManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A game's ad channel goes to the platform as request gameSQHelper and is kept for the game. */
@RunWith(RobolectricTestRunner.class)
public class GameSQHelperResponseTest {
    @After
    public void forgetManager() {
        GameAppManager.sAppManager = null;
    }

    @Test
    public void channelInfoIsKeptForTheGame() throws Exception {
        RuntimeApplicationDelegate.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Dropping the singleton right after setting the context makes getInstance build the
        // manager with this application.
        GameAppManager.sAppManager = null;
        GameAppManager manager = GameAppManager.getInstance();
        manager.updateADChannelInfo("com.example.game", "channel-7");
        String stored = "";
        // An empty string means nothing is stored yet. Each round idles the main looper and reads
        // again, at most 300 × 10 ms.
        for (int i = 0; i < 300 && stored.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            stored = manager.queryGameChannelInfo("com.example.game");
        }
        assertEquals("channel-7", stored);
        // A package with no stored channel reads as the empty string, not null.
        assertEquals("", manager.queryGameChannelInfo("com.example.other"));
    }
}
