/*
 * Runs the personal-centre screen: a collapsing app bar over a user-info header, a toolbar with
 * weekly-report and settings icons, and a RecyclerView list filled by MinePresenter. onInit wires
 * views, toolbar and scroll listeners, and initData then builds the adapter and exposure tracker
 * and starts collecting MainViewModel.primaryText into the header. The first onResume calls
 * presenter.refreshAll(), and the presenter answers through showUserInfo, showAdFreeCard and
 * onLoginSuccess, which push data into the adapter. EventBus login, logout and refresh events are
 * received between onViewCreated and onDestroyView and trigger further presenter refreshes. The
 * login and logout handlers do nothing until the first onResume has run.
 */
package com.vivo.minigamecenter.page.mine

import account2.AccountManager2
import account2.HelperFactory
import account2.ObjectFactory
import accessibility.addBottomScrollAnnouncer
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.callback2.ResultCallback
import app.mine.MineAdapter
import app.mygame.item.GameListItem
import app.mygame.item.MyGameItem2
import app.report.DataReportUtils
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.state.SingletonA
import app.state.SingletonB
import app.ui.base.PresenterFragment
import app.ui2.DoubleClickChecker
import app.ui2.ListUtils
import app.util5.DisplayHelper
import app.util5.EventBusHelper
import blur.BlurableView
import blur.RecyclerViewCalculator
import com.torviria.core.utils.VFontSizeLimitUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.torviria.widget.recyclerview.VRecyclerView
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.page.main.MainViewModel
import com.vivo.minigamecenter.page.mine.view.MineUserInfoView
import com.vivo.minigamecenter.top.utils.MinePageExposure
import com.vivo.minigamecenter.widgets.recycler.SuperLinearLayoutManager
import com.vivo.minigamecenter.widgets.state.ErrorView
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout
import com.torviria.core.utils.VBlurUtils
import exposure.ExposureReporter
import exposure.ListExposureTracker
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toolbar.ToolbarHelper
import weeklysummary.WeeklySummaryManager
import weeklysummary.WeeklyTimeUtil

/**
 * 个人中心fragment
 */
class MineFragment : PresenterFragment<MinePresenter>(), MineView, BlurableView {

    /** 是否需要刷新个人中心的标志 */
    companion object {
        /**
         * Kept in the companion, so one value is shared by every instance: each onResume sets it
         * to true and the login and logout events set it to false.
         */
        private var shouldRefresh: Boolean = true
        fun shouldRefresh(): Boolean = shouldRefresh
    }

    /**
     * Does nothing until initData has created the adapter; called on login success and on logout.
     */
    fun clearAdapterData() {
        mineAdapter?.refreshItems()
    }

    /** 设置图标id */
    private var settingIconId = 0

    /** 开发者战报图标id */
    private var weeklyReportIconId = 0

    /**
     * Records which tint was last applied, so onAppBarScrolled only re-tints when scale crosses
     * 0.5 rather than on every scroll frame.
     */
    private var iconColorState = 0 //0: 黑色   1:白色
    private var mRecyclerView: VRecyclerView? = null

    private var mineAdapter: MineAdapter? = null

    /** 曝光上报工具 */
    private var impressionTracker: ListExposureTracker? = null

    private var userInfoView: MineUserInfoView? = null
    private var appBarLayout: VAppBarLayout? = null

    private var refreshLayout: NestedScrollRefreshLoadMoreLayout? = null
    private var waterfallLayoutCoordinator: VCommonLayoutCoordinator? = null
    /**
     * Set once in onInit; while false, onAppBarScrolled only changes alphas and never switches the
     * icon and title colours.
     */
    private var supportBlur = false

    /** 标题栏工具类 */
    private val toolbarHelper = ToolbarHelper()

    /** 用户信息 */
    private var loginBean = LoginBean()

    /** Activity 共享的 MainViewModel */
    private val mainViewModel by activityViewModels<MainViewModel>()

    /** 列表滚动时的曝光计算 */
    private val scrollExposure = RecyclerViewCalculator()

    /** 创建presenter */
    override fun createPresenter(): MinePresenter {
        // The presenter gets this fragment as its MineView, so its results come back through
        // showUserInfo, showAdFreeCard and onLoginSuccess.
        return MinePresenter(requireContext(), this)
    }

    override fun getLayoutId() = R.layout.mini_fragment_mine

    override fun onInit() {
        supportBlur = VBlurUtils.isTorviRiaSupportBlur(getContext())
        waterfallLayoutCoordinator = rootView?.findViewById(R.id.root_mine)
        waterfallLayoutCoordinator?.setBlurLinearLayoutDividerVisibility(false)
        appBarLayout = waterfallLayoutCoordinator?.appBarLayout
        userInfoView = rootView?.findViewById(R.id.header_view)
        // A logged-in header tap re-syncs the account through checkLogin; a logged-out tap starts
        // login through openUserCenter.
        userInfoView?.callback = (object : MineUserInfoView.Callback {
            override fun onLoggedIn() {
                checkLogin()
            }

            override fun onLoggedOut() {
                openUserCenter()
            }
        })
        refreshLayout = rootView?.findViewById<NestedScrollRefreshLoadMoreLayout>(R.id.nested_scroll_layout)?.apply {
            setNeedForbiddenPreFling(false)
        }
        toolbarHelper.bindCoordinator(waterfallLayoutCoordinator)

        // 开发者战报
        val weeklyReport = getString(R.string.talkback_btn_weekly)
        // The returned ids are kept in fields because the click listener below dispatches by
        // comparing against them.
        weeklyReportIconId = toolbarHelper.addMenuItem(R.drawable.mini_mine_icon_week_report, weeklyReport)
        // 分层适配
        getContext()?.let {
            if (SymbolDrawUtils.isStyleSupported(it)) {
                val marginEnd = DisplayHelper.dipToPxForContext(it, 24f)
                // Applies only when the layered style is supported: a 24dp margin is passed
                // through the font-size limit at level 4 and used as this icon's margin offset.
                val offset = VFontSizeLimitUtils.getFontSizeIfNeeded(it, marginEnd.toFloat(), 4)
                toolbarHelper.setMarginsOffset(offset.toInt(), weeklyReportIconId)
            }
        }

        // 设置
        val settingIconName = getString(R.string.talkback_btn_settings)
        settingIconId = toolbarHelper.addMenuItem(R.drawable.mini_description_icon_setting, settingIconName)
        toolbarHelper.setMenuItemClickListener {
            // An id matching neither stored icon id falls through and does nothing.
            when (it.toInt()) {
                weeklyReportIconId -> onWeeklyReportClick()
                settingIconId -> openSettings()
            }
        }
        toolbarHelper.setChildViewVisibility(weeklyReportIconId, View.VISIBLE)
        toolbarHelper.setMenuItemIconTint(weeklyReportIconId, R.color.mini_setting_icon_color_black)
        toolbarHelper.setChildViewVisibility(settingIconId, View.VISIBLE)
        toolbarHelper.setMenuItemIconTint(settingIconId, R.color.mini_setting_icon_color_black)
        toolbarHelper.setHighlightAlpha(1f)
        // Starts fully transparent; onAppBarScrolled later raises the background and divider alpha
        // with the collapse scale.
        toolbarHelper.setBackgroundAlpha(0f)
        toolbarHelper.clearBackground()
        toolbarHelper.setOnTitleClickListener {
            scrollToTop()
        }
        toolbarHelper.setTitle(getString(R.string.mini_title_mine))
        toolbarHelper.resetToolbar()
        toolbarHelper.setTitleDividerAlpha(0f)
        toolbarHelper.setTitleDividerVisible(true)
        toolbarHelper.setTitleTextColor(ColorUtils.getColorFromResource(R.color.mini_widgets_color_black))
        toolbarHelper.setNavigationState(
            true,
            ColorUtils.getColorFromResource(R.color.mini_widgets_color_black)
        )

        // 设置 header 高度：statusBarHeight + appBarHeight + 143dp
        val appBarHeight: Int = if (VRomVersionUtils.isDomesticStyle16(context)) {
            DisplayHelper.dipToPx(80f)
        } else {
            DisplayHelper.dipToPx(60f)
        }
        val statusBarHeight = VStatusBarUtils.getStatusBarHeight(context)
        val headerHeight = statusBarHeight + appBarHeight + DisplayHelper.dipToPx(143f)
        userInfoView?.let {
            val lp = it.layoutParams
            lp.height = headerHeight
            it.layoutParams = lp
        }
        // APPBar 折叠处理 header 高度
        appBarLayout?.addOnOffsetChangedListener { _, verticalOffset ->
            userInfoView?.let {
                val lp = it.layoutParams as CoordinatorLayout.LayoutParams
                lp.height = verticalOffset + headerHeight
                it.layoutParams = lp
            }
        }
        mRecyclerView = rootView?.findViewById(R.id.rv_mine_list)
        mRecyclerView?.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A positive dy (content moving up) shifts the header up by the same amount,
                    // within the clamp applied in translateView.
                    translateView(userInfoView, dy.toFloat())
                    // Recomputes list exposure on every scroll callback, using the toolbar blur
                    // layout from toolbarHelper.
                    scrollExposure.calculate(
                        recyclerView,
                        RecyclerViewCalculator.scrollMode,
                        0,
                        toolbarHelper.getBlurLayout(),
                        null,
                        this@MineFragment
                    )
                }
            })
            // When the list is scrolled back to its top, the app bar is expanded again if it is
            // only partly open.
            setScrollTopExpandListener {
                appBarLayout?.let {
                    if (it.isNotFullyExpanded()) {
                        it.setExpanded(true)
                    }
                }
            }
        }
        // Posted so that the header has been laid out and its bottom is known. Example: bottom 639
        // − 180 − 30 gives a top padding of 429px, the 143dp part; the bottom padding is 45dp.
        refreshLayout?.post {
            userInfoView?.let {
                refreshLayout?.y = 0f
                refreshLayout?.setPadding(
                    0,
                    it.bottom - appBarHeight - statusBarHeight,
                    0,
                    DisplayHelper.dipToPxForContext(context, 45f)
                )
            }
        }
        mRecyclerView?.let { addBottomScrollAnnouncer(it) }
    }

    /**
     * scale is used directly as the toolbar background and divider alpha. With blur support,
     * values below 0.5 give black icons and title, and 0.5 and above give white ones.
     */
    override fun onAppBarScrolled(scale: Float) {
        toolbarHelper.setBackgroundAlpha(scale)
        toolbarHelper.setTitleDividerAlpha(scale)
        if (supportBlur) {
            if (scale < 0.5f) {
                // Inside this branch the state only flips back to 0 if white had been applied, so
                // repeated calls below 0.5 cost nothing.
                if (iconColorState != 0) {
                    iconColorState = 0
                    context?.let {
                        toolbarHelper.setMenuItemIconTint(settingIconId, R.color.mini_setting_icon_color_black)
                        toolbarHelper.setMenuItemIconTint(weeklyReportIconId, R.color.mini_setting_icon_color_black)

                        toolbarHelper.setNavigationState(true,
                            ColorUtils.getColorFromResource(R.color.mini_setting_icon_color_black))
                        toolbarHelper.setTitleTextColor(
                            ColorUtils.getColorFromResource(R.color.mini_setting_icon_color_black)
                        )
                    }
                }
            } else if (iconColorState == 0) {
                iconColorState = 1
                context?.let {
                    toolbarHelper.setMenuItemIconTint(settingIconId, R.color.mini_setting_icon_color_white)
                    toolbarHelper.setMenuItemIconTint(weeklyReportIconId, R.color.mini_setting_icon_color_white)

                    toolbarHelper.setNavigationState(true, ColorUtils.getColorFromResource(R.color.mini_color_85_ffffff))
                    toolbarHelper.setTitleTextColor(
                        ColorUtils.getColorFromResource(R.color.mini_color_85_ffffff)
                    )
                }
            }
        }
    }

    fun onHeaderOffset(offset: Float) {
    }

    /**
     * 视差效果纵向位移动画,负值上移，正值下移
     *
     * @param target 动画作用的view
     * @param offset 位移偏移
     */
    private fun translateView(target: View?, offset: Float) {

        // Keeps translationY within [-measuredHeight, 0] and truncates it to whole pixels; a zero
        // offset or a null target leaves the view untouched.
        if (target != null && offset != 0f) {
            val translationY = target.translationY
            val targetViewHeight: Int = target.measuredHeight
            if (offset > 0) {
                val translationOffset: Float = translationY - offset
                // Example: height 400, translationY -350, offset 80 gives -430, which is past -400
                // and is clamped to -400.
                if (translationOffset > -targetViewHeight) {
                    VViewUtils.setTranslationY(
                        target,
                        translationOffset.toInt().toFloat()
                    )
                } else {
                    VViewUtils.setTranslationY(
                        target,
                        -targetViewHeight.toFloat()
                    )
                }
            } else if (offset < 0) {
                val translationOffset: Float = translationY - offset
                // Example: translationY -50, offset -80 gives 30, which is not below 0, so the
                // view is reset to 0.
                if (translationOffset < 0) {
                    VViewUtils.setTranslationY(target, translationOffset.toInt().toFloat())
                } else {
                    VViewUtils.setTranslationY(target, 0f)
                }
            }
        }
    }

    override fun showUserInfo(bean: GameListItem) {
        // The list is only updated when quickgames is non-empty; otherwise the current content
        // stays as it is.
        if (bean != null && !ListUtils.isNullOrEmpty(bean.gameListBean?.quickgames)) {
            applyGameList(bean)
            impressionTracker?.scheduleCheck()
        }
    }

    override fun showAdFreeCard(data: MyGameItem2?) {
        // When there is no favourite list, the feed item is cleared and the adapter is told
        // loading has ended, so its end view shows.
        if (data != null && !ListUtils.isNullOrEmpty(data.getFavoriteList())) {
            applyFeedData(data)
            impressionTracker?.scheduleCheck()
        } else {
            applyFeedData(null)
            mineAdapter?.loadMoreEnd()
        }
    }

    private fun openUserCenter() {
        activity?.let {
            AccountManager2.getInstance()?.login(it)
        }
    }

    private fun checkLogin() {
        // Disables the account manager before syncing with true.
        AccountManager2.getInstance()?.setEnabled(false)?.sync(context, true)
    }

    private fun openSettings() {
        context?.let {
            // The interceptor adds FLAG_ACTIVITY_NEW_TASK to the navigation intent; the trace
            // event below is sent even when context is null and no navigation happens.
            VRouter.navigation(it, "/setting") {
                interceptor = { intent ->
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
        }
        // 010|006|01|113 2
        DataReportUtils.traceImmediateEvent("010|006|01|113", 2, null)
    }

    private fun onWeeklyReportClick() {
        // Ignores repeated taps, and needs a context that is an Activity which is neither
        // finishing nor destroyed.
        if (DoubleClickChecker.isDoubleClick()) return
        val activity = this.context as? Activity ?: return
        if (!activity.isFinishing && !activity.isDestroyed) {
            runIfAllowed(activity) {
                Toast.makeText(context, R.string.mini_mine_weekly_summary_prepare, Toast.LENGTH_SHORT).show()
            }
            // 010|007|01|113
            DataReportUtils.traceImmediateEvent("010|007|01|113", 1, null)
        }
    }

    private fun runIfAllowed(activity: Activity, action: (() -> Unit)?) {
        // In the time window checked by isMondayBeforeTen, SingletonB is posted, which this
        // fragment's own onRefreshMinePageEvent receives and answers with refreshAll, and then the
        // action (the toast) runs. Outside that window WeeklySummaryManager loads and shows the
        // summary instead.
        if (WeeklyTimeUtil.isMondayBeforeTen(System.currentTimeMillis())) {
            EventBus.getDefault().post(SingletonB.getInstance())
            action?.invoke()
        } else {
            WeeklySummaryManager.loadAndShow(activity)
        }
    }

    /**
     * A null bean keeps the stored one, but the header is still re-bound with it.
     */
    private fun updateLoginInfo(loginBean: LoginBean?) {
        loginBean?.let {
            this.loginBean = it
        }
        userInfoView?.bindUserInfo(this.loginBean)
    }

    /**
     * Order: rebind the header, clear the list, then schedule an exposure check only if the
     * adapter exists.
     */
    override fun onLoginSuccess(loginBean: LoginBean?) {
        updateLoginInfo(loginBean)
        clearAdapterData()
        if (mineAdapter != null) {
            impressionTracker?.scheduleCheck()
        }
    }

    fun applyGameList(gameListItem: GameListItem?) {
        // Passes the stored bean, so the header is re-bound with current info before the adapter
        // changes.
        updateLoginInfo(loginBean)
        mineAdapter?.setGameList(gameListItem)
    }

    fun applyFeedData(data: MyGameItem2?) {
        updateLoginInfo(loginBean)
        mineAdapter?.setCurrentGame(data)
    }

    fun scrollToTop() {
        mRecyclerView?.scrollToTopInternal(false, 200)
    }

    override fun initData() {

        // The layout manager is set before the adapter is attached, and both are detached again in
        // onDestroyView.
        mRecyclerView?.layoutManager = SuperLinearLayoutManager(context, RecyclerView.VERTICAL, false)

        mineAdapter = MineAdapter(viewLifecycleOwner.lifecycleScope).apply {
            setEmptyEnabled(true)
            enableLoadMore(false)
            // 加载失败点击重试
            setEndView(this@MineFragment.context?.let { ErrorView.create(it) { presenter?.refreshAll() } })
        }
        mRecyclerView?.adapter = mineAdapter
        // The tracker is attached to the list here and released in onDestroyView.
        impressionTracker = ExposureReporter.getOrCreatePageTracker("MineFragment")
        impressionTracker?.attachTo(mRecyclerView)

        // Runs in the view lifecycle scope, so collection stops when the view is destroyed; each
        // emitted value goes to RedPointCollector.
        viewLifecycleOwner.lifecycleScope.launch {
            getUserViewModel().primaryText.collect(RedPointCollector(this@MineFragment))
        }
    }

    private fun getUserViewModel(): MainViewModel {
        return this.mainViewModel
    }

    override fun onResume() {
        super.onResume()
        MinePageExposure.enable()
        // Only the first resume does the full refresh and the header background refresh; later
        // resumes only report and reset the flag.
        if (isFirstResume) {
            isFirstResume = false
            presenter?.refreshAll()
            userInfoView?.refreshTalneLixBackground()
        }
        shouldRefresh = true
        DataReportUtils.traceDelayEvent(
            eventId = "010|006|02|113",
            traceId = 1,
            params = null
        )
        // The host is only notified when it is alive and implements ResultCallback.
        if (ActivityUtils.isActivityAlive(activity)) {
            (getActivity() as? ResultCallback)?.onCount(3)
        }
    }

    override fun onPause() {
        super.onPause()
        // Exposure is checked with false before the page exposure state is reset on pause.
        impressionTracker?.checkExposure(false)
        MinePageExposure.resetState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregister in onDestroyView, so events only arrive while the view exists.
        EventBusHelper.register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusHelper.unregister(this)
        // Detaching the adapter and layout manager drops the list's references to them along with
        // the view.
        if (mRecyclerView != null) {
            mRecyclerView?.setAdapter(null)
            mRecyclerView?.layoutManager = null
        }
        impressionTracker?.release()
        MinePageExposure.reset()
    }

    /**
     * 账号系统登录事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: ObjectFactory?) {
        // Before the first resume the event is ignored, since the first onResume already calls
        // refreshAll.
        if (isFirstResume) return
        shouldRefresh = false
        // Login calls only refreshContent, while logout below does a full refreshAll.
        presenter?.refreshContent()
    }

    /**
     * 账号系统登出事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(logoutEvent: HelperFactory?) {
        if (isFirstResume) return
        // Logout replaces the stored bean with an empty LoginBean and clears the list before
        // reloading.
        updateLoginInfo(LoginBean())
        clearAdapterData()
        shouldRefresh = false
        presenter?.refreshAll()
    }

    /**
     * 刷新礼包统计结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshGiftPackEvent(event: SingletonA?) {
        presenter?.refreshAll()
    }

    /**
     * 刷新个人中心回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMinePageEvent(event: SingletonB?) {
        presenter?.refreshAll()
    }

    /** 是否是刷新标记 */
    private var isFirstResume = true

    /**
     * Forwards each primaryText value, null included, to the header's red-point message while the
     * view exists.
     */
    internal class RedPointCollector(private val fragment: MineFragment) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            collectRedPoint(value)
        }

        suspend fun collectRedPoint(value: String?) {
            fragment.userInfoView?.setRedPointMessage(value)
        }
    }
}
