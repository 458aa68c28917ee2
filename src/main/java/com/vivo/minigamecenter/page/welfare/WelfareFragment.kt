/*
 * Runs the welfare (points) page: a header with sign-in, ad-free and task cards sits above a tab
 * strip and a ViewPager2 of point-mall pages, all inside one coordinator scroll view under a
 * fading title bar. The presenter loads data and calls back into showWelfareData and
 * showPointMall, the view model drives sign-in, and EventBus events for login, logout, refresh and
 * module selection re-enter the same paths. Scroll position feeds shared state (scrollOffset,
 * headerCollapsed, collapseProgress, useActionView) that the title bar, tab background, banner
 * translation and sign-in animation all read. Views are found in onInit and onViewCreated,
 * initData binds exposure tracking, and everything registered there is undone in onDestroyView.
 * Module selections that arrive before the first data load are held in pendingModule and replayed
 * once showWelfareData sets dataLoaded.
 */
package com.vivo.minigamecenter.page.welfare

import account2.AccountManager2
import account2.ObjectFactory
import login.LoginCallback
import account2.LoginState
import account2.HelperFactory
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.base.PresenterFragment
import app.ui.base.TickTimer
import blur.BlurableView
import app.callback2.ResultCallback
import app.lifecycle.CardLifecycle
import com.bumptech.glide.Glide
import com.torviria.core.utils.VPixelUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.torviria.widget.dialog.e_2
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VBasePopPushInternal
import com.torviria.widget.vpoppush.popbaselayout.baselayout.VInternal
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.common.permission.PermissionView
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.data.models.welfare.PointMallTab
import com.vivo.minigamecenter.data.models.welfare.SignInResult
import com.vivo.minigamecenter.page.main.MainActivity
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.NestedScrollViewX
import com.vivo.minigamecenter.page.mine.AdFreeManager
import com.vivo.minigamecenter.page.realname.RealNameManager
import com.vivo.minigamecenter.page.welfare.bean.AdFreeCardAdvertisingBean
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.AdFreePrivilege
import com.vivo.minigamecenter.page.welfare.bean.AdFreePrivilegeBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBannerBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
import com.vivo.minigamecenter.page.welfare.utils.BannerClickHelp
import com.vivo.minigamecenter.page.welfare.view.PurchaseAdFreeCardView
import com.vivo.minigamecenter.page.welfare.view.SignInCardView
import com.vivo.minigamecenter.page.welfare.view.TaskNoviceView
import com.vivo.minigamecenter.page.welfare.view.WelfareActionView
import com.vivo.minigamecenter.page.welfare.view.WelfareTopHeaderView
import com.vivo.minigamecenter.page.welfare.viewmodel.GameWelfareViewModel
import com.vivo.minigamecenter.utils.AccountCheckHelper
import com.vivo.minigamecenter.utils.PreferencesManager
import com.vivo.minigamecenter.widget.CoordinatorScrollview
import com.vivo.minigamecenter.widgets.LoadView
import com.vivo.minigamecenter.widgets.nestedscroll.ViewPager2Container
import com.vivo.springkit.nestedScroll.NestedScrollLayout3
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout
import app.util5.AccountMasker
import app.util5.AppLaunchHelper
import app.util5.AppPreferences
import common.CollectionsSignIn
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.EventBusHelper
import app.util5.StatsCounter
import app.util5.WorkerThread
import app.report.DataReportUtils
import app.state.LabelHolder
import app.state.TimestampHolder
import pageevent.WelfareHeightChangedEvent
import exposure3.ExposureManager
import exposure3.ScrollExposureTracker
import app.font.util.FontLoader
import app.evtenia.CommonHybridDataModel2
import app.image.ImageLoader
import kotlin.math.abs
import app.prompt.NotifyDialogHelper
import app.prompt.NotifyDialogPolicy
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.welfare2.PointMallTabAdapter
import app.poppush.PopPushBuilder
import app.zalvino.CommonPreferencesManager
import app.report.welfare.BuyReport
import app.report.welfare.WelfareReport
import app.privolix.PrivoLixController
import app.privolix.VerifyCallback
import app.router.VRouter
import app.router.dsl.openPath
import accessibility.ScrollHelper
import app.resources.TabBlurController
import app.resources.TabContainer
import ui.ViewUtils
import toolbar.ToolbarHelper

/**
 * Acts as its own tab-selection listener, app-bar offset listener and callback for the sign-in,
 * purchase, action-bar and novice-task views, so the header cards and tabs all report back to this
 * one class.
 */
class WelfareFragment : PresenterFragment<WelfarePresenter>(), WelfareView,
    VTabLayoutInternal.p_2, SignInCardView.Callback, PurchaseAdFreeCardView.Callback, WelfareActionView.Callback, BlurableView, TabContainer,
    TaskNoviceView.Callback, VAppBarLayout.h_2, CardLifecycle {
    /**
     * Wraps the pager so nested scrolling reaches it; its childViewPager2 is set in onViewCreated
     * once the pager is found.
     */
    private var viewPagerContainer: ViewPager2Container? = null
    /**
     * Set to true by a tab view's own click listener in the mediator, then read and cleared in w,
     * so the tab report can tell a tap from a swipe.
     */
    private var tabClicked: Boolean = false
    private var loadView: LoadView? = null

    /**
     * Created in initData under the key "WelfareFragment", dispatched on resume and pause, and
     * released in onDestroyView.
     */
    private var exposureTracker: ScrollExposureTracker? = null

    /**
     * Parent for both bubbles; it must be found in onInit before initAdFreeGuideBubble and
     * initAdFreeBubble run, or both bubbles stay null.
     */
    private var popPushContainer: CoordinatorLayout? = null
    private var scrollView: CoordinatorScrollview? = null

    // 广告特权气泡的曝光是否已上报（登录 / 未登录）
    private var adFreeToastShown = false
    /**
     * Both flags are reset to false on each onResume and set to true by the login and logout
     * events, so at most one exposure report per resume is sent for each state.
     */
    private var adFreeToastShownGuest = false
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment; every pending post is removed in onDestroyView.
     */
    private val handler = Handler()

    /**
     * Built once on first need and reused; later calls only show or dismiss it.
     */
    private var childAccountDialog: Dialog? = null
    /**
     * Built once the first time the ad-free feature turns out unsupported; the second confirm
     * dialog shows it again when that dialog is cancelled.
     */
    private var hybridEngineDialog: Dialog? = null

    /**
     * True until the first onResume after the view is created, and set back to true in
     * onDestroyView; onLoginEvent only refetches when this is false.
     */
    private var firstResume = true
    /**
     * Set once startAdFreePay finishes, so the next onResume does a delayed forced reload instead
     * of the normal refresh, then clears it.
     */
    private var payPending = false

    // 引导领取广告特权的气泡
    private var adFreeGuideBubble: PopPushBuilder? = null
    // 免广告卡购买成功的气泡
    private var adFreeEnterBubble: PopPushBuilder? = null

    /**
     * Holds the sign-in, ad-free and task cards; scrollToSection, getPointIconLocation and
     * bindWelfare all go through it.
     */
    private var topHeaderView: WelfareTopHeaderView? = null

    /**
     * Last ad-free module seen in showWelfareData, kept so the state can be re-checked after a
     * login started from the guide bubble.
     */
    private var adFreePrivilegeData: AdFreePrivilegeBean? = null

    /**
     * Scroll distance over which the title fades from 0 to 1; updateTitleAlpha divides by it and
     * updateTitleBarState uses it as the lower bound for the divider.
     */
    private val collapseThresholdPx = DisplayHelper.dipToPx(53f)
    /**
     * True once the scroll offset reaches the maximum scroll range; written by the scroll listener
     * and by layoutHeader, read by updateTabBgColor and isHeaderCollapsed.
     */
    private var headerCollapsed = false

    // 数据加载完成前收到的模块选中事件先暂存
    private var dataLoaded = false
    /**
     * Only the last event is kept; an earlier one is overwritten if a second arrives before the
     * data load.
     */
    private var pendingModule: LabelHolder? = null

    /**
     * Last absolute vertical offset from the scroll listener, kept so layoutHeader can re-check
     * the divider and collapse state when the header height changes without a scroll.
     */
    private var scrollOffset = 0f

    /**
     * True when the first banner has a non-empty newImage and the device is not a large screen; it
     * switches the title bar to a transparent style over the banner.
     */
    private var hasNewBanner = false

    /* -----------------------------------------------------------
       title‑bar related
       ----------------------------------------------------------- */
    private val titleBar = ToolbarHelper()
    /**
     * Stays -1 until setupTitleBar adds the rules menu item; the tint calls use this id.
     */
    private var menuItemId = -1
    /**
     * Either the current title alpha (below 0.5) or 1; updateStatusBarStyle uses it as the icon
     * alpha over a banner.
     */
    private var collapseProgress = 0f
    /**
     * Becomes true once the title alpha reaches 0.5; then the toolbar action view, not the header,
     * supplies the point icon position, and the rules menu is ignored.
     */
    private var useActionView = false

    /* -----------------------------------------------------------
       misc
       ----------------------------------------------------------- */
    private var ruleUrl: String? = null
    /**
     * Raised by reloadCurrentPage and consumed by the scroll listener, so the app bar is expanded
     * only once per scroll-to-top, when the offset nears the top.
     */
    private var scrollAtTop = false
    /**
     * Tracked from window insets; when the status bar is hidden, calcHeaderHeight subtracts its
     * height from the scroll range.
     */
    private var isStatusBarVisible = true

    /* -----------------------------------------------------------
       list related
       ----------------------------------------------------------- */
    private var bannerList: List<WelfareBannerBean>? = null

    /**
     * Blur target for the title bar in onBlurProgress.
     */
    private var commonLayout: VCommonLayoutCoordinator? = null
    private var actionView: WelfareActionView? = null
    private var refreshLayout: NestedScrollRefreshLoadMoreLayout? = null
    private var bgImage: AppCompatImageView? = null
    private var bottomView: View? = null
    private var bannerImage: AppCompatImageView? = null
    private var tabLayout: VTabLayout? = null
    /**
     * Painted white while the header is collapsed and transparent otherwise, so tabs stay readable
     * once they pin under the title bar.
     */
    private var tabLayoutBg: View? = null
    private var tabContainer: View? = null

    /**
     * Gets the activity in onViewCreated and is torn down in onDestroyView; LoginListener
     * dismisses its dialog when loading fails.
     */
    private val verifyManager = PrivoLixController()

    /**
     * Attached to the scroll view in onResume; each scroll step updates the title, divider,
     * collapse state, tab background and banner position in that order.
     */
    private val scrollListener = object : NestedScrollViewX.ScrollListener {
        override fun onScrollStart() {
        }

        override fun onScrollStop() {
        }

        // Worked case: with maxScrollY 600, a scrollY of 450 gives a ratio of 0.75, so the header
        // is not collapsed; at 600 the ratio is 1 and it collapses.
        override fun onScrolled(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
            try {
                // The offset is made positive for the alpha and collapse maths, while
                // updateBottomBar below still gets the signed value.
                val absScrollY = abs(scrollY).toFloat()
                scrollOffset = absScrollY
                updateTitleAlpha(absScrollY)

                // maxScrollY is set in layoutHeader; it reads 0 until the first layout pass, and
                // the collapse block is then skipped so nothing is divided by zero.
                val maxScrollY = scrollView?.maxScrollY ?: 0
                updateTitleBarState(absScrollY, maxScrollY)

                if (maxScrollY > 0) {
                    // The old state is captured before overwriting, so the tab-exit report fires
                    // only on the change from expanded to collapsed, not on every later scroll
                    // step.
                    val wasCollapsed = isHeaderCollapsed()
                    // 滚动偏移量达到最大可滚动距离时，顶部栏视为完全折叠
                    headerCollapsed = absScrollY / maxScrollY >= 1f
                    updateTabBgColor()
                    if (isHeaderCollapsed() && !wasCollapsed) {
                        // Uses the selected tab, or position 0 when there is no tab layout, to
                        // name the category in the report.
                        val name = pagerAdapter?.getCategoryName(tabLayout?.selectedTabPosition ?: 0)
                        WelfareReport.reportTabExit(name)
                    }
                }

                updateBottomBar(scrollY.toFloat())

                // 回到顶部附近时展开 AppBar
                if (absScrollY < VPixelUtils.dp2Px(24f) && scrollAtTop) {
                    // Cleared first so the expansion below runs once and not on each following
                    // scroll step.
                    scrollAtTop = false
                    val appBar = titleBar.getAppBarLayout()
                    if (appBar != null && appBar.isNotFullyExpanded()) {
                        titleBar.getAppBarLayout()?.setExpanded(true)
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Attached only to the guide bubble in initAdFreeGuideBubble; the purchase-success bubble has
     * no listener.
     */
    private val popPushListener: VBasePopPushInternal.r_2<VInternal> =
        object : VBasePopPushInternal.r_2<VInternal>() {
            override fun onDismissed(internal: VInternal?, state: Int) {
                // 用户放弃领取广告特权
                if (5 == state) {
                    // The click report is sent with an empty name if the fragment has no context.
                    val text = context?.getString(R.string.mini_abandon_get_ad_privilege) ?: ""
                    trackClickEvent("0", text)
                    // A logged-in user stores both the guided flag and the give-up time, which
                    // open the seven-day window in updateAdFreeState; a guest stores only the
                    // login-guide flag, which keeps the bubble hidden for guests from then on.
                    if (LoginState.isLoggedIn()) {
                        WorkerThread.post {
                            PreferencesManager.saveGuildToGetAdPrivilege(true)
                            PreferencesManager.saveAbandonAdPrivilegeTime()
                        }
                    } else {
                        WorkerThread.post { PreferencesManager.saveGuildLoginToGetAdPrivilege(true) }
                    }
                }
            }

            override fun onShown(internal: VInternal?) {
            }
        }

    private val pathInterpolator: Interpolator = PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f)

    private var nestedScrollLayout: NestedScrollLayout3? = null
    private var viewPager: ViewPager2? = null
    private var pagerAdapter: PointMallTabAdapter? = null

    private var mediator: com.torviria.widget.tabs.internal.b_2? = null
    val vm by viewModels<GameWelfareViewModel>()

    private var tabLinkage: TabBlurController? = null
    private var needRefresh = false

    /**
     * Worked case: if collapseThresholdPx comes to 159 px, an offset of 40 gives alpha 0.25 and
     * the transparent branch, and 80 gives about 0.50 and the solid branch; offsets past 159 are
     * clamped to 1.
     */
    private fun updateTitleAlpha(offset: Float) {
        var alpha = offset / collapseThresholdPx
        if (alpha >= 1f) alpha = 1f
        titleBar.setTitleAlpha(alpha)
        // Below half-way the title stays in header mode and, over a banner only, the background
        // and icons follow the same alpha.
        if (alpha < 0.5f) {
            collapseProgress = alpha
            useActionView = false
            if (hasNewBanner) {
                titleBar.setBackgroundAlpha(alpha)
                titleBar.setIconAlpha(alpha)
            }
        } else {
            // From half-way on the action view takes over and collapseProgress snaps to 1 instead
            // of following the alpha.
            useActionView = true
            collapseProgress = 1f
            titleBar.setTitleDividerAlpha(1f)
            if (hasNewBanner) {
                titleBar.setBackgroundAlpha(1f)
                titleBar.setIconAlpha(1f)
            }
        }
        // The action view gets the clamped alpha so its own content can fade in step with the
        // title.
        actionView?.onSlideOffset(alpha)
    }

    /**
     * The divider shows only while the offset is at least the threshold and below the range. With
     * range 600, an offset of 300 shows it and 600 hides it. Called after updateTitleAlpha, so its
     * value replaces the divider alpha set there.
     */
    private fun updateTitleBarState(offset: Float, scrollRange: Int?) {
        val range = scrollRange ?: 0
        val inRange = offset >= collapseThresholdPx && abs(offset) < range
        titleBar.setTitleDividerAlpha(if (inRange) 1f else 0f)
    }

    /**
     * dark is hasNewBanner: over a banner the bar turns transparent and the icons use
     * collapseProgress; without one it is drawn solid. In night mode the menu icon is black over a
     * banner and white otherwise; in day mode it is always black.
     */
    private fun updateStatusBarStyle(dark: Boolean) {
        if (dark) {
            titleBar.setBackgroundAlpha(0f)
            titleBar.setIconAlpha(collapseProgress)
        } else {
            titleBar.setBackgroundAlpha(1f)
            titleBar.setIconAlpha(1f)
        }
        if (ViewUtils.isNightMode(context)) {
            if (dark) {
                titleBar.setMenuItemIconTint(menuItemId, R.color.mini_welfare_menu_color_black)
            } else {
                titleBar.setMenuItemIconTint(menuItemId, R.color.mini_welfare_menu_color_white)
            }
        } else {
            titleBar.setMenuItemIconTint(menuItemId, R.color.mini_welfare_menu_color_black)
        }
    }

    /**
     * Moves the banner and bottom view with the app bar offset; updateBottomBar also writes these
     * translations, and whichever runs last wins.
     */
    override fun onVerticalOffsetChanged(appBarLayout: VAppBarLayout?, i: Int) {
        val offset = i.toFloat()
        bottomView?.translationY = offset
        bannerImage?.translationY = offset
    }

    /**
     * Returns whatever the presenter last loaded, or null before that or without a presenter.
     */
    fun getPointMallModule(): PointMallModule? {
        return presenter?.pointMallModule
    }

    /**
     * 更新福利页广告特权气泡状态
     */
    private fun updateAdFreeState(adFreePrivilege: AdFreePrivilege?, freeTime: Int?) {
        if (AppPreferences.getGlobalConfigBean().adsfreeGift == "0") {
            return
        }
        if (LoginState.isLoggedIn()) {
            // 已引导过领取，且放弃领取未超过 7 天
            if (PreferencesManager.isGuildToGetAdPrivilege() && (PreferencesManager.getAbandonAdPrivilegeTime() <= 0L || System.currentTimeMillis() - PreferencesManager.getAbandonAdPrivilegeTime() <= 604800000L)) {
                adFreeGuideBubble?.dismiss()
            } else if (adFreePrivilege?.freePrivilege == true && freeTime != null && freeTime == 0) {
                adFreeGuideBubble?.applyFillet()
                // The exposure is reported once per resume, however many times data arrives.
                if (!adFreeToastShown) {
                    trackToast()
                    adFreeToastShown = true
                }
            } else {
                adFreeGuideBubble?.dismiss()
            }
        } else if (!PreferencesManager.isGuildLoginToGetAdPrivilege()) {
            adFreeGuideBubble?.applyFillet()
            if (!adFreeToastShownGuest) {
                trackToast()
                adFreeToastShownGuest = true
            }
        } else {
            adFreeGuideBubble?.dismiss()
        }
    }

    /** A touch anywhere on the main screen closes the ad-free notice bubble, which has no button of its own. */
    fun onActivityTouch() {
        adFreeEnterBubble?.dismiss()
    }

    /**
     * The value is passed to refreshWelfare on each onResume and is not reset here, so it stays in
     * force until set again.
     */
    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    /**
     * Returns null unless both the tab layout and the pager exist. For each tab the lambda sets
     * the category name from the adapter, applies a weight-500 typeface and adds a click listener
     * that raises tabClicked. pagerAdapter is read when the lambda runs, so creating the adapter
     * after the mediator works.
     */
    private fun createTabMediator(mTabLayout: VTabLayout?, vp: ViewPager2?): com.torviria.widget.tabs.internal.b_2? {
        if (mTabLayout != null && vp != null) {
            return com.torviria.widget.tabs.internal.b_2(mTabLayout, vp, true) { tab: VTabLayoutInternal.r_2, position: Int ->
                tab.v(pagerAdapter?.getCategoryName(position))
                tab.i?.textView?.typeface = FontLoader.getTypefaceByWeight(500)

                tab.i?.setOnClickListener {
                    tabClicked = true
                }
            }
        }
        return null
    }

    /**
     * Does nothing without a context or with a finishing or destroyed activity. The dialog cannot
     * be cancelled by touch or back. Its first button calls login when already logged in and a
     * sync otherwise; its second dismisses it and switches MainActivity to its top tab.
     */
    private fun showChildAccountDialog() {
        val ctx = context ?: return
        // 防止在 Activity 销毁后继续展示弹窗
        if (activity == null || activity?.isFinishing == true || activity?.isDestroyed == true) return

        if (childAccountDialog == null) {
            childAccountDialog = e_2(ctx, -2)
                .N(R.string.mini_welfare_child_account_forbid_message)
                .S(R.string.mini_welfare_child_account_forbid_switch) { _, _ ->
                    if (LoginState.isLoggedIn()) {
                        activity?.let {
                            AccountManager2.getInstance()?.login(it)
                        }
                    } else {
                        AccountManager2.getInstance()
                            ?.setEnabled(false)
                            ?.sync(ctx, true)
                    }
                }
                .Q(R.string.mini_welfare_child_account_forbid_goto_home) { _, _ ->
                    // 回到首页
                    childAccountDialog?.dismiss()
                    (activity as? MainActivity)?.switchToTopTab()
                }
                .c()
        }
        // Applied before every show, not only at creation.
        childAccountDialog?.setCanceledOnTouchOutside(false)
        childAccountDialog?.setCancelable(false)
        childAccountDialog?.show()
    }

    /**
     * A logged-in user is scrolled to section "4" of the header; a guest is sent to login. The
     * component report is sent either way.
     */
    override fun onOwnPointsCopy(position: String?) {
        if (LoginState.isLoggedIn()) {
            topHeaderView?.scrollToSection(scrollView, actionView, "4")
        } else {
            requireLogin()
        }
        WelfareReport.reportComponentShow(position, "赚积分按钮")
    }

    override fun onScrollProgress(progress: Float) {}

    override fun H(tab: VTabLayoutInternal.r_2?) {}

    /**
     * Animation end, transition end, layout refresh and height-change events all come down to the
     * same re-measure.
     */
    override fun onAnimationFinished() {
        scheduleLayoutUpdate()
    }

    override fun onTransitionEnd() {
        scheduleLayoutUpdate()
    }

    /**
     * Copies the fields into locals so the posted lambda works on non-null views; returns quietly
     * before the views exist. Posting on the header waits until it has a measured height.
     */
    private fun scheduleLayoutUpdate() {
        val tabLayout = tabLayout
        val scrollView = scrollView
        val headerView = topHeaderView
        if (tabLayout == null || scrollView == null || headerView == null) return

        headerView.post { layoutHeader(scrollView, tabLayout, headerView) }
    }

    /**
     * Worked case: header height 800 with a visible status bar gives 800; with it hidden and a
     * status bar height of 72 it gives 728.
     */
    private fun calcHeaderHeight(headerHeight: Int): Int {
        val statusHeight = if (isStatusBarVisible) 0 else
            VStatusBarUtils.getStatusBarHeight(activity)
        return headerHeight - statusHeight
    }

    /**
     * Worked case: banner height 600 and toolbar height 200 give a top padding of 400; a banner
     * shorter than the toolbar gives 0, so content is never pulled above the header top.
     */
    private fun adjustHeaderPadding() {
        val padding: Int = (bannerImage?.height ?: 0) - titleBar.getToolbarHeight()
        topHeaderView?.setPadding(0, if (padding < 0) 0 else padding, 0, 0)
        scheduleLayoutUpdate()
    }

    override fun getLayoutId(): Int = R.layout.mini_fragment_welfare_layout2

    /**
     * Finds the header, scroll views, load view and banner views and sets up the title bar. The
     * insets listener re-measures only when status bar visibility flips and passes the insets on
     * unchanged. Exceptions during title-bar setup are swallowed and the rest of the setup still
     * runs.
     */
    override fun onInit() {
        val coordinator = rootView?.findViewById<VCommonLayoutCoordinator>(R.id.welfare_root)
        if (coordinator != null) {
            try {
                setupTitleBar(coordinator)
                ViewCompat.setOnApplyWindowInsetsListener(coordinator) { _, insets ->
                    val statusVisible = insets.isVisible(WindowInsetsCompat.Type.statusBars())
                    if (isStatusBarVisible != statusVisible) {
                        isStatusBarVisible = statusVisible
                        scheduleLayoutUpdate()
                    }
                    insets
                }
            } catch (_: Exception) {
            }
        }
        commonLayout = coordinator
        // Bottom overscroll on the outer nested layout is turned off.
        rootView?.findViewById<NestedScrollLayout3>(R.id.nsl_root)?.setBottomOverScrollEnable(false)
        scrollView = rootView?.findViewById(R.id.scroll_view)
        topHeaderView = rootView?.findViewById(R.id.view_header)
        loadView = rootView?.findViewById(R.id.layout_load_data)

        popPushContainer = rootView?.findViewById(R.id.v_pop_push_container)

        // Both bubbles need popPushContainer, so they are built only after it is found above.
        context?.let {
            initAdFreeGuideBubble(it)
            initAdFreeBubble(it)
        }

        refreshLayout = rootView?.findViewById(R.id.nested_scroll_layout)
        // The registration with the refresh layout happens only on this ROM style and is undone
        // under the same check in onDestroyView.
        if (VRomVersionUtils.isDomesticStyle16(context)) {
            refreshLayout?.l(this)
        }

        bgImage = rootView?.findViewById(R.id.iv_bg)
        bottomView = rootView?.findViewById(R.id.view_bottom)
        // A banner tap opens the first banner in the current list; with no list the helper gets
        // null.
        bannerImage = rootView?.findViewById<AppCompatImageView>(R.id.iv_banner)?.apply {
            setOnClickListener {
                BannerClickHelp.onBannerClick(this@WelfareFragment.context, bannerList?.getOrNull(0))
            }
        }

        tabLayoutBg = rootView?.findViewById(R.id.tab_layout_bg)
        tabContainer = rootView?.findViewById(R.id.tab_container)
    }

    /**
     * Registers for EventBus (unregistered in onDestroyView), sets up the tab strip and pager, and
     * must call observeViewModel here because that uses viewLifecycleOwner.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        EventBusHelper.register(this)
        verifyManager.setActivity(activity)
        viewPagerContainer = view.findViewById<ViewPager2Container>(R.id.viewpager2_container)
        tabLayout = view.findViewById<VTabLayout>(R.id.tabLayout)?.apply {
            setTabMode(1)
            addOnTabSelectedListener(this@WelfareFragment)
            setIndicatorColor(ColorUtils.getColorFromResource(R.color.mini_widgets_primary_color))
            setBlurEnable(false)
            setBackgroundColorResId(R.color.mini_common_transparent)
        }

        nestedScrollLayout = view.findViewById<NestedScrollLayout3>(R.id.nested_scroll_layout3)?.apply {
            ViewExposureUtils.bindExposure(this)
        }

        viewPager = view.findViewById<ViewPager2>(R.id.pager)?.apply {
            // Keeps up to four pages on each side alive, so switching tabs does not recreate their
            // fragments.
            offscreenPageLimit = 4
        }
        viewPagerContainer?.childViewPager2 = viewPager

        mediator = createTabMediator(tabLayout, viewPager)

        (viewPager?.getChildAt(0) as? RecyclerView)?.let {
            androidx.recyclerview.widget.d0_2().also { helper ->
                helper.attachToRecyclerView(it)
                nestedScrollLayout?.setVivoPagerSnapHelper(helper)
                nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)
            }
        }

        pagerAdapter = PointMallTabAdapter(this)
        observeViewModel()
    }

    /**
     * The first resume after view creation shows the title bar solid and the content view. After a
     * payment the reload waits one second and forces a full page fetch; otherwise refreshWelfare
     * runs with the stored needRefresh flag. The bubble exposure flags are reset so each resume
     * may report again.
     */
    override fun onResume() {
        super.onResume()
        sPaused = false
        scrollView?.setOnScrollListener(scrollListener)
        TickTimer.start()
        if (firstResume) {
            titleBar.setBackgroundAlpha(1f)
            titleBar.setIconAlpha(1f)
            loadView?.showContent()
            StatsCounter.pendingCount = System.nanoTime()
            firstResume = false
        }
        //购买广告特权后更新当前状态
        if (payPending) {
            handler.postDelayed({
                presenter?.getWelfarePage(LoginState.isLoggedIn(), true)
                payPending = false
            }, 1000L)
        } else {
            presenter?.refreshWelfare(needRefresh)
        }
        adFreeToastShown = false
        adFreeToastShownGuest = false
        // Reset to true on each resume; the login and logout events set it to false.
        sAllowLoginDialog = true
        val params = HashMap<String, String?>()
        params["openid"] = LoginState.getOpenId()
        DataReportUtils.reportTraceDelay("026|001|02|113", 1, params, null, true)
        // 保存进入积分页的时间
        WorkerThread.post { PreferencesManager.saveOpenWelfarePageTime(System.currentTimeMillis()) }
        (activity as? ResultCallback)?.onCount(2)

        // The child-account dialog is shown only for account role "2" while the welfare tab is
        // selected, and dismissed in every other case.
        if (hasSomethingTab()) {
            showChildAccountDialog()
        } else {
            childAccountDialog?.dismiss()
        }
        exposureTracker?.dispatchExposure(true)
    }

    /**
     * Exposure is dispatched as hidden and the tick timer stops until the next resume.
     */
    override fun onPause() {
        super.onPause()
        sPaused = true
        exposureTracker?.dispatchExposure(false)
        TickTimer.stop()
    }

    /**
     * The bubble has a title, action text and sub text and reports give-up through
     * popPushListener. If building it throws, the field stays null and every later use is skipped
     * through the safe calls.
     */
    private fun initAdFreeGuideBubble(context: Context) {
        val bubbleText = context.getString(R.string.mini_guide_to_get_ad_privilege_title)
        val tvText = context.getString(R.string.mini_get_ad_privilege_immediately)
        val tvText2 = context.getString(R.string.mini_guide_to_get_ad_privilege_sub_title)

        popPushContainer?.let { parent ->
            try {
                adFreeGuideBubble = PopPushBuilder(context, parent, bubbleText, tvText) {
                    onGetAdPrivilegeClick()
                }
                    .setListener(popPushListener)
                    .setSubTextColorRes(ColorUtils.getColorFromResource(R.color.mini_widgets_primary_color))
                    .setTitleColorRes(ColorUtils.getColorFromResource(R.color.mini_common_black))
                    .setMessage(tvText2)
                    .setButtonText(true, "")
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Logged in: a hybrid engine at or above the required version exchanges the privilege at once;
     * otherwise a configured download URL opens the upgrade dialog, and failing that a toast is
     * shown and an upgrade check runs. A guest is sent to login, and on success the stored ad-free
     * data is checked again and the login-guide flag is stored.
     */
    private fun onGetAdPrivilegeClick() {
        val ctx = context ?: return
        if (LoginState.isLoggedIn()) {
            val globalConfig = AppPreferences.getGlobalConfigBean()
            trackClickEvent("1", ctx.getString(R.string.mini_get_ad_privilege_immediately))
            if (CommonHybridDataModel2.isEngineVersionAtLeast(ctx, 10840600)) {
                presenter?.exchangeAdPrivilege(LoginState.getUserInfo(), true)
            } else if (globalConfig.isGoToBrowserForHybridPlat && globalConfig.engineApkUrl != null) {
                showUpgradeDialog(globalConfig.engineApkUrl)
            } else {
                Toast.makeText(ctx, R.string.mini_common_hybrid_not_support, Toast.LENGTH_SHORT).show()
                CommonHybridDataModel2.checkUpgrade(ctx)
            }
        } else {
            trackClickEvent("1", ctx.getString(R.string.mini_get_ad_privilege_after_login))
            requireLogin {
                // 登录成功后重新判断广告特权状态
                adFreePrivilegeData?.let {
                    this.adFreePrivilegeData = it
                    updateAdFreeState(it.adFreePrivilege, adFreePrivilegeData?.adFreePrivilege?.freeTime ?: 0)
                }
                WorkerThread.post { PreferencesManager.saveGuildLoginToGetAdPrivilege(true) }
            }
        }
    }

    /**
     * Starts with a fully transparent title, divider, icons and background, which the scroll
     * listener brings in later. A title tap goes to handleTitleScrollBackStatic and the rules menu
     * item goes to openRules. The action view is added to the toolbar with this fragment as its
     * callback.
     */
    private fun setupTitleBar(root: VCommonLayoutCoordinator) {
        root.setBlurLinearLayoutDividerVisibility(false)

        titleBar.bindCoordinator(root)
        titleBar.setTitleAlpha(0f)
        titleBar.setTitleDividerAlpha(0f)
        titleBar.setTitleVisible(true)
        titleBar.setTitle(getString(R.string.mini_welfare_title))
        titleBar.setIconAlpha(0f)
        titleBar.setBackgroundAlpha(0f)
        titleBar.setOnTitleClickListener { handleTitleScrollBackStatic() }
        titleBar.addOnOffsetChangedListener(this)
        menuItemId = titleBar.addMenuItemWithClick(3887, resources.getString(R.string.mini_welfare_rule_title)) { openRules() }

        if (ViewUtils.isNightMode(context)) {
            if (hasNewBanner) {
                titleBar.setMenuItemIconTint(menuItemId, R.color.mini_welfare_menu_color_black)
            } else {
                titleBar.setMenuItemIconTint(menuItemId, R.color.mini_welfare_menu_color_white)
            }
        } else {
            titleBar.setMenuItemIconTint(menuItemId, R.color.mini_welfare_menu_color_black)
        }
        val view = WelfareActionView(requireContext())
        titleBar.addToToolbar(view)
        view.callback = this
        actionView = view
    }

    /**
     * Ignored while the action view is in use or before data has supplied a rules URL.
     */
    private fun openRules() {
        if (useActionView) return
        val url = ruleUrl ?: return
        openRulesPage(url)
    }

    /** 显示更新引擎的弹窗 */
    private fun showUpgradeDialog(apkUrl: String) {
        val ctx = context ?: return
        // One map is shared by both buttons and filled on click, so each report carries the
        // position and name of the button pressed.
        val trackParams = HashMap<String, String?>()
        val dialog = e_2(ctx, -2)
            .W(R.string.mini_welfare_upgrade_title)
            .h0(R.string.mini_welfare_upgrade_message)
            .S(R.string.mini_welfare_upgrade_positive_button) { _, _ ->
                trackParams["btn_position"] = "1"
                trackParams["btn_name"] =
                    context?.getString(R.string.mini_welfare_upgrade_positive_button)
                DataReportUtils.reportTraceImmediate(
                    "026|019|01|113",
                    2,
                    trackParams,
                    null,
                    true
                )
                AppLaunchHelper.openInBrowser(context, apkUrl)
            }
            .Q(R.string.mini_common_game_dialog_cancel) { _, _ ->
                trackParams["btn_position"] = "0"
                trackParams["btn_name"] = context?.getString(R.string.mini_common_game_dialog_cancel)
                DataReportUtils.reportTraceImmediate(
                    "026|019|01|113",
                    2,
                    trackParams,
                    null,
                    true
                )
            }
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        DataReportUtils.reportTraceDelay(
            "026|019|02|113",
            1,
            null,
            null,
            true
        )
    }

    /**
     * On success, a result with both a non-empty SDK URL and non-empty SDK params first needs
     * verification; the ticket and constant id from the verifier are sent back through vm.signIn,
     * and that second result arrives in this same observer. Any other success shows the reward
     * dialog, and a failure shows the error toast.
     */
    private fun observeViewModel() {
        vm.signInState.observe(viewLifecycleOwner) { result ->
            result?.let {
                if (it.isSuccess) {
                    val data = it.getOrNull()
                    val url = data?.sdkUrl
                    val params = data?.sdkParams
                    if (url != null && url.isNotEmpty() && params != null && params.isNotEmpty()) {
                        verifyWithSdk(url, params) { ticket, constId ->
                            vm.signIn(ticket, constId)
                        }
                    } else {
                        showSignInSuccess(data)
                    }
                } else if (it.isFailure) {
                    showSignInError(it.exceptionOrNull())
                }
            }
        }
    }

    /**
     * An empty or null tab list gets one placeholder tab so the pager still has a page, and the
     * tab container is made INVISIBLE, keeping its space. The tabs are submitted before the
     * adapter is set.
     */
    override fun showPointMall(module: PointMallModule?) {
        val list = module?.tabs?.toMutableList() ?: ArrayList()
        if (list.isEmpty()) {
            tabContainer?.visibility = View.INVISIBLE
            list.add(PointMallTab(0L, "", ""))
        } else {
            tabContainer?.visibility = View.VISIBLE
        }
        viewPager?.apply {
            pagerAdapter?.submitTabs(list)
            adapter = pagerAdapter
        }

        val ctx = context
        // TabBlurController is bound only when every view and the adapter exist. onAppBarScrolled
        // does nothing while it is null.
        tabLinkage = if (ctx != null && tabLayout != null && viewPager != null && pagerAdapter != null) {
            TabBlurController().bind(
                ctx,
                tabLayout!!,
                viewPager!!,
                pagerAdapter!!.weights
            )
        } else {
            null
        }

        // Called after the adapter is set, so the mediator sees the new tab count.
        mediator?.b()
        mediator?.a()
    }

    /**
     * Tablets never get a banner because the list is set to null. The header padding is adjusted
     * only for a banner with a new image, posted so the banner view is measured first.
     */
    private fun updateBanner(welfareData: WelfareBean?) {
        bannerList =
            if (DeviceUtils.isTablet) null
            else welfareData?.bannerModule?.banners
        updateBannerImage()
        // 有新 banner 时，按 banner 高度调整头部留白
        if (bannerList?.getOrNull(0)?.newImage?.isNotEmpty() == true && bannerImage != null) {
            bannerImage?.post {
                adjustHeaderPadding()
            }
        }
    }

    /**
     * With a banner, updateTitleAlpha already drives the background alpha, so the blur update is
     * skipped to keep the two from fighting.
     */
    override fun onBlurProgress(progress: Float) {
        if (hasNewBanner) {
            return
        }
        commonLayout?.let {
            titleBar.updateBlur(it, progress)
        }
    }

    override fun onLayoutRefresh() {
        scheduleLayoutUpdate()
    }

    fun isHeaderCollapsed(): Boolean {
        return headerCollapsed
    }

    /**
     * ActionCallback runs the callback only on success; a failed login does nothing.
     */
    private fun requireLogin(callback: (() -> Unit)? = null) {
        AccountManager2.getInstance()
            ?.setEnabled(false)
            ?.setListener(ActionCallback(callback))
            ?.sync(context, true)
    }

    /**
     * Order matters here: hasNewBanner is computed before the title style and banner use it, cards
     * are bound and their callbacks set before the re-measure, and dataLoaded is set only after
     * that so a queued module selection scrolls against bound cards.
     */
    override fun showWelfareData(
        success: Boolean,
        hasGiftNew: Boolean,
        welfareData: WelfareBean?
    ) {
        loadView?.hideLoading()
        // The timer offset is server time minus elapsed realtime. A responseTime of 1,000,000 with
        // elapsedRealtime 400,000 gives an offset of 600,000; zero or a missing value leaves the
        // timer unchanged.
        val responseTime = welfareData?.pointMallModule?.responseTime ?: 0L
        if (responseTime > 0L) {
            TickTimer.setOffset(responseTime - SystemClock.elapsedRealtime())
            TickTimer.start()
        }

        viewPagerContainer?.visibility = View.VISIBLE

        hasNewBanner = hasNewBannerBadge(welfareData)
        updateStatusBarStyle(hasNewBanner)

        ruleUrl = welfareData?.ruleUrl
        actionView?.bindData(welfareData)
        updateBanner(welfareData)

        topHeaderView?.bindWelfare(success, welfareData)
        topHeaderView?.setSignInCardCallback(this)
        topHeaderView?.setAdFreeCardCallback(this)
        topHeaderView?.setTaskNoviceViewCallback(this)

        scheduleLayoutUpdate()
        exposureTracker?.scheduleExposure()

        welfareData?.adFreePrivilegeModule?.let {
            adFreePrivilegeData = it
            val adFreePrivilege = welfareData.adFreePrivilegeModule?.adFreePrivilege
            // A missing freeTime is treated as 0, which counts as eligible in updateAdFreeState.
            val freeTime = welfareData.adFreePrivilegeModule?.adFreePrivilege?.freeTime ?: 0
            updateAdFreeState(adFreePrivilege, freeTime)
        }

        // With a new gift the purchase-success bubble is shown. If the ad-free feature is
        // unsupported an upgrade dialog appears; its cancel button and back key both open a second
        // confirm dialog, whose cancel shows this dialog again.
        if (hasGiftNew) {
            adFreeEnterBubble?.applyFillet()

            val c = context ?: return
            if (!CommonHybridDataModel2.isAdFreeSupported(c)) {
                if (activity == null || activity?.isFinishing == true || activity?.isDestroyed == true) return
                if (hybridEngineDialog == null) {
                    val dialog = e_2(c, -2)
                        .W(R.string.mini_welfare_upgrade_hybrid_engine_dialog_title)
                        .h0(R.string.mini_welfare_upgrade_hybrid_engine_dialog_message)
                        .S(R.string.mini_welfare_upgrade_hybrid_engine_dialog_enter) { _, _ ->
                            AdFreeManager.openEngineDownload(context ?: return@S)
                        }
                        .Q(R.string.mini_welfare_upgrade_hybrid_engine_dialog_cancel) { _, _ ->
                            showHybridEngineConfirmDialog()
                        }
                        .c()
                    hybridEngineDialog = dialog
                    dialog?.setOnCancelListener {
                        showHybridEngineConfirmDialog()
                    }
                }
                hybridEngineDialog?.setCanceledOnTouchOutside(false)
                hybridEngineDialog?.show()
            }
        } else {
            adFreeEnterBubble?.dismiss()
        }

        // 积分即将过期提醒
        if (welfareData?.historyCoinModule?.showFistTip == true) {
            val expireTime = welfareData.historyCoinModule?.expireTime ?: 0L
            try {
                // A failure to show the expiry dialog is swallowed so the rest of the update still
                // runs.
                HistoryCoinsDialog.newInstance(expireTime)
                    .show(childFragmentManager, "HistoryCoinsDialogFragment")
            } catch (_: Exception) {
            }
        }

        dataLoaded = true

        // 执行加载完成前暂存的模块选中事件
        pendingModule?.let {
            updateHeaderModule(it, true)
            pendingModule = null
        }
        // The banner id is read on the main thread and saved on the worker thread only when it is
        // zero or more.
        val bannerId = welfareData?.bannerModule?.banners?.getOrNull(0)?.id
        WorkerThread.post {
            if (bannerId != null && bannerId >= 0) {
                PreferencesManager.saveBannerId(bannerId)
            }
        }
    }

    /**
     * True only when the account role is "2" and the host is MainActivity with the welfare tab
     * selected; any other host gives false.
     */
    fun hasSomethingTab(): Boolean {
        val mainActivity = activity as? MainActivity
        val welfareTabSelected = mainActivity?.isWelfareTabSelected() ?: false
        return LoginState.accountRole == "2" && welfareTabSelected
    }

    private fun signIn() {
        vm.signIn()
    }

    /**
     * A guest is sent to login and only sees a toast on success; the purchase is not resumed. With
     * the real-name switch on, an unverified user goes to real-name checking. Accounts flagged for
     * multiple logins confirm first; the rest request pay info directly, type 1 when an ad is
     * watched and type 2 otherwise. The click report is sent after both of these paths.
     */
    private fun handleAdFreeCardClick(data: AdFreeCardAdvertisingBean?, needWatchAd: Boolean) {
        if (!LoginState.isLoggedIn()) {
            requireLogin {
                showLoginSuccessToast()
            }
            return
        }

        if (AppPreferences.getGlobalConfigBean().freeCardRealNameSwitch) {
            // 开启实名开关时，未实名先引导实名认证
            if (!RealNameManager.isRealNameVerified()) {
                RealNameManager.checkRealName(context)
                return
            }
        }

        if (data?.loginMultipleAccounts == true) {
            // 需要二次确认登录的账号
            showAdFreeConfirmDialog(needWatchAd, data)
        } else {
            presenter?.getAdFreeCardPayInfo(if (needWatchAd) 1 else 2, data)
        }

        val params = HashMap<String, String>()
        params["btn_name"] = if (needWatchAd) "0" else "1"
        DataReportUtils.reportSingleImmediate("00190|113", params)
    }

    private fun showLoginSuccessToast() {
        Toast.makeText(context, R.string.mini_welfare_purchase_ad_free_card_login_success, Toast.LENGTH_SHORT).show()
    }

    override fun onPurchaseSelected(
        cardView: PurchaseAdFreeCardView,
        data: AdFreeCardAdvertisingBean?,
        isSingle: Boolean
    ) {
        // The single month is purchase type 1 (the per-month button's product), with the per-month policy.
        handleAdFreeCardAction(isSingle, data, cardView)
    }

    /**
     * The single-month list must first accept the monthly policy, and other watch-ad cases proceed
     * after 500 ms. A purchase with the subscription box unchecked must accept the privacy policy,
     * which then checks the box; otherwise the click is handled at once.
     */
    private fun handleAdFreeCardAction(
        needWatchAd: Boolean,
        data: AdFreeCardAdvertisingBean?,
        cardView: PurchaseAdFreeCardView?
    ) {
        if (needWatchAd) {
            if (cardView?.isSingleMonthList() == true) {
                // 需先确认协议
                showPolicyDialog(isMonthly = true) {
                    cardView.checkSingleMonthPurchase()
                    handleAdFreeCardClick(data, needWatchAd = true)
                }
            } else {
                handler.postDelayed({
                    handleAdFreeCardClick(data, needWatchAd = true)
                }, 500L)
            }
        } else if (cardView?.isMonthlySubscriptionUnchecked() == true) {
            showPolicyDialog(isMonthly = false) {
                cardView.checkMonthlySubscription()
                handleAdFreeCardClick(data, needWatchAd = false)
            }
        } else {
            handleAdFreeCardClick(data, needWatchAd = false)
        }
    }

    /**
     * The message is the monthly or the privacy policy text. LinkMovementMethod makes its links
     * tappable, which is why the message view is set up after the dialog is built. Show and both
     * button taps are reported with the isMonthly flag.
     */
    private fun showPolicyDialog(isMonthly: Boolean, confirmAction: () -> Unit) {
        val builder = e_2(context, -2)
            .g0(
                if (isMonthly) WelfareTextUtils.buildMonthlyPolicyText(context)
                else WelfareTextUtils.buildPrivacyPolicyText(context)
            )
            .S(R.string.mini_welfare_purchase_ad_free_card_policy_dialog_confirm) { _, _ ->
                confirmAction.invoke()
                BuyReport.reportPolicyClick(isMonthly, true)
            }
            .Q(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_cancel) { _, _ ->
                BuyReport.reportPolicyClick(isMonthly, false)
            }
        val dialog = builder.c()
        // 协议文案中的链接可点击
        dialog.messageView?.movementMethod = LinkMovementMethod.getInstance()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        BuyReport.reportPolicyShow(isMonthly)
    }

    /**
     * Its confirm button only closes it; its cancel shows the upgrade dialog again, so the user
     * moves between the two until one of them is used.
     */
    private fun showHybridEngineConfirmDialog() {
        val ctx = context ?: return
        val dialog = e_2(ctx, -2)
            .W(R.string.mini_welfare_upgrade_hybrid_engine_second_confirm_dialog_title)
            .h0(R.string.mini_welfare_upgrade_hybrid_engine_second_confirm_dialog_message)
            .S(R.string.mini_welfare_upgrade_hybrid_engine_second_confirm_dialog_enter) { _, _ -> }
            .Q(R.string.mini_welfare_upgrade_hybrid_engine_second_confirm_dialog_cancel) { _, _ ->
                // 取消二次确认时重新展示升级弹窗
                hybridEngineDialog?.setCanceledOnTouchOutside(false)
                hybridEngineDialog?.show()
            }
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun getTabLayout(): VTabLayout? {
        return tabLayout
    }

    /**
     * Whatever the outcome, the guide bubble is dismissed and the guided flag is stored. Code 0
     * refreshes the page and asks the engine for the privilege; any other code shows the server
     * message if there is one.
     */
    override fun onAdPrivilegeResult(code: Int, message: String?) {
        adFreeGuideBubble?.dismiss()

        WorkerThread.post {
            PreferencesManager.saveGuildToGetAdPrivilege(true)
        }

        if (code == 0) {
            presenter?.refreshWelfare()
            val ctx = context
            if (ctx != null) {
                CommonHybridDataModel2.requestAdPrivilege(ctx, 86400L, LoginState.getUserInfo()?.openId)
            }
        } else if (!message.isNullOrEmpty()) {
            val ctx = context
            if (ctx != null) {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The checkAdFree path re-verifies the account first and then forces a fresh page fetch; the
     * other path only refreshes.
     */
    override fun onAccountChecked(loginBean: LoginBean?, checkAdFree: Boolean) {
        if (checkAdFree) {
            checkAdFreePrivilege()
        } else {
            presenter?.refreshWelfare()
        }
    }

    /**
     * A null URL opens nothing, but the component report is still sent.
     */
    fun openPointsDetail(position: String?, pointsIntroUrl: String?) {
        if (pointsIntroUrl != null) {
            VRouter.openPath(context, "/h5") {
                interceptor = { intent ->
                    intent.putExtra("url", pointsIntroUrl)
                }
            }
        }
        WelfareReport.reportComponentShow(position, "积分明细入口")
    }

    /**
     * A plugin version code above 4200 gets the deep link, otherwise the web cashier. Each
     * pay-info field is appended only when non-empty, and the host package name is always
     * appended. The deep link starts only if an activity resolves for it. payPending is set
     * whether or not anything was launched, so the next onResume always does the delayed forced
     * reload.
     */
    override fun startAdFreePay(adFreePayInfo: AdFreePayInfoBean) {
        // 支付插件版本足够时走插件深链，否则走网页收银台
        val builder = Uri.parse(
            if (AppLaunchHelper.getVersionCode(context, "com.vivo.sdkplugin") > 4200L)
                "appunion://union.example/deeplink" else "https://pay.example/vcoin/wap/cashier#/midway"
        ).buildUpon()
        if (!TextUtils.isEmpty(adFreePayInfo.productId)) {
            builder.appendQueryParameter("productId", adFreePayInfo.productId)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.signature)) {
            builder.appendQueryParameter("signature", adFreePayInfo.signature)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.pageNotifyUrl)) {
            builder.appendQueryParameter("pageNotifyUrl", adFreePayInfo.pageNotifyUrl)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.openId)) {
            builder.appendQueryParameter("openId", adFreePayInfo.openId)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.cpOrderNumber)) {
            builder.appendQueryParameter("cpOrderNumber", adFreePayInfo.cpOrderNumber)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.productName)) {
            builder.appendQueryParameter("productName", adFreePayInfo.productName)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.productDesc)) {
            builder.appendQueryParameter("productDesc", adFreePayInfo.productDesc)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.pushBySdk)) {
            builder.appendQueryParameter("pushBySdk", adFreePayInfo.pushBySdk)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.expireTime)) {
            builder.appendQueryParameter("expireTime", adFreePayInfo.expireTime)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.orderAmount)) {
            builder.appendQueryParameter("orderAmount", adFreePayInfo.orderAmount)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.s)) {
            builder.appendQueryParameter("s", adFreePayInfo.s)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.cpAgreementNo)) {
            builder.appendQueryParameter("cpAgreementNo", adFreePayInfo.cpAgreementNo)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.signNotifyUrl)) {
            builder.appendQueryParameter("signNotifyUrl", adFreePayInfo.signNotifyUrl)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.payNotifyUrl)) {
            builder.appendQueryParameter("payNotifyUrl", adFreePayInfo.payNotifyUrl)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.appId)) {
            builder.appendQueryParameter("appId", adFreePayInfo.appId)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.packageName)) {
            builder.appendQueryParameter("packageName", adFreePayInfo.packageName)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.j_type)) {
            builder.appendQueryParameter("j_type", adFreePayInfo.j_type)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.signMethod)) {
            builder.appendQueryParameter("signMethod", adFreePayInfo.signMethod)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.notifyUrl)) {
            builder.appendQueryParameter("notifyUrl", adFreePayInfo.notifyUrl)
        }
        if (!TextUtils.isEmpty(adFreePayInfo.accessOpenid)) {
            builder.appendQueryParameter("accessOpenid", adFreePayInfo.accessOpenid)
        }
        builder.appendQueryParameter("envPackageName", context?.packageName)
        try {
            if (AppLaunchHelper.getVersionCode(context, "com.vivo.sdkplugin") > 4200L) {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = builder.build()
                intent.setPackage("com.vivo.sdkplugin")
                val ctx = context
                if (ctx != null && intent.resolveActivity(ctx.packageManager) != null) {
                    ctx.startActivity(intent)
                }
            } else {
                VRouter.openPath(context, "/webview") {
                    interceptor = { intent ->
                        intent.putExtra("url", builder.build().toString())
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        payPending = true
    }

    private fun updateTabBgColor() {
        if (isHeaderCollapsed()) {
            tabLayoutBg?.setBackgroundColor(Color.WHITE)
        } else {
            tabLayoutBg?.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Returns on null; otherwise schedules a scroll to top without moving the page content and
     * clears tabClicked.
     */
    override fun o(r_2: VTabLayoutInternal.r_2?) {
        if (r_2 == null) return
        scrollToTop(needScroll = false)
        tabClicked = false
    }

    /**
     * Reports the category name at the tab's position together with whether it was reached by a
     * tap, then clears the flag.
     */
    override fun w(r_2: VTabLayoutInternal.r_2?) {
        r_2?.let {
            val position = it.i()
            val categoryName = pagerAdapter?.getCategoryName(position)
            WelfareReport.reportTabClick(categoryName, tabClicked)
            tabClicked = false
        }
    }

    /**
     * Finds the page by the tag "f" followed by the adapter item id; a null id gives the tag
     * "fnull".
     */
    private fun findPageFragment(id: Long?): Fragment? =
        childManagerSafe?.findFragmentByTag("f$id")

    /**
     * Returns null when the fragment is not added or when reading the child manager throws, so
     * callers never hit an exception here.
     */
    private val childManagerSafe
        get() = try {
            if (isAdded) childFragmentManager else null
        } catch (_: Exception) {
            null
        }

    /**
     * Only logged-in users can sign in; guests are sent to login. The component report is sent
     * either way.
     */
    override fun onSignInTextClick(position: String?) {
        if (LoginState.isLoggedIn()) {
            signIn()
        } else {
            requireLogin()
        }
        WelfareReport.reportComponentShow(position, "签到")
    }

    /**
     * Passes both arguments on in the same order to onPointsDetailClick.
     */
    override fun onPointsDetailClick2(pointsText: String?, pointDetailLink: String?) = onPointsDetailClick(pointsText, pointDetailLink)

    override fun onPointsDetailClick(position: String?, pointsIntroUrl: String?) {
        if (LoginState.isLoggedIn()) {
            openPointsDetail(position, pointsIntroUrl)
        } else {
            requireLogin()
        }
    }

    /**
     * The web view is opened as a new task with the exchange URL.
     */
    override fun onExchangeClick(url: String) {
        VRouter.openPath(context, "/webview") {
            interceptor = { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("url", url)
            }
        }
    }

    /**
     * Does nothing until showPointMall has bound the tab blur controller.
     */
    override fun onAppBarScrolled(alpha: Float) {
        if (tabLinkage != null) {
            tabLayout?.setDividerAlpha(alpha)
            tabLinkage?.onScrollOffset(alpha)
        }
    }

    override fun createPresenter(): WelfarePresenter {
        return WelfarePresenter(requireContext(), this)
    }

    /**
     * The title bar is made solid so it stays visible over the load view.
     */
    override fun showLoadError() {
        titleBar.setBackgroundAlpha(1f)
        titleBar.setIconAlpha(1f)
        loadView?.showLoading()
    }

    /**
     * A reload tap shows the content and refreshes without forcing. The tab container is hidden
     * until showPointMall decides its visibility. The exposure tracker needs scrollView, which
     * onInit finds, so this has to run after onInit.
     */
    override fun initData() {
        loadView?.setReloadAction {
            loadView?.showContent()
            presenter?.refreshWelfare(false)
        }

        tabContainer?.visibility = View.GONE

        LoginState.setUserInfo(CommonPreferencesManager.getUserInfo())

        exposureTracker = ExposureManager.getOrCreateTracker("WelfareFragment")
        exposureTracker?.bindScrollView(scrollView)
    }

    /**
     * With a banner list whose first newImage is empty, a title tap scrolls to the top. Otherwise,
     * including when no list exists, a tap at the very top opens the first banner and a tap
     * anywhere lower scrolls to the top.
     */
    private fun handleTitleScrollBackStatic() {
        val list = bannerList
        if (list != null && list.getOrNull(0)?.newImage?.isEmpty() == true) {
            scrollToTop(needScroll = false, closeExpand = true)
        } else {
            if (scrollView?.canScrollVertically(-1) == false) {
                BannerClickHelp.onBannerClick(context, bannerList?.getOrNull(0))
            } else {
                scrollToTop(needScroll = false, closeExpand = true)
            }
        }
    }

    private fun updateHeaderModule(module: LabelHolder?, fromBackCall: Boolean = false) {
        topHeaderView?.scrollToSection(scrollView, actionView, module?.label, fromBackCall)
    }

    /**
     * The pager resize is posted so it reads the scroll view's settled height. The scroll range
     * becomes the header height adjusted for the status bar, and the divider and collapse state
     * are re-checked with the stored offset. Worked case: offset 600 and range 600 give a
     * collapsed header.
     */
    private fun layoutHeader(
        scrollView: CoordinatorScrollview,
        tabLayout: VTabLayout,
        headerView: WelfareTopHeaderView
    ) {
        scrollView.post { resizeViewPager(scrollView, tabLayout) }

        val contentHeight = calcHeaderHeight(headerView.height)
        scrollView.maxScrollY = contentHeight

        updateTitleBarState(scrollOffset, contentHeight)

        if (contentHeight > 0) {
            headerCollapsed = scrollOffset / contentHeight >= 1f
            updateTabBgColor()
        }
    }

    /**
     * Worked case: scroll view 2000, tab layout 120 and visible toolbar 250 give a pager height of
     * 1630, so the pager fills exactly the space under the pinned tabs.
     */
    private fun resizeViewPager(
        scrollView: CoordinatorScrollview,
        tabLayout: VTabLayout
    ) {
        viewPager?.let { pager ->
            val lp = pager.layoutParams
            lp?.height = scrollView.height - tabLayout.height - titleBar.getVisibleHeight()
            pager.layoutParams = lp
        }
    }

    /**
     * The point icon position comes from the action view when the title is collapsed and from the
     * header otherwise. The dialog is shown only if both coordinates exist. The reward is the
     * first award's number, or 0. On dismiss the points are added to the same view, the page
     * refreshes, and a notification prompt may follow if the policy allows it.
     */
    private fun showSignInSuccess(data: SignInResult?) {
        val startX: Float?
        val startY: Float?
        if (useActionView) {
            startX = actionView?.getPointIconLocation()?.first?.toFloat()
        } else {
            startX = topHeaderView?.getPointIconLocation()?.first?.toFloat()
        }
        if (useActionView) {
            startY = actionView?.getPointIconLocation()?.second?.toFloat()
        } else {
            startY = topHeaderView?.getPointIconLocation()?.second?.toFloat()
        }

        val nums = data?.welfarePointSignInfo?.awards?.getOrNull(0)?.awardNumber ?: 0
        if (startX != null && startY != null) {
            val dialog = SignInSuccessDialog.newInstance(startX, startY, nums)
            dialog.setOnDismissCallback {
                if (useActionView) {
                    actionView?.addPoints(nums)
                } else {
                    topHeaderView?.updateSignInStatus(nums)
                    topHeaderView?.playPointsAnim()
                }
                presenter?.refreshWelfare()
                val ctx = context
                if (ctx != null && NotifyDialogPolicy.shouldShow(context, 0)) {
                    val permissionView = PermissionView(ctx)
                    permissionView.setData(
                        R.drawable.mini_welfale_dialog_sign_bg,
                        "害怕漏签错失积分？帮你提醒！"
                    )
                    NotifyDialogHelper.showDialog(
                        context,
                        0,
                        permissionView,
                        "开启签到通知", "取消"
                    )
                }
            }
            dialog.show(childFragmentManager, "SignInSuccessDialogFragment")
        }
    }

    /**
     * With sign-in enabled the throwable's message is shown, or a generic failure text when it is
     * empty; with it disabled a different fixed tip is shown instead.
     */
    private fun showSignInError(throwable: Throwable?) {
        if (CollectionsSignIn.isSignInEnabled()) {
            val msg = throwable?.message
            if (msg.isNullOrEmpty()) {
                Toast.makeText(context, R.string.mini_welfare_sign_in_fail, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, R.string.mini_common_task_toast_receive_success_tips_empty, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * 更新banner图片
     */
    private fun updateBannerImage() {
        val currentBanner = bannerList?.getOrNull(0)
        val imageUrl = currentBanner?.newImage
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            bannerImage?.visibility = View.VISIBLE
            ImageLoader.loadImageSimple(context, bannerImage, imageUrl)
            bottomView?.visibility = View.VISIBLE
            bgImage?.visibility = View.GONE
            WelfareReport.reportBannerShow(currentBanner?.id?.toString())
        } else {
            bannerImage?.visibility = View.GONE
            bottomView?.visibility = View.GONE
            bgImage?.visibility = View.VISIBLE
        }
    }

    /**
     * Large screens never count as having a new banner, even with an image.
     */
    private fun hasNewBannerBadge(data: WelfareBean?): Boolean {
        if (data == null) return false
        val imageUrl = data.bannerModule?.banners?.getOrNull(0)?.newImage
        if (!imageUrl.isNullOrEmpty() && !com.vivo.minigamecenter.core.util.DeviceUtils.isLargeScreen()) {
            return true
        }
        return false
    }

    private fun trackClickEvent(action: String, otherName: String) {
        val isLogin = if (LoginState.isLoggedIn()) 1 else 0
        val report = HashMap<String, String?>()
        report["openid"] = LoginState.getUserInfo()?.openId
        report["is_login"] = isLogin.toString()
        report["btn_position"] = action
        report["btn_name"] = otherName
        DataReportUtils.reportTraceImmediate("026|014|01|113", 1, report, null, true)
    }

    /**
     * toast_type is 2 for a logged-in user and 1 for a guest, matching the two branches of
     * updateAdFreeState.
     */
    private fun trackToast() {
        val isLogin = if (LoginState.isLoggedIn()) 1 else 0
        val toastType = if (LoginState.isLoggedIn()) 2 else 1
        val report = HashMap<String, String?>()
        report["openid"] = LoginState.getUserInfo()?.openId
        report["is_login"] = isLogin.toString()
        report["toast_type"] = toastType.toString()
        DataReportUtils.reportTraceDelay("026|014|02|113", 1, report, null, true)
    }

    /**
     * firstResume goes back to true so a recreated view repeats first-resume setup. Pending posts,
     * the verifier, EventBus, the tab controller and the exposure tracker are all released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        firstResume = true
        handler.removeCallbacksAndMessages(null)
        clearHeaderView()
        verifyManager.onDestroy()
        mediator?.b()
        EventBusHelper.unregister(this)
        tabLinkage?.unbind()

        exposureTracker?.release()

        if (VRomVersionUtils.isDomesticStyle16(context)) {
            refreshLayout?.K(this)
        }
    }

    private fun openRulesPage(url: String) {
        VRouter.openPath(context, "/rules") {
            interceptor = { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("url", url)
            }
        }
        WelfareReport.reportPageEntry()
    }

    /**
     * Does nothing without a tab layout or a current item. scrollAtTop is raised before the page
     * scrolls so the scroll listener can expand the app bar near the top; closeExpand also scrolls
     * the outer view to the top.
     */
    private fun reloadCurrentPage(needScroll: Boolean, closeExpand: Boolean) {
        if (tabLayout == null) {
            return
        }
        try {
            val index = viewPager?.currentItem ?: return
            val id = pagerAdapter?.getItemId(index)
            scrollAtTop = true
            val pointMallFragment = findPageFragment(id) as? PointMallFragment
            pointMallFragment?.smoothScrollToTop(needScroll)
            if (closeExpand) {
                ScrollHelper.scrollToTop(scrollView)
            }
        } catch (_: Exception) {
        }
    }

    private fun clearHeaderView() {
        topHeaderView?.release()
    }

    /**
     * Worked case: scrollY 100 and a status bar offset of 30 move the background by -100 and the
     * banner and bottom view by -130.
     */
    private fun updateBottomBar(scrollY: Float) {
        bgImage?.translationY = -scrollY
        val offset = -scrollY - titleBar.getStatusBarOffset()
        bottomView?.translationY = offset
        bannerImage?.translationY = offset
    }

    /**
     * Suppresses bubble exposure reports until the next resume and reloads user info. Before the
     * first resume no fetch is made, since onResume will fetch anyway. The child-account dialog is
     * then shown or dismissed for the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: ObjectFactory?) {
        adFreeToastShown = true
        adFreeToastShownGuest = true
        sAllowLoginDialog = false
        LoginState.setUserInfo(CommonPreferencesManager.getUserInfo())
        if (!firstResume) {
            presenter?.getWelfarePage(LoginState.isLoggedIn(), false, false)
        }
        if (hasSomethingTab()) {
            showChildAccountDialog()
        } else {
            childAccountDialog?.dismiss()
        }
    }

    /**
     * Same suppression as for login; the page refreshes without forcing and any child-account
     * dialog is dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: HelperFactory?) {
        adFreeToastShown = true
        adFreeToastShownGuest = true
        sAllowLoginDialog = false
        presenter?.refreshWelfare(false)
        childAccountDialog?.dismiss()
    }

    /**
     * 福利页刷新事件，延时为 0 时立即刷新，否则延时刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshWelfarePageEvent(data: TimestampHolder?) {
        // A null event also refreshes, through a 0 ms post; a timestamp of 2000 refreshes 2000 ms
        // later.
        if (data != null && data.timestamp == 0L) {
            presenter?.refreshWelfare()
        } else {
            handler.postDelayed({ presenter?.refreshWelfare() }, data?.timestamp ?: 0L)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelfareHeightChanged(event: WelfareHeightChangedEvent?) {
        scheduleLayoutUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWelfareModuleSelected(data: LabelHolder?) {
        // 如果数据还没加载完成，先暂存数据
        if (!dataLoaded) {
            // Replayed by showWelfareData right after dataLoaded is set.
            pendingModule = data
            return
        }

        updateHeaderModule(data)
    }

    /**
     * Without a context nothing happens; after the account check passes, the page is fetched again
     * with the force flag.
     */
    private fun checkAdFreePrivilege() {
        val ctx = context
        if (ctx != null) {
            AccountCheckHelper.check(ctx) {
                presenter?.getWelfarePage(LoginState.isLoggedIn(), true)
            }
        }
    }

    /**
     * Builds the purchase-success bubble with a 24-size ad-free icon loaded by Glide. As with the
     * guide bubble, a failure leaves the field null.
     */
    private fun initAdFreeBubble(context: Context) {
        val bubbleText = context.getString(R.string.mini_guide_purchase_ad_free_card_suc_enter)
        val tvText = context.getString(R.string.mini_guide_purchase_ad_free_card_content1)
        val tvText2 = context.getString(R.string.mini_guide_purchase_ad_free_card_content2)

        popPushContainer?.let { parent ->
            try {
                adFreeEnterBubble = PopPushBuilder(context, parent, tvText, bubbleText) { }
                    .setMessage(tvText2)
                    .setTitleColorRes(ColorUtils.getColorFromResource(R.color.mini_common_black))
                    .setSubTextColorRes(ColorUtils.getColorFromResource(R.color.mini_widgets_primary_color))
                adFreeEnterBubble?.popView?.iconView?.let { imageView ->
                    imageView.visibility = View.VISIBLE
                    Glide.with(context).load(R.drawable.mini_welfare_ad_free_icon).centerInside()
                        .override(
                            DisplayHelper.getPixelSizeById(R.dimen.mini_size_24),
                            DisplayHelper.getPixelSizeById(R.dimen.mini_size_24)
                        )
                        .into(imageView)
                }
                adFreeEnterBubble?.popView?.setDuration(-2)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Runs 50 ms later on the tab layout's queue; without a tab layout nothing happens.
     */
    fun scrollToTop(needScroll: Boolean = true, closeExpand: Boolean = false) {
        tabLayout?.postDelayed({ reloadCurrentPage(needScroll, closeExpand) }, 50L)
    }

    /**
     * The verifier reports back through LoginListener, which passes ticket and constant id to
     * doneListener on success.
     */
    private fun verifyWithSdk(url: String, params: String, doneListener: (String, String) -> Unit) {
        verifyManager.showVerifyDialog(url, params, LoginListener(doneListener, this))
    }

    /**
     * The account line shows the masked phone number first, then the nickname, and is left null
     * when neither exists. Confirm reports button "0" and requests pay info the same way as the
     * direct path; cancel reports button "1". The dialog show is reported as well.
     */
    private fun showAdFreeConfirmDialog(
        needWatchAd: Boolean,
        data: AdFreeCardAdvertisingBean?
    ) {
        val context = context ?: return
        val nameText = if (!TextUtils.isEmpty(LoginState.getUserInfo()?.phoneNumb)) {
            context.getString(
                R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_tips,
                AccountMasker.maskAccount(LoginState.getUserInfo()?.phoneNumb!!)
            )
        } else if (!TextUtils.isEmpty(LoginState.getUserInfo()?.nickName)) {
            context.getString(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_tips, LoginState.getUserInfo()?.nickName)
        } else {
            null
        }
        val dialog = e_2(context, -2)
            .W(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_title)
            .V(nameText)
            .h0(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_message)
            .S(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_enter) { _, _ ->
                val params = HashMap<String, String>()
                params["btn_name"] = "0"
                DataReportUtils.reportTraceImmediate("00217|113", 2, params, null, true)
                presenter?.getAdFreeCardPayInfo(if (needWatchAd) 1 else 2, data)
            }
            .Q(R.string.mini_welfare_purchase_ad_free_card_confirm_dialog_cancel) { _, _ ->
                val params = HashMap<String, String>()
                params["btn_name"] = "1"
                DataReportUtils.reportTraceImmediate("00217|113", 2, params, null, true)
            }
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        DataReportUtils.reportTraceDelay("00216|113", 1, null, null, true)
    }

    /**
     * Shared flags: sPaused follows onResume and onPause, and sAllowLoginDialog is set true on
     * resume and false after login or logout events.
     */
    companion object {
        @JvmField
        var sPaused = true

        @JvmField
        var sAllowLoginDialog = true
    }

    /**
     * Holds the fragment so a failed verification can toast in its context and a failed load can
     * dismiss its verifier dialog.
     */
    private class LoginListener(
        private val stoken: (String, String) -> Unit,
        private val fragment: WelfareFragment
    ) : VerifyCallback {
        override fun onVerifySuccess(ticket: String, constId: String) {
            stoken.invoke(ticket, constId)
        }

        override fun onVerifyFail(err: String) {
            fragment.context?.let {
                Toast.makeText(it, "当前验证失败，请再次尝试", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onLoadFail(err: String) {
            fragment.verifyManager.dismissDialog()
        }
    }

    /**
     * Wraps an optional action for requireLogin; failures are ignored and success runs the action
     * if present.
     */
    private class ActionCallback(
        private val action: (() -> Unit)?
    ) : LoginCallback {
        override fun onFailure(errCode: String?) { }

        override fun onSuccess() {
            action?.invoke()
        }
    }
}
