package com.vivo.minigamecenter.page.welfare

import account2.LoginState
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.util5.AppPreferences
import app.util5.TouristModeManager
import app.welfare2.PointMallTabAdapter
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.WelfareActivity
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.view.SignInCardView
import com.vivo.minigamecenter.page.welfare.view.TaskDailyView
import com.vivo.minigamecenter.page.welfare.view.TaskNoviceView
import com.vivo.minigamecenter.page.welfare.view.VipDetailView
import com.vivo.minigamecenter.page.welfare.view.WelfareTopHeaderView
import config.BuildConfigProvider
import config.BuildConfigService
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class, shadows = [ShadowSignInCardView::class], instrumentedPackages = ["com.vivo.minigamecenter.page.welfare.view"])
class WelfareTabTest {
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun signedInUser() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        LoginState.setUserInfo(LoginBean().apply { openId = "tab-" + System.nanoTime(); token = "t" })
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }

    @Test
    fun theTabShowsTheServersCardsAndPointMall() {
        val activity = Robolectric.buildActivity(WelfareActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag("WelfareActivity") as WelfareFragment
        val header = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.pager)
        waitFor { header.childCount > 0 && pager.adapter != null }

        // The server's cards in its sort order (sign-in 1, tasks 2, VIP tickets 3), then the point mall's title.
        assertEquals(listOf(SignInCardView::class.java, TaskDailyView::class.java, TaskNoviceView::class.java,
            VipDetailView::class.java, CardHeaderView::class.java), (0 until header.childCount).map { header.getChildAt(it).javaClass })
        // One point-mall page per tab that the server names (精选, 实物); the first one lists its prizes.
        val tabs = pager.adapter as PointMallTabAdapter
        assertEquals(listOf("精选", "实物"), (0 until tabs.itemCount).map { tabs.getCategoryName(it) })
        var prizes: RecyclerView? = null
        waitFor {
            prizes = fragment.childFragmentManager.fragments.filterIsInstance<PointMallFragment>().firstOrNull()
                ?.view?.findViewById(R.id.recyclerView)
            (prizes?.adapter?.itemCount ?: 0) > 0
        }
        assertTrue(prizes!!.adapter!!.itemCount > 0)
    }
}
