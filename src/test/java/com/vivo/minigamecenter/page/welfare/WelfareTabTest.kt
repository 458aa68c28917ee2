package com.vivo.minigamecenter.page.welfare

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.welfare2.PointMallTabAdapter
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.widgets.CardHeaderView
import com.vivo.minigamecenter.page.welfare.view.SignInCardView
import com.vivo.minigamecenter.page.welfare.view.TaskDailyView
import com.vivo.minigamecenter.page.welfare.view.TaskNoviceView
import com.vivo.minigamecenter.page.welfare.view.VipDetailView
import com.vivo.minigamecenter.page.welfare.view.AdPrivilegeView
import com.vivo.minigamecenter.page.welfare.view.game.welfare.GameWelfareView
import com.vivo.minigamecenter.page.welfare.view.WelfareTopHeaderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.DeviceDisplay
import testing.SignedInUser
import testing.openMainScreen
import testing.waitFor
import contentserver.ContentServer
import account2.LoginState
import app.zalvino.CommonPreferencesManager

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSignInCardView::class], instrumentedPackages = ["com.vivo.minigamecenter.page.welfare.view"])
class WelfareTabTest {
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(DeviceDisplay()).around(SignedInUser("tab", commonChannel = true))

    @Test
    fun theTabShowsTheServersCardsAndPointMall() {
        val main = openMainScreen()
        main.findViewById<View>(R.id.lly_tab_welfare).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = main.getWelfareFragment()!!
        val header = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
        val pager = fragment.requireView().findViewById<ViewPager2>(R.id.pager)
        waitFor { header.childCount > 0 && pager.adapter != null }

        // The server's cards in its sort order (sign-in 1, tasks 2, VIP tickets 3, game welfare 4, ad-free
        // privileges 5), then the point mall's title.
        assertEquals(listOf(SignInCardView::class.java, TaskDailyView::class.java, TaskNoviceView::class.java,
            VipDetailView::class.java, GameWelfareView::class.java, AdPrivilegeView::class.java, CardHeaderView::class.java), (0 until header.childCount).map { header.getChildAt(it).javaClass })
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

    /** The points in the collapsed title open the page's points detail link. */
    @Test
    fun theTitlesPointsOpenThePointsDetailPage() {
        // Stored as the sign-in stores it: the tab's refresh reads the user back from there.
        CommonPreferencesManager.saveUserInfo(LoginState.getUserInfo()!!)
        val main = openMainScreen()
        main.findViewById<View>(R.id.lly_tab_welfare).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = main.getWelfareFragment()!!
        val header = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
        waitFor { header.childCount > 0 }

        while (shadowOf(main).nextStartedActivity != null) continue
        fragment.requireView().findViewById<View>(R.id.points_container).performClick()
        assertEquals(ContentServer.start() + "page/pointDetailLink", shadowOf(main).nextStartedActivity.getStringExtra("url"))
    }
}
