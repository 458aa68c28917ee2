/*
 * Checks that MainActivity, run without a game engine, finishes during setup, starts no other
 * activity, and that the upgrade library logs a progress message containing "210".
 */
package com.vivo.minigamecenter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.vivo.upgradelibrary.UpgrageModleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void withoutEngineItSkipsTheLaunchQueriesUpgradeAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start initializes the upgrade library (SdkInitializer via VivoUpgradeImpl).
        UpgrageModleHelper.getInstance().initialize(app, null);
        // setup runs create, start and resume; the activity is already finishing by the time it
        // returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The first entry logged under "UpgradeProgressCallback" is read; get(0) throws if nothing
        // was logged under that tag.
        assertTrue(ShadowLog.getLogsForTag("UpgradeProgressCallback").get(0).msg.contains("210"));
    }
}
