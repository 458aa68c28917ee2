package com.vivo.minigamecenter.page.mine.childpage.talnelix

import account2.LoginState
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.airbnb.lottie.LottieAnimationView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import evvoto.ui.PayQuickGameAdapter
import evvoto.ui.TalneLixLikeAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.PayQuickGameBean
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.DeviceDisplay
import testing.waitFor

/** The pay-no-worry page, opened through "/talnelix" as the mine tab's user header opens it. */
@RunWith(RobolectricTestRunner::class)

class TalneLixActivityTest {
    // The offline rows read the display (DeviceUtils.isPortrait), which only an activity with one has.
    @get:Rule
    val display = DeviceDisplay()

    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun startServer() {
        ContentServer.start()
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private fun open(): TalneLixActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.openPath(from, "/talnelix")
        return Robolectric.buildActivity(TalneLixActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    }

    private fun names(list: RecyclerView, name: Int) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(name).text.toString() }

    @Test
    fun signedOutUserSeesTheRecommendedGames() {
        val page = open()
        val games = page.findViewById<View>(R.id.like_list).findViewById<RecyclerView>(R.id.rv_bottom_list)
        waitFor { games.childCount > 0 }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.like_list).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.offline_list).visibility)
        // The server's most played games of the week, one row of four on a phone.
        assertEquals(listOf("数独大师", "忍者冲刺", "中国象棋", "五子棋"), names(games, R.id.tv_game_name))
        assertEquals("在游戏内充值后，可按游戏领取对应的补贴券。", page.findViewById<TextView>(R.id.tv_rule_content).text.toString())
    }

    private fun signIn() {
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        LoginState.setUserInfo(LoginBean().apply { openId = "pay-" + System.nanoTime(); token = "t"; nickName = "Ada" })
    }

    @Test
    fun signedInUserSeesTheirOfflineAndOnlineGames() {
        signIn()
        val page = open()
        val offline = page.findViewById<View>(R.id.offline_list).findViewById<RecyclerView>(R.id.rv_list)
        val online = page.findViewById<View>(R.id.online_list).findViewById<RecyclerView>(R.id.rv_list)
        waitFor { online.childCount > 0 }
        assertEquals(View.GONE, page.findViewById<View>(R.id.like_list).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.offline_list).visibility)
        assertEquals(listOf("数独大师", "星际跑酷"), names(online, R.id.tv_title))
        // The offline rows' games (a row's ticket claim: below).
        assertEquals(listOf("com.example.game03", "com.example.game06"), (offline.adapter as PayQuickGameAdapter).currentList.map { it.pkgName })
    }

    @Test
    fun anOfflineRowsTicketButtonClaimsItsTickets() {
        signIn()
        val page = open()
        val rows = page.findViewById<View>(R.id.offline_list).findViewById<RecyclerView>(R.id.rv_list)
        waitFor { rows.childCount == 2 }
        val row = rows.getChildAt(0)
        assertEquals("中国象棋", row.findViewById<TextView>(R.id.tv_name).text.toString())
        // The button hands the claim on once its Lottie segment, frames 90 to 100, has played.
        // Robolectric leaves the window's visibility GONE, so image drawables stay hidden and Lottie holds its
        // animation back; the Lottie view is told it is shown, as a visible window tells it.
        row.findViewById<LottieAnimationView>(R.id.lav_button).onVisibilityAggregated(true)
        val button = row.findViewById<View>(R.id.game_content_bottom)
        button.performClick()
        val games = rows.adapter as PayQuickGameAdapter
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            games.currentList[0].receiveAllTicket == 1
        }
        // Claimed: the button turns to its received text and is off, and the game's related games show.
        waitFor { row.findViewById<View>(R.id.recommend_game_list).visibility == View.VISIBLE }
        assertEquals(3, games.currentList[0].gameBeans!!.size)
        assertEquals(0, games.currentList[1].receiveAllTicket)
        assertEquals(false, button.isEnabled)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tv_get_ticket).visibility)
    }

    /** A claim's mark and its recommended games reach the list before it has caught up with the first: the row shows the games. */
    @Test
    fun aClaimAndItsRecommendationsTogetherShowTheGames() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val games = PayQuickGameAdapter()
        val rows = RecyclerView(page).apply { layoutManager = LinearLayoutManager(page); adapter = games }
        page.setContentView(rows)
        games.submitList(listOf(PayQuickGameBean(null, null, null, 0, null, null).apply { pkgName = "com.example.game03" }))
        waitFor { rows.childCount == 1 }
        games.markTicketReceived("com.example.game03")
        games.updateGameBeans("com.example.game03", listOf(GameBean().apply { pkgName = "com.example.game04"; gameName = "五子棋" }))
        waitFor { games.currentList[0].gameBeans != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.recommend_game_list).visibility)
    }

    /** After the liked games change, a row kept as it was starts the game that it shows. */
    @Test
    fun aTappedLikedGameIsTheOneItsRowShows() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val games = TalneLixLikeAdapter()
        val list = RecyclerView(page).apply { layoutManager = LinearLayoutManager(page); adapter = games }
        page.setContentView(list)
        val tapped = mutableListOf<String?>()
        games.onItemClickListener = { game, _ -> tapped += game.pkgName }
        val (sudoku, ninja, chess) = listOf("数独大师", "忍者冲刺", "中国象棋").mapIndexed { i, name -> GameBean().apply { pkgName = "com.example.game0$i"; gameName = name } }
        games.submitList(listOf(sudoku, ninja, chess))
        waitFor { list.childCount == 3 }
        games.submitList(listOf(ninja, chess))
        waitFor { games.currentList.size == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_game_name).text.toString() == "忍者冲刺" }.performClick()
        assertEquals(listOf(ninja.pkgName), tapped)
    }
}
