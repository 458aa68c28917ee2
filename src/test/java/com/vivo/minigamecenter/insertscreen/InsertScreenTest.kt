/*
 * Checks the insert-screen popup on a cold launch. Before the test, the content server is started,
 * consent is recorded, the cold-launch flag is set, and today's show count and the showing flag
 * are cleared, so InsertScreenManager.show may display the popup. The test waits for an
 * InsertScreenDialog to appear and for the count to reach 1, then expects canShow to refuse.
 */
package com.vivo.minigamecenter.insertscreen

import android.app.Activity
import app.util5.AppPreferences
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.utils.PreferencesManager
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class InsertScreenTest {
    /**
     * Captured when the test instance is created, before coldLaunch starts the content server, so
     * restoreServer can put back what other tests expect.
     */
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun coldLaunch() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        PreferencesManager.saveIsColdLaunch(true)
        PreferencesManager.saveInsertScreenShowCountToday(0)
        InsertScreenManager.setShowing(false)
    }

    @After
    fun restoreServer() {
        // A previous value is set again. With none, the property is cleared instead, since
        // System.setProperty does not accept null.
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }

    @Test
    fun coldLaunchShowsTheServersPopupAndCountsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The dialog and the count update arrive after show returns, hence the two waits that
        // follow.
        InsertScreenManager.show(1, activity)
        waitFor { ShadowDialog.getLatestDialog() is InsertScreenDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        waitFor { PreferencesManager.getInsertScreenShowCountToday() == 1 }
        assertEquals(1, PreferencesManager.getInsertScreenShowCountToday())
        // No longer a cold launch: the popup waits for the next one.
        assertFalse(InsertScreenManager.canShow())
    }
}
