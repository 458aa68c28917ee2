package com.vivo.minigamecenter.page.highquality

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.highquality.HighQualityAdapter
import com.vivo.minigamecenter.R
import com.torviria.widget.button.VButton
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQBigCardViewData
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQVideoViewData
import com.vivo.minigamecenter.page.highquality.view.HQVideoCardView
import miniplayer.PlaySdkManager
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import android.os.Looper
import testing.DeviceDisplay
import testing.openMainScreen
import testing.findViews
import testing.waitFor
import com.vivo.minigamecenter.search.GameSearchActivity
import org.junit.Assert.assertEquals
import app.gamestart.GameStartHelper
import com.vivo.minigamecenter.page.highquality.adapter.viewdata.HQImageViewData
import config.BuildConfigProvider
import config.BuildConfigService
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkInfo

/** The high-quality tab lists the content server's feed, the big card first. */
@RunWith(RobolectricTestRunner::class)
class HighQualityGamesFragmentTest {
    @get:Rule
    val display = DeviceDisplay()

    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        PlaySdkManager.markUninitialized()
        // The build kind and the start type are process-wide; put them back.
        BuildConfigProvider.service = null
        GameStartHelper::class.java.getDeclaredField("startType").apply { isAccessible = true }.set(null, null)
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    /** The tab lists the server's feed, the big card first; a tapped image card starts its game, the end of the list loads more, the search item opens search. */
    @Test
    fun tabListsTheServersFeedWhoseCardsStartTheirGames() {
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val main = openMainScreen()
        main.findViewById<View>(R.id.lly_tab_third).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = { main.getHighQualityFragment()!!.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as HighQualityAdapter? }
        waitFor { adapter()?.getItems()?.isNotEmpty() == true }
        val items = adapter()!!.getItems()!!
        assertTrue(items.size > 1)
        assertTrue(items[0] is HQBigCardViewData)

        val list = main.getHighQualityFragment()!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val at = items.indexOfFirst { it is HQImageViewData && it.game.gameType != 3 }
        list.scrollToPosition(at)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        val game = (items[at] as HQImageViewData).game.pkgName
        assertTrue(shadowOf(main.application).nextStartedActivity.dataString!!.startsWith("vminigame://app/$game?"))

        // The first page is the big card and the server's six games; the end of the list brings the next.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitFor { adapter()!!.getItems()!!.size > 7 }
        // The bar's search item opens search.
        findViews(main.getHighQualityFragment()!!.view) { it.contentDescription == "搜索" }.first().performClick()
        assertEquals(GameSearchActivity::class.java.name, shadowOf(main.application).nextStartedActivity.component!!.className)
    }

    /** Off Wi-Fi a video card's play button asks first; once the user allows it, the card's video plays. */
    @Test
    fun videoCardPlaysOnceTheUserAllowsIt() {
        ContentServer.start()
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val activity = page.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HighQualityGamesFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val items = { (list.adapter as HighQualityAdapter?)?.getItems() }
        waitFor { items()?.any { it is HQVideoViewData } == true }
        list.scrollToPosition(items()!!.indexOfFirst { it is HQVideoViewData })
        val card = { list.children.filterIsInstance<HQVideoCardView>().firstOrNull() }
        waitFor { card() != null }
        card()!!.findViewById<View>(R.id.play_icon).performClick()
        val allow = activity.getString(R.string.mini_widgets_allow)
        val button = { findViews(activity.window.decorView) { it is VButton && it.isShown && it.text == allow }.firstOrNull() }
        waitFor { button() != null }
        button()!!.performClick()
        assertTrue(card()!!.playerView!!.isPlaying)
        // closed as the user leaves: the page's player manager stops listening for network changes
        page.pause().stop().destroy()
    }

    /** A video card made after the phone moves onto Wi-Fi starts without its play button, as it does on Wi-Fi. */
    @Test
    fun videoCardMadeAfterAMoveOntoWifiHidesItsPlayButton() {
        ContentServer.start()
        val playIcon = {
            val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            page.get().supportFragmentManager.beginTransaction().add(android.R.id.content, HighQualityGamesFragment()).commitNow()
            val list = page.get().findViewById<RecyclerView>(R.id.recyclerView)
            val items = { (list.adapter as HighQualityAdapter?)?.getItems() }
            waitFor { items()?.any { it is HQVideoViewData } == true }
            list.scrollToPosition(items()!!.indexOfFirst { it is HQVideoViewData })
            waitFor { list.children.any { it is HQVideoCardView } }
            val visibility = list.children.filterIsInstance<HQVideoCardView>().first().findViewById<View>(R.id.play_icon).visibility
            page.pause().stop().destroy()
            visibility
        }
        assertEquals(View.VISIBLE, playIcon())
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        assertEquals(View.GONE, playIcon())
    }

}
