package com.vivo.minigamecenter.utils

import android.content.Context
import com.vivo.game.util.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The stale-cache cleanup removes the listed page caches once, when the app crosses their version. */
@RunWith(RobolectricTestRunner::class)
class SPCleanTaskTest {

    @Test
    fun listedCachesGoOnceAndOtherKeysStay() {
        AppUtils.application = RuntimeEnvironment.getApplication()
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.vivo.minigamecenter_cache", Context.MODE_PRIVATE)
        prefs.edit().putString("topHomePagesData_2", "old").putString("user_name", "kept").commit()

        runBlocking { SPCleanTask.executeIfNeeded() }

        assertFalse(prefs.contains("topHomePagesData_2"))
        assertEquals("kept", prefs.getString("user_name", null))
        assertEquals(2660, prefs.getInt("sp_last_cleaned_version", -1))

        prefs.edit().putString("hot_board_game", "new").commit()
        runBlocking { SPCleanTask.executeIfNeeded() }
        assertTrue(prefs.contains("hot_board_game"))
    }
}
