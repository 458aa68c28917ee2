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
import com.vivo.minigamecenter.page.welfare.view.game.welfare.GiftPackView
import com.vivo.minigamecenter.page.welfare.bean.PropInfo
import androidx.recyclerview.widget.ListAdapter
import com.vivo.minigamecenter.page.welfare.view.DailyTaskCompleteView
import com.vivo.minigamecenter.page.welfare.view.WelfareTopHeaderView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import com.torviria.widget.voperationdialog.VOperationDialog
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
import testing.openWelfareTab
import testing.findViews
import testing.waitFor
import contentserver.ContentServer
import account2.LoginState
import app.zalvino.CommonPreferencesManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.ViewGroup
import android.widget.TextView
import app.util5.AppPreferences
import app.storage.PrefsAccessor
import com.torviria.widget.button.VButton
import com.vivo.minigamecenter.page.welfare.view.HistoryCoinView
import com.torviria.widget.dialog.d_2
import org.robolectric.shadows.ShadowDialog
import testing.loadWelfarePage
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vivo.minigamecenter.widget.CoordinatorScrollview
import java.time.Duration
import com.vivo.minigamecenter.page.realname.RealNameActivity
import com.vivo.minigamecenter.page.welfare.view.PurchaseAdFreeCardView
import com.vivo.minigamecenter.page.webview.CommonWebViewActivity
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.trace.TraceEvent

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.vivo.minigamecenter.page.welfare.view"])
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
        // privileges 5, ad-free card 6), then the point mall's title.
        assertEquals(listOf(SignInCardView::class.java, TaskDailyView::class.java, TaskNoviceView::class.java,
            VipDetailView::class.java, GameWelfareView::class.java, AdPrivilegeView::class.java, PurchaseAdFreeCardView::class.java, CardHeaderView::class.java), (0 until header.childCount).map { header.getChildAt(it).javaClass })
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

        // After the flash sale, the billboard and the prizes (the cash-offset one with its price) open their pages.
        prizes!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        prizes!!.layout(0, 0, prizes!!.measuredWidth, prizes!!.measuredHeight)
        while (shadowOf(main).nextStartedActivity != null) continue
        fun opens(position: Int, tap: (View) -> View): String? {
            tap(prizes!!.findViewHolderForAdapterPosition(position)!!.itemView).performClick()
            return shadowOf(main).nextStartedActivity.getStringExtra("url")
        }
        assertEquals(ContentServer.start() + "page/mallBillBoard", opens(1) { it.findViewById(R.id.cover) })
        assertEquals(ContentServer.start() + "page/item-801", opens(2) { assertEquals("5元话费券", it.findViewById<TextView>(R.id.name).text.toString()); it })
        assertEquals(ContentServer.start() + "page/item-804", opens(5) { assertEquals("抵后¥4.9起", it.findViewById<TextView>(R.id.final_cash).text.toString()); it })
    }

    /** The VIP card's button claims the user's tickets: the ones received show in the operation dialog, whose close button closes it. */
    @Test
    fun claimingTheVipTicketsShowsThemInTheOperationDialog() {
        val header = openWelfareTab().requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
        val vip = (0 until header.childCount).map { header.getChildAt(it) }.filterIsInstance<VipDetailView>().single()
        val tickets = vip.findViewById<RecyclerView>(R.id.rv_ticket).adapter!!.itemCount
        assertTrue(tickets > 0)
        // The title shows the server's VIP level.
        assertEquals(vip.context.getString(R.string.mini_welfare_vip_title_content, "3"), vip.findViewById<TextView>(R.id.tv_title).text.toString())
        // The app's double-click guard (500 ms, wall clock) keeps one timestamp for all clicks.
        Thread.sleep(600)
        vip.findViewById<TextView>(R.id.tv_get_ticket).performClick()
        waitFor { ShadowDialog.getLatestDialog() is VOperationDialog }
        val received = ShadowDialog.getLatestDialog() as VOperationDialog
        assertTrue(received.isShowing)
        assertEquals(tickets, received.findViewById<RecyclerView>(R.id.rv_ticket).adapter!!.itemCount)
        // Each ticket shows the server's period.
        assertEquals(tickets, findViews(received.window!!.decorView) { it is TextView && it.text.toString() == "自获得后7天内有效" }.count())
        received.close!!.performClick()
        assertFalse(received.isShowing)
    }

    /** The points in the collapsed title open the page's points detail link; the icon of the old points about to expire, their exchange page. */
    @Test
    fun theTitlesPointsAndExpiringCoinsOpenTheirPages() {
        val fragment = openWelfareTab()
        val main = fragment.requireActivity()

        while (shadowOf(main).nextStartedActivity != null) continue
        fragment.requireView().findViewById<View>(R.id.points_container).performClick()
        assertEquals(ContentServer.start() + "page/pointDetailLink", shadowOf(main).nextStartedActivity.getStringExtra("url"))

        val coins = fragment.requireView().findViewById<HistoryCoinView>(R.id.history_icon)
        assertEquals(View.VISIBLE, coins.visibility)
        assertEquals("120", coins.findViewById<TextView>(R.id.coins).text.toString())
        coins.performClick()
        assertEquals(ContentServer.start() + "page/pointExchangeUrl", shadowOf(main).nextStartedActivity.getStringExtra("url"))
    }

    /**
     * The ad-free card's monthly plan first asks to agree to its terms; then the purchase stays behind its real-name
     * check: a user whom the server doesn't know as verified gets the real-name page, and no order is made.
     */
    @Test
    fun buyingTheAdFreeCardAsksForItsTermsThenForRealName() {
        val fragment = openWelfareTab()
        val main = fragment.requireActivity()
        val header = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
        val card = (0 until header.childCount).map { header.getChildAt(it) }.filterIsInstance<PurchaseAdFreeCardView>().single()
        while (shadowOf(main).nextStartedActivity != null) continue
        card.findViewById<View>(R.id.big_pay_btn).performClick()
        val terms = ShadowDialog.getShownDialogs().filterIsInstance<d_2>().last()
        assertTrue(terms.isShowing)
        terms.f(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RealNameActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /**
     * With the server's real-name switch off, each ad-free button's order goes to the web cashier (no payment app here)
     * with the product and price that the button shows: the big one the monthly subscription after its terms, the small
     * one the single month.
     */
    @Test
    fun withTheRealNameSwitchOffEachAdFreeButtonOrdersWhatItShows() {
        val fragment = openWelfareTab()
        val main = fragment.requireActivity()
        waitFor { AppPreferences.getGlobalConfigBean().currentTime != 0L }
        AppPreferences.saveGlobalConfigBean(AppPreferences.getGlobalConfigBean().copy(freeCardRealNameSwitch = false))
        val header = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
        val card = (0 until header.childCount).map { header.getChildAt(it) }.filterIsInstance<PurchaseAdFreeCardView>().single()
        while (shadowOf(main).nextStartedActivity != null) continue
        fun order(): List<String?> {
            var cashier: Intent? = null
            waitFor { cashier = shadowOf(main).nextStartedActivity; cashier != null }
            assertEquals(CommonWebViewActivity::class.java.name, cashier!!.component!!.className)
            val order = android.net.Uri.parse(cashier!!.getStringExtra("url"))
            assertEquals("https://pay.example/vcoin/wap/cashier", order.buildUpon().clearQuery().fragment(null).build().toString())
            return listOf(order.getQueryParameter("productId"), order.getQueryParameter("orderAmount"))
        }
        val big = card.findViewById<TextView>(R.id.big_pay_btn)
        assertTrue(big.text.contains("6元连续包月"))
        big.performClick()
        ShadowDialog.getShownDialogs().filterIsInstance<d_2>().last().f(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(listOf("12", "600"), order())

        val small = card.findViewById<TextView>(R.id.small_pay_btn)
        assertTrue(small.text.contains("5元/月"))
        small.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf("11", "500"), order())
    }

    /** The ad-free card shows the policy line of the chosen purchase alone: first the monthly subscription's, then the chosen one's. */
    @Test
    fun theAdFreeCardShowsThePolicyLineOfTheChosenPurchase() {
        val header = openWelfareTab().requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
        val card = (0 until header.childCount).map { header.getChildAt(it) }.filterIsInstance<PurchaseAdFreeCardView>().single()
        fun shown() = listOf(R.id.monthly_subscription_policy, R.id.single_month_purchase_policy).filter { card.findViewById<View>(it).isShown }
        assertEquals(listOf(R.id.monthly_subscription_policy), shown())
        card.findViewById<View>(R.id.small_pay_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(R.id.single_month_purchase_policy), shown())
        card.findViewById<View>(R.id.big_pay_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(R.id.monthly_subscription_policy), shown())
    }

    /** A game welfare pack's tap asks the server for its code, which the app copies and shows in its dialog. */
    @Test
    fun aGiftPacksTapGetsItsCode() {
        val fragment = openWelfareTab()
        val header = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
        val card = (0 until header.childCount).map { header.getChildAt(it) }.filterIsInstance<GameWelfareView>().single()
        val row = (card.welfareDetailView!!.gridLayout!!.getChildAt(0) as GiftPackView).findViewById<RecyclerView>(R.id.recycler)
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        row.layout(0, 0, row.measuredWidth, row.measuredHeight)
        row.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val clipboard = fragment.requireContext().getSystemService(android.content.ClipboardManager::class.java)
        waitFor { clipboard.hasPrimaryClip() }
        val code = loadWelfarePage().welfareGameModule!!.giftPackActivityList!![0].giftPackList!![0].giftPackCodeList!!.single()
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /** A pack's holder, bound first to the server's pack without props, shows the first prop of the pack that then comes with one. */
    @Test
    fun aGiftPackHolderReboundToAPackWithAPropShowsIt() {
        val fragment = openWelfareTab()
        val header = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
        val card = (0 until header.childCount).map { header.getChildAt(it) }.filterIsInstance<GameWelfareView>().single()
        val packs = card.welfareDetailView!!.gridLayout!!.getChildAt(0) as GiftPackView
        val row = packs.findViewById<RecyclerView>(R.id.recycler)
        fun layOut() {
            row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
            row.layout(0, 0, row.measuredWidth, row.measuredHeight)
        }
        layOut()
        val holder = row.findViewHolderForAdapterPosition(0)!!
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.name1).visibility)

        val activity = loadWelfarePage().welfareGameModule!!.giftPackActivityList!![0]
        val pack = activity.giftPackList!![0].copy(propInfoList = listOf(PropInfo(null, "金币", 500)))
        packs.bindData(activity.copy(giftPackList = listOf(pack)))
        waitFor { (row.adapter as ListAdapter<*, *>).currentList[0] == pack }
        layOut()
        assertSame(holder, row.findViewHolderForAdapterPosition(0))
        val name = holder.itemView.findViewById<TextView>(R.id.name1)
        assertEquals(View.VISIBLE, name.visibility)
        assertTrue(name.text.contains("金币"))
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.props1).visibility)
    }

    /** A daily task's "去完成" opens the page that the task names. */
    @Test
    fun aDailyTasksGoDoItOpensItsPage() {
        val fragment = openWelfareTab()
        val main = fragment.requireActivity()
        val tasks = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header).let { h -> (0 until h.childCount).map { h.getChildAt(it) }.first { it is TaskDailyView } } as TaskDailyView
        Thread.sleep(650) // PointTaskHelper drops a click within 600 ms of the last one (ClickThrottle keeps its time)
        while (shadowOf(main).nextStartedActivity != null) continue
        val button = tasks.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<DailyTaskCompleteView>(R.id.view_task_complete).tvState!!
        assertEquals("去完成", button.text.toString())
        button.performClick()
        assertEquals(ContentServer.start() + "page/task-502", shadowOf(main).nextStartedActivity.getStringExtra("url"))
    }

    /** The page's banner shows the server's image; a tap opens its web page. */
    @Test
    fun theBannerOpensItsPage() {
        val fragment = openWelfareTab()
        val main = fragment.requireActivity()
        val banner = fragment.requireView().findViewById<View>(R.id.iv_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        while (shadowOf(main).nextStartedActivity != null) continue
        banner.performClick()
        val page = shadowOf(main).nextStartedActivity
        assertEquals(CommonWebViewActivity::class.java.name, page.component!!.className)
        assertEquals(ContentServer.start() + "page/welfareBanner", page.getStringExtra("url"))
    }

    /** A tap on the banner is reported as that banner's click (026|043|02), not as another showing of it. */
    @Test
    fun aBannerTapIsReportedAsItsClick() {
        val banner = openWelfareTab().requireView().findViewById<View>(R.id.iv_banner)
        val sent = { id: String -> VivoDataReport.getInstance().sentEvents.filterIsInstance<TraceEvent>().filter { it.eventId == id && it.params["banner_id"] == "3" } }
        val (shown, clicked) = sent("026|043|01|113").size to sent("026|043|02|113").size
        banner.performClick()
        assertEquals(clicked + 1, sent("026|043|02|113").size)
        assertEquals(shown, sent("026|043|01|113").size)
    }

    /**
     * The ad-privilege guide bubble shows while the free privilege is left; its claim, with no quick-app engine new
     * enough, offers the engine download, which the browser opens.
     */
    @Test
    fun theGuideBubblesClaimOnAnOldEngineOffersTheEngineDownload() {
        CommonPreferencesManager.saveUserInfo(LoginState.getUserInfo()!!)
        val main = openMainScreen()
        main.findViewById<View>(R.id.lly_tab_welfare).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val claim = main.getString(R.string.mini_get_ad_privilege_immediately)
        var button: VButton? = null
        waitFor { button = findViews(main.window.decorView) { it is VButton && it.text.toString() == claim && it.isShown }.firstOrNull() as VButton?; button != null }
        button!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<d_2>().last()
        assertEquals(main.getString(R.string.mini_welfare_upgrade_title), dialog.h().text.toString())
        shadowOf(main.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.browser" })
        dialog.f(DialogInterface.BUTTON_POSITIVE).performClick()
        val download = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals(AppPreferences.getGlobalConfigBean().engineApkUrl, download.dataString)
    }

    /** Back from an ad-free purchase on an old engine, the platform upgrade dialog's enter, with no engine address in the config, keeps the page. */
    @Test
    fun theEngineUpgradeDialogsEnterWithNoEngineAddressKeepsThePage() {
        val fragment = openWelfareTab()
        PrefsAccessor.putString("global_config", "{\"engineApkUrl\":null}")
        fragment.showWelfareData(true, true, loadWelfarePage())
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<d_2>().last()
        assertEquals(fragment.getString(R.string.mini_welfare_upgrade_hybrid_engine_dialog_title), dialog.h().text.toString())
        dialog.f(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(fragment.isAdded)
    }

    /** A child account (role "2", as the account service reports it) is held off the tab; "go home" opens the home tab. */
    @Test
    fun aChildAccountIsBlockedAndCanGoToTheHomeTab() {
        LoginState.accountRole = "2"
        val main = openMainScreen()
        main.findViewById<View>(R.id.lly_tab_welfare).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<d_2>().last()
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.mini_welfare_child_account_forbid_message), dialog.messageView.text.toString())
        dialog.f(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, main.findViewById<ViewPager2>(R.id.pager_main).currentItem)
    }


    /** The page's first tip of points about to expire pops up with their time left; a tap closes it. */
    @Test
    fun theExpiringCoinsTipShowsTheirTimeLeftAndATapClosesIt() {
        val fragment = openWelfareTab()
        val page = loadWelfarePage().apply { historyCoinModule = historyCoinModule!!.copy(showFistTip = true, expireTime = 90_061_000L) }
        fragment.showWelfareData(true, false, page)
        shadowOf(Looper.getMainLooper()).idle()

        val tip = fragment.childFragmentManager.findFragmentByTag("HistoryCoinsDialogFragment") as HistoryCoinsDialog
        assertTrue(tip.dialog!!.isShowing)
        assertEquals(listOf("1", "1", "1"), listOf(R.id.tv_day, R.id.tv_hour, R.id.tv_minute).map { tip.requireView().findViewById<TextView>(it).text.toString() })
        tip.requireView().findViewById<View>(R.id.container).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(tip.dialog == null || !tip.dialog!!.isShowing)
    }

    /** An ad-free privilege card opens the exchange dialog; its confirm exchanges the free day at the server, which then counts the ad-free time. */
    @Test
    fun anAdFreeCardsExchangeDialogExchangesTheFreeDay() {
        val fragment = openWelfareTab()
        val card = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header).let { h -> (0 until h.childCount).map { h.getChildAt(it) }.first { it is AdPrivilegeView } }
        card.findViewById<View>(R.id.view1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(600) // the confirm is a second tap: past the app's double-tap window (500 ms of the wall clock)

        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<d_2>().last { it.isShowing }
        assertEquals(fragment.getString(R.string.mini_exchange_confirm_dialog_title), dialog.h().text.toString())
        dialog.f(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!dialog.isShowing)
        waitFor { loadWelfarePage().adFreePrivilegeModule!!.adFreePrivilege!!.freeTime!! > 23 * 3600 }
        assertTrue(loadWelfarePage().adFreePrivilegeModule!!.adFreePrivilege!!.freeTime!! > 23 * 3600)
    }

    /**
     * Signing in shows the reward: "+10积分" with five extra coins in the dialog's container. Its coins then fly
     * to the points and it closes itself (the looper's clock runs the whole animation in one idle).
     */
    @Test
    fun signingInShowsTheRewardWhichThenClosesItself() {
        val fragment = openWelfareTab()
        var shown: Pair<String, Int>? = null
        fragment.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: android.os.Bundle?) {
                val container = v.findViewById<ViewGroup>(R.id.container)
                shown = v.findViewById<TextView>(R.id.points).text.toString() to (0 until container.childCount).count { container.getChildAt(it) is ImageView }
            }
        }, false)
        fragment.requireView().findViewById<View>(R.id.btn_sign_in).performClick()
        waitFor { shown != null && fragment.childFragmentManager.findFragmentByTag("SignInSuccessDialogFragment") == null }
        assertEquals("+10积分" to 5, shown)
    }

    /** "Earn points" on the sign-in card scrolls the page to the daily-task card. */
    @Test
    fun earnPointsScrollsToTheDailyTasks() {
        val fragment = openWelfareTab()
        val header = fragment.requireView().findViewById<WelfareTopHeaderView>(R.id.view_header)
        val tasks = (0 until header.childCount).map { header.getChildAt(it) }.first { it is TaskDailyView }
        val scrollView = fragment.requireView().findViewById<CoordinatorScrollview>(R.id.scroll_view)
        fragment.requireView().findViewById<View>(R.id.own_points_container).performClick()
        // Robolectric draws no frames; each frame's draw runs the scroll view's computeScroll (1 s of smooth scroll).
        repeat(12) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            scrollView.computeScroll()
        }
        assertTrue(tasks.top > 0)
        assertEquals(tasks.top, scrollView.scrollY)
    }
}
