package com.vivo.minigamecenter.page.leaderboard.rank

import android.content.pm.PackageInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ListView
import android.widget.TextView
import app.evtenia.CommonHybridDataModel2
import androidx.appcompat.app.AppCompatActivity
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import model.GameItemModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.Config
import testing.waitFor
import android.os.Looper
import android.view.View
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import java.time.Duration

/** A rank board of the discover tab lists the content server's board, ranked, in its list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class RankFragmentTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    /** The engine's answer on its version, which the app keeps for the process, is asked anew by each test. */
    @After
    fun forgetEngineSupport() {
        CommonHybridDataModel2::class.java.getDeclaredField("cachedTalneLixSupport").apply { isAccessible = true }.set(null, null)
    }

    /** The hot board, loaded from the content server and laid out. */
    private fun hotBoard(): androidx.recyclerview.widget.RecyclerView {
        ContentServer.start()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = RankFragment.newInstance(RankPresenter.HOT_RANK) as RankFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.recyclerView!!
        waitFor { (list.adapter?.itemCount ?: 0) > 3 }
        assertTrue((list.adapter?.itemCount ?: 0) > 3)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list
    }

    @Test
    fun hotBoardShowsTheServersGamesWithTheTopThreeFirst() {
        val list = hotBoard()
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        val board = (list.adapter as app.board.adapter.BoardAdapter).getItems()!!.map { it as GameItemModel }
        assertEquals(board[0].gameBean?.gameName, first.findViewById<TextView>(R.id.mini_board_item_game_title).text.toString())
        assertEquals(101, list.adapter!!.getItemViewType(0))
        assertEquals(102, list.adapter!!.getItemViewType(3))
    }

    /** With an engine that has the game detail page, a long press on a row offers it, and the item opens it. */
    @Test
    fun longPressOnARowOffersTheGamesDetailPage() {
        forgetEngineSupport()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.vivo.hybrid"; versionCode = 12000742
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.vivo.hybrid" }
        })
        assertTrue(CommonHybridDataModel2.isTalneLixSupported(app))
        val list = hotBoard()
        // the top three fill the list: scroll to the fourth row, then a little back, so that it is not at the list's top
        list.scrollToPosition(3)
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.scrollBy(0, -50)
        val row = list.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<android.view.View>(R.id.item_root)
        val now = SystemClock.uptimeMillis()
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        row.performLongClick()
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 10f, 10f, 0))
        ShadowLooper.idleMainLooper()
        val popup = shadowOf(app).latestPopupWindow!!
        assertTrue(popup.isShowing)
        fun listIn(v: android.view.View): ListView = v as? ListView ?: listIn((v as android.view.ViewGroup).getChildAt(0))
        val items = listIn(popup.contentView)
        assertEquals(app.getString(R.string.mini_common_game_detail), (items.adapter.getItem(0) as app.popup.PopupButtonItem).name)
        items.performItemClick(items.getChildAt(0), 0, 0)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("com.vivo.hybrid", opened.`package`)
        assertTrue(opened.dataString!!.contains("com.example."))
    }

    /** Offline, with no board kept from before, a pull-down on the board ends: its header closes. */
    @Test
    fun aFailedPullDownCloses() {
        LocalJsonCache.initCache(RuntimeEnvironment.getApplication())
        // a port where no server listens: each request fails
        System.setProperty(ContentServer.SETTING, "http://127.0.0.1:1/")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = RankFragment.newInstance(RankPresenter.HOT_RANK) as RankFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // the first load has failed (its load view is back), and a while has passed
        waitFor { fragment.rootView!!.findViewById<View>(R.id.layout_load_data).isShown }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val refresh = fragment.refreshLayout!!
        assertTrue(refresh.autoRefresh())
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            refresh.state == RefreshState.None
        }
    }
}
