/*
 * These tests check how the search receiver reacts to package-added broadcasts. Before each test
 * the receiver is registered with the actions and scheme the app uses, and one apk game is saved
 * as a clicked search result. install sends the added broadcast for a package and runs the main
 * looper. When ApfSdk.activityCount is 1, installing the saved game starts the install-complete
 * sheet. When it stays at 0, the game is queued in GameListHolder instead. Another package neither
 * starts a sheet nor queues anything.
 */
package com.vivo.minigamecenter.search

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.search3.SearchPreferences
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.activity.InstalledCompletedDialogActivity
import com.vivo.apf.sdk.receiver.GameListHolder
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.ReceiverCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class GameSearchReceiverTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val game = GameBean().apply { pkgName = "com.example.shooter"; gameName = "Shooter"; gameType = 4 }

    @Before
    fun setUp() {
        // Registered as the app registers it at start: package added/removed with the package scheme.
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED); addAction(Intent.ACTION_PACKAGE_REMOVED); addDataScheme("package")
        }
        ReceiverCompat.registerReceiverCompat(app, GameSearchReceiver(), filter, true)
        SearchPreferences.saveClickSearchResultApkGames(setOf(game))
    }

    @After
    fun tearDown() {
        // All three are reset after each test, so the next test starts with a count of 0, an empty
        // queue and no saved clicked games.
        ApfSdk.activityCount = 0
        GameListHolder.games.clear()
        SearchPreferences.saveClickSearchResultApkGames(emptySet())
    }

    private fun install(pkg: String) {
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:$pkg")))
        // Idling the main looper delivers the broadcast before the assertions read started
        // activities or the queue.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun installOfAClickedResultShowsTheInstallCompleteSheet() {
        // With a count of 1 the install shows the sheet. The background test leaves the count at
        // 0, and the game is queued instead.
        ApfSdk.activityCount = 1
        install("com.example.shooter")
        val started = shadowOf(app).nextStartedActivity
        assertEquals(InstalledCompletedDialogActivity::class.java.name, started.component?.className)
        // The sheet is built from the started intent, and its title must show the saved game's
        // name, "Shooter".
        val sheet = Robolectric.buildActivity(InstalledCompletedDialogActivity::class.java, started).setup().get()
        assertEquals("Shooter", sheet.findViewById<TextView>(ApfIdRes.tv_start_dialog_game_title).text.toString())
    }

    @Test
    fun installWhileInBackgroundQueuesTheGame() {
        install("com.example.shooter")
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("com.example.shooter", GameListHolder.games[0].pkgName)
    }

    @Test
    fun installOfAnotherPackageDoesNothing() {
        ApfSdk.activityCount = 1
        install("com.example.other")
        assertNull(shadowOf(app).nextStartedActivity)
        // The queue stays empty because this package is not among the saved clicked results.
        assertEquals(0, GameListHolder.games.size)
    }
}
