package com.vivo.minigamecenter.page.mine

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.mine.MineAdapter
import app.mygame.item.GameListItem
import app.mygame.item.SpacerItem
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.waitFor

/** The mine tab, signed out: the header asks to sign in, and the list holds the spacer and the server's game card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MineFragmentTest {
    private val setting: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restoreServerSetting() {
        if (setting == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, setting)
    }

    @Test
    fun signedOutTabShowsSignInHeaderAndGameCard() {
        ContentServer.start()
        val activity = Robolectric.buildActivity(DisplayHost::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
        val adapter = { activity.findViewById<RecyclerView>(R.id.rv_mine_list).adapter as MineAdapter }
        waitFor { adapter().getItemList().any { it is GameListItem } }
        val rows = adapter().getItemList()
        assertTrue(rows.first() is SpacerItem)
        val games = (rows.last() as GameListItem).gameListBean!!.quickgames!!.map { it.pkgName }
        assertEquals("com.example.game01", games.first())
        assertEquals(activity.getString(R.string.mini_mine_login),
            activity.findViewById<TextView>(R.id.tv_nickname).text.toString())
    }
}

/** Robolectric's activity has no display of its own; this host's base is a display context, as a device's is. */
class DisplayHost : AppCompatActivity() {
    override fun attachBaseContext(base: Context) {
        val display = base.getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)
        super.attachBaseContext(base.createDisplayContext(display))
    }
}
