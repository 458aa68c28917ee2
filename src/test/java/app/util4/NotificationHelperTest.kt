/*
 * Checks that posting a game-install notification yields exactly one notification. Its content
 * intent must carry the game's package as the pkgName query parameter, and its small icon must
 * resolve to a drawable. The icon URL points at the local content server, and the JVM property
 * holding that server's setting is saved when the test instance is built and restored after each
 * test.
 */
package app.util4

import android.app.NotificationManager
import android.content.Context
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.waitFor
import kotlin.concurrent.thread

/** A finished plugin-game install (ApfInstaller) posts its notification, whose small icon is the app's notify icon. */
@RunWith(RobolectricTestRunner::class)
class NotificationHelperTest {
    /**
     * Read at construction, before start() can change the property, so restore() can put back the
     * exact prior value, including its absence.
     */
    private val saved: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restore() {
        if (saved == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, saved)
    }

    @Test
    fun installNotificationShowsTheGameWithTheNotifyIcon() {
        val app = RuntimeEnvironment.getApplication()
        val icon = ContentServer.start() + "img/topic-201.png"
        // The post runs on its own thread and the test waits for that thread to end before reading
        // the manager. single() fails if zero notifications or more than one were posted.
        val poster = thread { NotificationHelper.showGameInstallNotification(app, "com.example.game", "Game", icon, null) }
        waitFor { !poster.isAlive }
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("com.example.game", shadowOf(notification.contentIntent).savedIntent.data?.getQueryParameter("pkgName"))
        assertNotNull(app.getDrawable(notification.smallIcon.resId))
    }
}
