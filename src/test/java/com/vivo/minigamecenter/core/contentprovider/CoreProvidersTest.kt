/*
 * Queries the app's own content providers through the Robolectric content resolver, with
 * BaseApplication as the application. The privacy provider answers 0 before consent is recorded
 * and 1 after. The notification provider returns its switch states in a single row and answers an
 * open request with a STATUS code for each type.
 */
package com.vivo.minigamecenter.core.contentprovider

import android.database.Cursor
import android.net.Uri
import app.util5.AppPreferences
import app.util5.PushSwitchManager
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CoreProvidersTest {

    /**
     * No projection, selection or sort is passed. The non-null assertion makes a provider that is
     * not registered fail right here.
     */
    private fun query(uri: String): Cursor =
        RuntimeEnvironment.getApplication().contentResolver.query(Uri.parse(uri), null, null, null, null)!!

    /**
     * Reads the named column of the first row. use closes the cursor even when the column is
     * missing and getColumnIndexOrThrow throws.
     */
    private fun Cursor.intAt(column: String): Int = use { it.moveToFirst(); it.getInt(it.getColumnIndexOrThrow(column)) }

    @Test
    fun privacyProviderAnswersTheAgreement() {
        val uri = "content://com.vivo.minigamecenter.core.provider/isAgreePrivacy"
        assertEquals(0, query(uri).intAt("column_is_agree_privacy"))
        AppPreferences.setAgreePrivatePolicy()
        assertEquals(1, query(uri).intAt("column_is_agree_privacy"))
        assertEquals(true, MiniContentProvider.isEnabled(1))
    }

    @Test
    fun notificationProviderReportsAndOpensSwitches() {
        // Turning the ticket switch off makes ticket_status read 0, while the untouched gift pack
        // switch reads 1.
        PushSwitchManager.updateSwitches(listOf("key_ticket"), false)
        val status = query("content://com.vivo.minigamecenter.minigame.provider/notification/status")
        status.use {
            it.moveToFirst()
            assertEquals(0, it.getInt(it.getColumnIndexOrThrow("ticket_status")))
            assertEquals(1, it.getInt(it.getColumnIndexOrThrow("gift_pack_status")))
            assertEquals(0, it.getInt(it.getColumnIndexOrThrow("agree_status")))
        }
        val base = "content://com.vivo.minigamecenter.minigame.provider/notification/open?type="
        assertEquals(1, query(base + "gift_pack").intAt("STATUS"))
        // A type the provider does not know answers -3.
        assertEquals(-3, query(base + "other").intAt("STATUS"))
    }
}
