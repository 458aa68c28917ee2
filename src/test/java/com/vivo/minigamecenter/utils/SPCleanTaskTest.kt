package com.vivo.minigamecenter.utils

import android.app.Activity
import android.content.Context
import android.os.Looper
import com.vivo.game.util.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.waitFor
import java.time.Duration

/** The stale-cache cleanup removes the listed page caches once, when the app crosses their version. */
@RunWith(RobolectricTestRunner::class)
class SPCleanTaskTest {

    /** It runs when the app first goes to the background (AppLifecycleObserver on the process's stop). */
    @Test
    fun listedCachesGoWhenTheAppGoesToTheBackgroundOnceAndOtherKeysStay() {
        AppUtils.application = RuntimeEnvironment.getApplication()
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.vivo.minigamecenter_cache", Context.MODE_PRIVATE)
        prefs.edit().putString("topHomePagesData_2", "old").putString("user_name", "kept").commit()

        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        // The process lifecycle reports the stop 700 ms after the last activity's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { prefs.getInt("sp_last_cleaned_version", -1) == 2660 }

        assertFalse(prefs.contains("topHomePagesData_2"))
        assertEquals("kept", prefs.getString("user_name", null))
        assertEquals(2660, prefs.getInt("sp_last_cleaned_version", -1))

        prefs.edit().putString("hot_board_game", "new").commit()
        runBlocking { SPCleanTask.executeIfNeeded() }
        assertTrue(prefs.contains("hot_board_game"))
    }
}
