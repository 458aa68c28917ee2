/*
 * Registers AdDispatcher's launcher client, then asks AdDispatcher to start the ad SDK's web view
 * from a game RuntimeActivity and inspects the intent that is actually started.
 */
package com.vivo.hybrid.game.feature.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.vivo.hybrid.game.runtime.LauncherManager;
import com.vivo.hybrid.game.runtime.hapjs.runtime.RuntimeActivity;
import com.vivo.mobilead.web.VivoADSDKWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad SDK's web page, started from the game's Activity, opens in one of the declared slot Activities. */
@RunWith(RobolectricTestRunner.class)
public class AdDispatcherTest {
    @Test
    public void adWebPageOpensInASlotActivity() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherManager.addClient(AdDispatcher.getLauncherClient());
        // The Activity is only created, not set up; its intent carries EXTRA_APP so the redirected
        // intent can be checked for the same app.
        RuntimeActivity game = Robolectric.buildActivity(RuntimeActivity.class,
                new Intent(app, RuntimeActivity.class).putExtra(RuntimeActivity.EXTRA_APP, "com.example.game")).get();

        assertTrue(new AdDispatcher().onStartActivity(game, new Intent(game, VivoADSDKWebView.class)));

        Intent started = shadowOf(game).getNextStartedActivity();
        // Only the prefix is matched, so any nested class whose name begins this way passes.
        assertTrue(started.getComponent().getClassName().startsWith(AdDispatcher.class.getName() + "$ADSDKWebViewActivity"));
        assertEquals("com.example.game", started.getStringExtra("EXTRA_APP"));
        // Resolving the intent shows that the chosen slot Activity is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveActivity(started, 0));
    }
}
