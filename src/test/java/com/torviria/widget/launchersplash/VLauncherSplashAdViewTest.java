/*
 * Builds the launcher splash ad view in a real activity and checks its texts and its countdown.
 * The countdown callback collects the ticks while the main looper is advanced by simulated time.
 */
package com.torviria.widget.launchersplash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VLauncherSplashAdViewTest {

    @Test
    public void splashShowsItsLayoutAndCountsDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VLauncherSplashAdView splash = new VLauncherSplashAdView(activity);
        activity.setContentView(splash);
        splash.setLauncherAppName("Mini games");
        splash.setLauncherSkipTag("Skip");
        assertNotNull(splash.getAdBigimgViewIv());
        assertEquals("Skip", splash.getLauncherSkipTv().getText().toString());
        List<Integer> ticks = new ArrayList<>();
        splash.setCountDownCallback(ticks::add);
        splash.startCountdown(2);
        // Advancing the looper 5 seconds covers a countdown from 2. The test expects at least two
        // ticks, with 2 first and the last below 1.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(ticks.toString(), ticks.size() >= 2);
        assertEquals(2, (int) ticks.get(0));
        assertTrue(ticks.get(ticks.size() - 1) < 1);
    }

    @Test
    public void aCountdownStartedAfterAResetIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VLauncherSplashAdView splash = new VLauncherSplashAdView(activity);
        activity.setContentView(splash);
        // The countdown is reset before any start. Starting from 3 afterwards must still show the
        // countdown text, visible and reading "3", once posted work has run.
        splash.resetCountdown();
        splash.startCountdown(3);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, splash.getLauncherSkipCountdownTv().getVisibility());
        assertEquals("3", splash.getLauncherSkipCountdownTv().getText().toString());
    }
}
