/*
 * Runs the top page: a pull-down refresh header above a tab strip and a ViewPager2 of child pages,
 * with a message box badge, a floating random-game view and a background that fades as pages
 * change. onInit finds and sets up the views from rootView. initData wires the refresh listener
 * and starts loading through topViewModel and the presenter. onViewCreated starts collecting ui
 * state, events, recommended words and navigation targets through collector objects built with
 * this fragment. bindTopData rebuilds the adapter pages, the per-tab offset list, the sticky
 * helper and the tab mediator each time tab data arrives. The companion flag resumed is set by
 * onResume and onPause and read by the guide callbacks, while currentStyle and
 * lastSelectedPosition survive recreation through onSaveInstanceState and onCreate.
 */
package com.vivo.minigamecenter.top

import account2.ObjectFactory as LoginEvent
import account2.HelperFactory as LogoutEvent
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.d0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.home.ui.FragmentController
import callback.BadgeStateListener
import app.ui.base.PresenterFragment
import blur.BlurableView
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.vbaseres.token.SymbolType
import com.torviria.widget.components.divider.VDivider
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal
import com.torviria.widget.tabs.internal.b_2
import com.torviria.widget.vbadgedrawable.VBadgeDrawable
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.common.task.TaskManager
import com.vivo.minigamecenter.common.widgets.RoundedImageView
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.bean.RealNameStateBean
import com.vivo.minigamecenter.core.common.image.ImagePreLoad
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModel
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModelHolder
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.core.util.CornerType
import com.vivo.minigamecenter.core.util.DeviceUtils
import feature.FeatureSwitch
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.MemoryUtil
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setCornerOutline
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.core.widgets.TabIconView
import com.vivo.minigamecenter.top.childpage.cachegame.CacheGameFragment
import com.vivo.minigamecenter.top.childpage.newgame.NewGameFragment
import com.vivo.minigamecenter.top.childpage.recommend.RecommendListFragment
import com.vivo.minigamecenter.top.data.TopData
import com.vivo.minigamecenter.top.data.TopPageData
import com.vivo.minigamecenter.top.utils.CommonStartHelper
import com.vivo.minigamecenter.top.utils.TopGuideRecord
import com.vivo.minigamecenter.top.utils.TopPreferences
import com.vivo.minigamecenter.top.viewmodel.TopTabTarget
import com.vivo.minigamecenter.top.viewmodel.TopNavViewModel
import com.vivo.minigamecenter.top.viewmodel.TopViewModel
import com.vivo.minigamecenter.top.widget.FindGameView
import com.vivo.minigamecenter.top.widget.RecommendTwoLevelHeader
import com.vivo.minigamecenter.top.widget.TopActionView
import com.vivo.minigamecenter.top.widget.TopTabLayout
import com.vivo.minigamecenter.widgets.StateLayout
import com.vivo.minigamecenter.widgets.nestedscroll.ViewPager2Container
import com.vivo.springkit.nestedScroll.NestedScrollLayout3
import app.util5.DisplayHelper
import app.util5.EventBusUtils
import account2.LoginState
import app.util5.AppPreferences
import app.util5.DeviceUtils as AppDeviceUtils
import app.util5.TouristModeManager
import app.zalvino.CommonPreferencesManager
import app.util5.WorkerThread
import app.badge.util.BadgeUtils
import app.font.util.FontLoader
import kotlinx.coroutines.launch
import app.util5.NetworkUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import realname.RealNameMonitor
import report.MessageBoxReporter
import app.report.DataReportUtils
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.router.VRouter
import app.registry.ServiceLocator
import top.report.TopStatReporter
import app.resources.TabContainer
import tabsticky.TabStickyHelper
import ui.ViewUtils
import navigation.TouristPrivacyEvent
import com.vivo.ic.VLog
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * The overridden methods H, o, w, getTabLayout, onAppBarScrolled, onScrollProgress, onStateChanged
 * and showRealNameState come from the presenter view and the other implemented interfaces, and are
 * called from outside this class.
 */
class TopFragment : PresenterFragment<TopPresenter>(), TopView, VTabLayoutInternal.p_2, TabContainer,
    BlurableView, BadgeStateListener {

    /**
     * A single flag shared by all instances, so isResumed reports whichever TopFragment last ran
     * onResume or onPause; the guide callbacks in showGuide read it.
     */
    companion object {
        // 首页是否处于 resume 状态
        private var resumed = false

        fun isResumed(): Boolean {
            return resumed
        }
    }

    /**
     * Created in onInit and may be null; updateMessageBadge returns without doing anything when it
     * is handed a null drawable.
     */
    var badgeDrawable: VBadgeDrawable? = null

    /**
     * Read from the host activity's intent extra "sourcePkg" in onInit and passed to every data
     * fetch through getSourcePkg.
     */
    private var sourcePkg: String? = null

    private var refreshLayout: RefreshLayout? = null
    private var twoLevelHeader: RecommendTwoLevelHeader? = null
    private var pagerContainer: ViewPager2Container? = null
    private var actionView: TopActionView? = null
    private var findGameView: FindGameView? = null
    /**
     * Set on the first positive header offset of a pull, so onHeaderMoving rounds the corners once
     * per pull rather than on every move.
     */
    private var isHeaderExpanded = false
    /**
     * Last count given to updateMessageBadge; it is reported when the message box icon is clicked.
     */
    private var messageCount = 0
    /**
     * Built in initData, so dismissGuide and showGuide do nothing if called before that.
     */
    private var guideHelper: CachePopupManager? = null
    /**
     * Fade started by updateTopStyle; it is cancelled before a new one starts and in
     * onDestroyView.
     */
    private var animator: ValueAnimator? = null
    /**
     * Last page index, 0 or 1, that the fade ran for; updateTopStyle skips a repeat call with the
     * same index. Saved under "animPosition".
     */
    private var lastSelectedPosition = 0
    /**
     * Null whenever createStickyHelper declines to build one; onAppBarScrolled checks it before
     * acting.
     */
    private var stickyHelper: TabStickyHelper? = null

    // 标记本次 Tab 选中是否由点击触发
    private var isTabClick = false
    /**
     * Its retry button calls reloadData.
     */
    var stateLayout: StateLayout? = null
    private var maskView: View? = null
    private var maskView2: View? = null
    private var bgImage: RoundedImageView? = null
    private var nestedScrollLayout: NestedScrollLayout3? = null
    private var tabLayout: TopTabLayout? = null
    private var tabLayoutBg: View? = null
    private var divider: VDivider? = null
    private var pager: ViewPager2? = null
    private var adapter: TopPageAdapter? = null
    private var tabMediator: b_2? = null
    var messageBoxIcon: ImageView? = null
    /**
     * Lets onResume skip its reloads on the first resume, right after initData has started
     * loading.
     */
    private var firstResume = true
    private val handler = Handler()
    /**
     * Source string passed to CommonStartHelper.randomStartGame; setSourceType replaces it, and a
     * pull-triggered launch puts this default back afterwards.
     */
    private var sourceType = "dingbusuijiwan_anim_alpha"

    /**
     * Both view models are scoped to the activity, so other fragments of the same activity share
     * these instances.
     */
    val topViewModel: TopViewModel by activityViewModels()

    val topNavViewModel: TopNavViewModel by activityViewModels()

    /**
     * Resolved lazily from AppViewModelHolder; when it is null, initData collects nothing from it.
     */
    val appViewModel: AppViewModel? by lazy { AppViewModelHolder.getViewModel() }

    /**
     * Guards the pull-to-launch in onHeaderMoving. It is cleared after one launch or by the
     * guide's runCallback, and set again when the refresh state returns to None.
     */
    private var isRefreshEnabled = true
    /**
     * Holds whether the background is shown and the divider visibility; scrolling and page changes
     * read and write it, and onCreate restores it.
     */
    private val currentStyle = TopStyle()

    /**
     * Timestamp of the last target executeNav applied or discarded. Targets whose timestamp is not
     * greater are ignored, so each target is acted on once.
     */
    private var lastNavId: Long = -1L

    // 存储每个Tab的偏移量
    private val tabOffsets = mutableListOf<Float>()

    /**
     * Every view lookup goes through rootView, so a missing root or id leaves the field null; the
     * rest of the class reaches these fields only through null-safe calls.
     */
    override fun onInit() {
        sourcePkg = activity?.intent?.getStringExtra("sourcePkg")

        refreshLayout = rootView?.findViewById<View>(R.id.refreshLayout) as RefreshLayout?
        twoLevelHeader = rootView?.findViewById(R.id.two_level_header)

        // 小红点
        badgeDrawable = BadgeUtils.createBadgeDrawable(context, 10)?.apply {
            setBadgeGravity(Gravity.TOP or Gravity.END)
            // Three characters is enough for the "99+" text that updateMessageBadge shows above 99
            // messages.
            setMaxCharacterCount(3)
        }
        messageBoxIcon = rootView?.findViewById(R.id.iv_message_box)
        if (messageBoxIcon != null) {
            SymbolDrawUtils.applySimpleSymbolToImage(
                messageBoxIcon!!, 1060946, R.color.mini_top_message_box_color,
                R.drawable.mini_top_message_box, 4, true, SymbolType.VTOOLBAR_ICON
            )
            messageBoxIcon!!.setClickAnim()
            // In tourist mode a click posts TouristPrivacyEvent instead of opening the message
            // box. Otherwise the route gets the first game's icon as the "icon" extra (null when
            // no games are loaded), and the click is reported with the current badge count.
            messageBoxIcon!!.setOnClickListener {
                if (TouristModeManager.isTouristMode()) {
                    EventBusUtils.postEvent(TouristPrivacyEvent())
                } else {
                    activity?.let { act ->
                        VRouter.navigation(act, "/messagebox") {
                            interceptor = { intent ->
                                intent.putExtra("icon", topViewModel.games.value?.getOrNull(0)?.icon)
                            }
                        }
                    }
                    MessageBoxReporter.reportClick(messageCount.toString())
                }
            }
        }

        stateLayout = rootView?.findViewById(R.id.state)

        stateLayout?.setOnRetryClickListener {
            reloadData()
        }
        maskView = rootView?.findViewById(R.id.view_mask)
        maskView2 = rootView?.findViewById(R.id.view_mask2)
        bgImage = rootView?.findViewById(R.id.iv_bg)
        if (bgImage != null) {
            val bg = bgImage!!
            // On pads the drawable follows the screen style, with landscape and l styles sharing
            // one. Other devices pick it by fold width in setBackgroundByFold.
            if (DeviceUtils.isPad()) {
                AppDeviceUtils.selectByScreenStyle(bg.context,
                    portraitStyle = { bg.setBackgroundResource(R.drawable.mini_top_bg_pad) },
                    landStyle = { bg.setBackgroundResource(R.drawable.mini_top_bg_pad_landscape) },
                    lStyle = { bg.setBackgroundResource(R.drawable.mini_top_bg_pad_landscape) },
                    mStyle = { bg.setBackgroundResource(R.drawable.mini_top_bg_fold) },
                    sStyle = { bg.setBackgroundResource(R.drawable.mini_top_bg) })
            } else {
                bg.setBackgroundByFold()
            }
            // Hidden in night mode; the refresh listener in initData applies the same rule each
            // time the refresh state settles to None.
            bg.visibility = if (ViewUtils.isNightMode(bg.context)) View.GONE else View.VISIBLE
        }

        pagerContainer = rootView?.findViewById(R.id.viewpager2_container)
        actionView = rootView?.findViewById(R.id.action_view)

        divider = rootView?.findViewById(R.id.divider)
        nestedScrollLayout = rootView?.findViewById(R.id.nested_scroll_layout3)
        nestedScrollLayout?.let {
            ViewExposureUtils.bindExposure(it)
        }

        tabLayoutBg = rootView?.findViewById(R.id.tab_layout_bg)
        // Starts as fully transparent white; updateTopStyle and onScrollOffsetChanged later move
        // its alpha between 0 and 255.
        tabLayoutBg?.setBackgroundColor(Color.argb(0, 255, 255, 255))

        tabLayout = rootView?.findViewById(R.id.tab_layout)
        tabLayout?.let { layout ->
            layout.setTabMode(if (DeviceUtils.isTablet && DeviceUtils.isLandscape()) 2 else 1)
            layout.addOnTabSelectedListener(this)
            layout.setIndicatorColor(ColorUtils.getColorFromResource(R.color.mini_widgets_primary_color))
            layout.setBlurEnable(false)
            layout.setBackgroundColorResId(R.color.mini_common_transparent)
            (layout.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                if (DeviceUtils.isPad()) {
                    // On pads the margins follow the screen style. Portrait reserves mini_size_270
                    // plus mini_size_8 at the end, while landscape and l styles reserve
                    // mini_size_432 plus mini_size_8. Every style except s also moves the tabs
                    // below the status bar and hides their divider, and sStyle changes nothing.
                    AppDeviceUtils.selectByScreenStyle(
                        layout.context,
                        portraitStyle = {
                            params.marginStart = DisplayHelper.getPixelSizeById(R.dimen.mini_size_68)
                            params.marginEnd = DisplayHelper.getPixelSizeById(R.dimen.mini_size_270) +
                                DisplayHelper.getPixelSizeById(R.dimen.mini_size_8)
                            params.topMargin = VStatusBarUtils.getStatusBarHeight(layout.context)
                            layout.setDividerAlpha(0f)
                        },
                        landStyle = {
                            params.marginStart = DisplayHelper.getPixelSizeById(R.dimen.mini_size_68)
                            params.marginEnd = DisplayHelper.getPixelSizeById(R.dimen.mini_size_432) +
                                DisplayHelper.getPixelSizeById(R.dimen.mini_size_8)
                            params.topMargin = VStatusBarUtils.getStatusBarHeight(layout.context)
                            layout.setDividerAlpha(0f)
                        },
                        lStyle = {
                            params.marginStart = DisplayHelper.getPixelSizeById(R.dimen.mini_size_68)
                            params.marginEnd = DisplayHelper.getPixelSizeById(R.dimen.mini_size_432) +
                                DisplayHelper.getPixelSizeById(R.dimen.mini_size_8)
                            params.topMargin = VStatusBarUtils.getStatusBarHeight(layout.context)
                            layout.setDividerAlpha(0f)
                        },
                        mStyle = {
                            params.topMargin = VStatusBarUtils.getStatusBarHeight(layout.context)
                            layout.setDividerAlpha(0f)
                        },
                        sStyle = {
                        })
                } else {
                    // On other devices, the status bar offset and hidden divider apply only at a
                    // non-excluded fold width, the same check getLayoutId uses to pick the second
                    // layout.
                    if (AppDeviceUtils.isNonExcludedFoldWidth(layout.context)) {
                        params.topMargin = VStatusBarUtils.getStatusBarHeight(layout.context)
                        layout.setDividerAlpha(0f)
                    }
                }

            }
        }

        adapter = TopPageAdapter(this)
        pager = rootView?.findViewById(R.id.pager)
        // onPageScrolled drives the background fade. onPageSelected may switch on preloading and
        // shows the find-game view only on page 0.
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                onScrollOffsetChanged(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                onPageSelectedInternal()
                findGameView?.visibility = if (position > 0) View.GONE else View.VISIBLE
            }
        })
        pager?.adapter = adapter
        // 限制离屏页数量
        applyOffscreenPageLimit()
        // Gives the nested-scroll container the pager it works with.
        pagerContainer?.childViewPager2 = pager

        (pager?.getChildAt(0) as? RecyclerView)?.apply {
            // ViewPager2 keeps its pages in a RecyclerView that is its first child. Clearing the
            // item animator stops item animations when bindTopData resubmits pages.
            itemAnimator = null
        }
        (pager?.getChildAt(0) as? RecyclerView)?.let { recyclerView ->
            val pagerSnapHelper = d0_2()
            // One snap helper instance is attached to the pager's RecyclerView and also handed to
            // nestedScrollLayout, so both use the same object.
            pagerSnapHelper.attachToRecyclerView(recyclerView)
            nestedScrollLayout?.setVivoPagerSnapHelper(pagerSnapHelper)
            nestedScrollLayout?.setDynamicDisallowInterceptEnable(false)
        }


        // Starts with square corners and the pull state reset, so the first positive header offset
        // rounds them.
        isHeaderExpanded = false
        pagerContainer?.setRoundOutline(0f)

        bgImage?.setRound(0f)
    }

    /**
     * A scrollY of 0 hides the divider, a positive value shows it, and a negative value keeps the
     * last one. Only positions 0 and 1 change the background, and only when they differ from
     * lastSelectedPosition. A null position updates just the divider.
     */
    fun updateTopStyle(position: Int?, scrollY: Int) {
        if (scrollY == 0) {
            currentStyle.dividerVisibility = View.GONE
        } else if (scrollY > 0) {
            currentStyle.dividerVisibility = View.VISIBLE
        }
        divider?.visibility = currentStyle.dividerVisibility
        if (position != null) {
            if (position > 1) {
                return
            }
            if (lastSelectedPosition == position) {
                return
            }
            lastSelectedPosition = position
            val showAtmosphere = position == 0
            currentStyle.showAtmosphere = showAtmosphere
            animator?.cancel()
            // Moving to page 0 animates the value from 1 to 0, so the action bar background fades
            // out, the background image returns to alpha 1 and the tab strip white goes from alpha
            // 255 to 0. Moving to page 1 runs the reverse, over 150 ms.
            animator = ValueAnimator.ofFloat(if (showAtmosphere) 1f else 0f, if (!showAtmosphere) 1f else 0f)
            animator?.duration = 150L
            animator?.addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                actionView?.setBackgroundAlpha(value)
                bgImage?.alpha = 1f - value
                tabLayoutBg?.setBackgroundColor(Color.argb((value * 255).toInt(), 255, 255, 255))
            }
            animator?.start()
        }
    }

    /**
     * Called from onPageScrolled. The fade follows the offset only while page 0 is the left page
     * and the background is shown. At offset 0.5 the action bar alpha is 0.5, the image alpha is
     * 0.5 and the tab strip white alpha is (0.5 × 255).toInt() = 127. Every other case pins the
     * opaque look with the image hidden.
     */
    fun onScrollOffsetChanged(position: Int, offset: Float) {
        val showAtmosphere = currentStyle.showAtmosphere
        if (position == 0) {
            if (showAtmosphere) {
                actionView?.setBackgroundAlpha(offset)
                bgImage?.alpha = 1f - offset
                tabLayoutBg?.setBackgroundColor(Color.argb((offset * 255).toInt(), 255, 255, 255))
            } else {
                actionView?.setBackgroundAlpha(1f)
                bgImage?.alpha = 0f
                tabLayoutBg?.setBackgroundColor(Color.argb(255, 255, 255, 255))
            }
            // Page 0 keeps the divider state that updateTopStyle last stored; other positions
            // always show the divider.
            divider?.visibility = currentStyle.dividerVisibility
        } else if (position == 1) {
            if (offset == 0f) {
                actionView?.setBackgroundAlpha(1f)
                bgImage?.alpha = 0f
                tabLayoutBg?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                divider?.visibility = View.VISIBLE
            } else {
                actionView?.setBackgroundAlpha(1f)
                bgImage?.alpha = 0f
                tabLayoutBg?.setBackgroundColor(Color.argb(255, 255, 255, 255))
                divider?.visibility = View.VISIBLE
            }
        } else {
            actionView?.setBackgroundAlpha(1f)
            bgImage?.alpha = 0f
            tabLayoutBg?.setBackgroundColor(Color.argb(255, 255, 255, 255))
            divider?.visibility = View.VISIBLE
        }
    }

    /**
     * No action here; progress reaches the tab strip only through onAppBarScrolled.
     */
    override fun onScrollProgress(progress: Float) {
    }

    /**
     * Calls deselect on the tab's custom view when that view is a TabIconView; text tabs are left
     * alone.
     */
    override fun H(tab: VTabLayoutInternal.r_2?) {
        (tab?.g() as? TabIconView)?.let { view ->
            view.deselect()
        }
    }

    /**
     * Ignored once the activity is gone. Otherwise it stores the given source, hides the
     * background image and opens the two-level header. The image comes back when the refresh state
     * settles to None.
     */
    fun setSourceType(sourceType: String) {
        if (!ActivityUtils.isActivityAlive(activity)) return
        this.sourceType = sourceType
        bgImage?.visibility = View.GONE
        twoLevelHeader?.openTwoLevel(true)
    }

    /**
     * Runs as the end callback of the guide animation posted from onRefresh, so it checks that the
     * activity is still usable before showing the logo.
     */
    fun onLogoAnimFinished() {
        if (activity != null && activity?.isFinishing != true && activity?.isDestroyed != true) {
            actionView?.showLogo()
        }
    }

    override fun getTabLayout(): VTabLayout? = tabLayout

    /**
     * Passes a disable request straight to the refresh layout, so the pull header and the
     * pull-to-launch it carries are off while disabled.
     */
    override fun onStateChanged(disable: Boolean) {
        refreshLayout?.setEnableRefresh(!disable)
    }

    /**
     * True for small-screen devices, for a portrait activity, or for split screen on a large
     * screen. False when there is no context or no activity can be found from it. For example, a
     * large screen in landscape full screen gives false.
     */
    fun canShowAtmosphere(): Boolean {
        val ctx = context ?: return false
        val activity = ActivityUtils.findActivity(ctx) ?: return false
        return (AppDeviceUtils.isSmallScreenDevice || AppDeviceUtils.isPortrait(activity) ||
            (WindowModeUtils.isSplitScreenMode(activity) && AppDeviceUtils.isLargeScreen(context)))
    }

    /**
     * Must be called while the view exists, because viewLifecycleOwner throws otherwise; the
     * launch is cancelled together with the view.
     */
    fun randomStartGame(context: Context) {
        viewLifecycleOwner.lifecycleScope.launch {
            CommonStartHelper.randomStartGame(context, sourceType)
        }
    }

    override fun createPresenter(): TopPresenter {
        return TopPresenter(context, this)
    }

    /**
     * Skipped on tablets; other devices pick the background again by fold width.
     */
    fun updateBgImage() {
        if (!DeviceUtils.isTablet) {
            bgImage?.setBackgroundByFold()
        }
    }

    /**
     * The tabOffsets list is passed by reference, and bindTopData clears and refills that same
     * list before each call.
     */
    fun createStickyHelper(
        context: Context?, tabLayout: TopTabLayout?, viewPager: ViewPager2?, tabOffsets: List<Float>
    ): TabStickyHelper? {
        // No sticky helper is created where atmosphere cannot show. onAppBarScrolled then does
        // nothing.
        if (context != null && tabLayout != null && viewPager != null && canShowAtmosphere()) {
            return TabStickyHelper().attach(context, tabLayout, viewPager, tabOffsets)
        }
        return null
    }

    /**
     * Fetches tab data again with the current isLoggedIn value and source package; called when the
     * real-name state changes.
     */
    fun refreshTabs() {
        topViewModel.fetchData(isLoggedIn(), getSourcePkg())
    }

    /**
     * Returns null when either view is missing. For each position, the tab gets a TabIconView when
     * createTabIconView returns one, otherwise the adapter's tab name set in a weight-500
     * typeface. A click listener on the tab's i view sets isTabClick so that w reports the
     * selection as a click.
     */
    fun createTabMediator(layout: VTabLayout?, viewPager: ViewPager2?): b_2? {
        if (layout != null && viewPager != null) {
            return b_2(layout, viewPager, true) { tab, position ->
                val iconView = createTabIconView(position)
                if (iconView == null) {
                    tab.v(adapter?.getTabName(position))
                    tab.i?.textView?.typeface = FontLoader.getTypefaceByWeight(500)
                } else {
                    tab.q(iconView)
                }
                tab.i?.setOnClickListener {
                    isTabClick = true
                }
            }
        }
        return null
    }

    /**
     * Retry path for the state layout: it retries the tab fetch and reloads popup and user data
     * through the presenter.
     */
    fun reloadData() {
        topViewModel.retryFetchData(isLoggedIn(), getSourcePkg())
        presenter?.loadPopupData()
        presenter?.loadUserData()
    }

    /**
     * Runs 50 ms later. The tab type comes from the selected tab position, while the fragment
     * comes from the pager's current item. Type 1 shows a skeleton, type 2 sets the refresh state,
     * type 3 is shown through FragmentController, and any other type scrolls a
     * RecommendListFragment. A mismatched fragment is skipped by the safe cast, and exceptions are
     * dropped.
     */
    fun scrollToTop(isReselect: Boolean) {
        tabLayout?.postDelayed({
            val layout = tabLayout ?: return@postDelayed
            try {
                val currentPager = pager ?: return@postDelayed
                val itemId = adapter?.getItemId(currentPager.currentItem)
                when (adapter?.getTabType(layout.selectedTabPosition)) {
                    1 -> (findChildFragment(itemId) as? NewGameFragment)?.showSkeleton(isReselect)
                    2 -> (findChildFragment(itemId) as? CacheGameFragment)?.setRefreshState(isReselect)
                    3 -> ServiceLocator.get(FragmentController::class.java)
                        ?.showFragment(findChildFragment(itemId))
                    else -> (findChildFragment(itemId) as? RecommendListFragment)?.scrollToTop(isReselect)
                }
            } catch (e: Exception) {
            }
        }, 50L)
    }

    fun dismissGuide() {
        guideHelper?.dismissAll()
    }

    fun selectFirstTab() {
        pager?.currentItem = 0
    }

    /**
     * Picks the preload key and fallback drawable by fold width: a non-excluded fold width gives
     * "fold_top" with the fold drawable, and any other width gives "top" with the default
     * drawable.
     */
    fun ImageView.setBackgroundByFold() {
        val (key, defaultResId) = if (AppDeviceUtils.isNonExcludedFoldWidth(this.context)) {
            "fold_top" to R.drawable.mini_top_bg_fold
        } else {
            "top" to R.drawable.mini_top_bg
        }
        loadBackground(this, this.context, key, defaultResId)
    }

    /**
     * Takes the first entry of the replay cache, if any; executeNav decides whether it is new.
     */
    fun executePendingNav() {
        executeNav(topNavViewModel.targetsFlow.replayCache.firstOrNull())
    }

    /**
     * Each callback checks the live state again every time it is called, using the activity, the
     * shared resumed flag and the guide records rather than values captured when the bubble was
     * set up.
     */
    fun showGuide(count: Int) {
        guideHelper?.showBubble(context, object : CachePopupManager.BubbleCallback {
            override fun getCacheAnchor(): View? {
                return tabLayout?.findTabView(adapter)
            }

            override fun needsCallback(): Boolean {
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return false
                }
                if (!TopFragment.isResumed()) {
                    return false
                }
                if (!TopGuideRecord.canShowRandomGuide()) {
                    return false
                }
                return true
            }

            // All of these must hold: a live activity, offlinesilencedownload equal to "1", a
            // non-zero hybrid cache status, count above 0, a visible tab layout and a resumed
            // page. A count of 0 or less always gives false.
            override fun hasCache(): Boolean {
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return false
                }
                if (GlobalConfigManager.config.offlinesilencedownload != "1") {
                    return false
                }
                if (CommonPreferencesManager.getHybridCacheStatus() == 0) {
                    return false
                }
                if (count <= 0) {
                    return false
                }
                if (tabLayout != null && tabLayout?.visibility == View.VISIBLE) {
                    if (!TopFragment.isResumed()) {
                        return false
                    }
                    return true
                }
                return false
            }

            // Blocks the next pull-to-launch. When the feature switch allows, it also starts an
            // automatic refresh after 1000 ms with content touches disabled while refreshing.
            override fun runCallback() {
                isRefreshEnabled = false
                if (FeatureSwitch.isGuideRefreshEnabled()) {
                    refreshLayout?.setDisableContentWhenRefresh(true)
                    refreshLayout?.autoRefresh(1000)
                }
            }

            // Only page 0 has an anchor, taken from the RecommendListFragment there. Any other
            // page, any other fragment type or an exception gives null.
            override fun getRlpAnchor(): View? {
                var view: View? = null
                try {
                    val position = pager?.currentItem
                    if (position == null || position != 0) {
                        return null
                    }
                    val itemId = adapter?.getItemId(position)
                    view = (findChildFragment(itemId) as? RecommendListFragment)?.getGuideAnchorView()
                } catch (e: Exception) {
                }
                return view
            }

            // Besides the live activity, resumed page and login-guide record checks, the user must
            // be logged in or in tourist mode.
            override fun hasRlp(): Boolean {
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return false
                }
                if (!TopFragment.isResumed()) {
                    return false
                }
                if (!LoginState.isLoggedIn() && !TouristModeManager.isTouristMode()) {
                    return false
                }
                if (!TopGuideRecord.canShowLoginGuide()) {
                    return false
                }
                return true
            }
        })
    }

    /**
     * Does nothing for a null target, for users who are neither logged in nor tourists, for a
     * timestamp not above lastNavId, or while the adapter has no data. In that last case the
     * target stays cached for executePendingNav.
     */
    fun executeNav(nav: TopTabTarget?) {
        if (nav == null) {
            return
        }
        if (!LoginState.isLoggedIn() && !TouristModeManager.isTouristMode()) {
            return
        }
        if (nav.timestamp <= lastNavId) {
            return
        }
        val currentAdapter = adapter
        if (currentAdapter != null && !currentAdapter.isDataEmpty()) {
            try {
                // A null target id searches with an empty string, and a null adapter gives
                // position 0. The name goes through getTabNameForCheck.
                val position = adapter?.findTabPosition(nav.id ?: "", getTabNameForCheck(nav.name)) ?: 0
                // If the tab is found, the pager jumps there without smooth scrolling, dismissing
                // the guide first when leaving page 0. If it is not found (-1), the timestamp is
                // still recorded and the cache cleared, so an unmatched target is not tried again.
                if (position != -1) {
                    lastNavId = nav.timestamp
                    try {
                        val currentItem = pager?.currentItem ?: 0
                        if (currentItem != position) {
                            if (currentItem == 0) {
                                dismissGuide()
                            }
                            pager?.setCurrentItem(position, false)
                        }
                        topNavViewModel.clearTargetCache()
                    } catch (e: Exception) {
                        VLog.e("TopFragment", "executeNav-setCurrentItem", e)
                    }
                } else {
                    lastNavId = nav.timestamp
                    topNavViewModel.clearTargetCache()
                }
            } catch (e: Exception) {
                VLog.e("TopFragment", "executeNav", e)
            }
        }
    }

    /**
     * Reverses hideTabsAndPager for the same three views.
     */
    fun showTabs() {
        tabLayout?.visibility = View.VISIBLE
        divider?.visibility = View.VISIBLE
        nestedScrollLayout?.visibility = View.VISIBLE
    }

    /**
     * Creates the view only once per fragment; later calls do nothing. It starts hidden, holds at
     * most the first two games, and sits in the bottom-end corner of the pager container as a
     * mini_size_55 square. Its random-game tap goes through setSourceType.
     */
    fun addFindGameView() {
        if (findGameView == null) {
            val ctx = context
            if (ctx != null) {
                val view = FindGameView(ctx)
                view.visibility = View.GONE
                view.setOnRandomGameImageClickListener { setSourceType("zhaobudaoyouxi_anim_alpha") }
                ViewUtils.applyStyle(view)
                view.setGameList(topViewModel.games.value?.take(2))
                findGameView = view
                val layoutParams = ConstraintLayout.LayoutParams(
                    DisplayHelper.getPixelSizeById(R.dimen.mini_size_55),
                    DisplayHelper.getPixelSizeById(R.dimen.mini_size_55)
                )
                // A value of 0 is ConstraintLayout's parent id, so the view is pinned to the
                // container's bottom and end.
                layoutParams.bottomToBottom = 0
                layoutParams.endToEnd = 0
                layoutParams.marginEnd = DisplayHelper.getPixelSizeById(R.dimen.mini_page_margin)
                pagerContainer?.addView(findGameView, layoutParams)
                findGameView?.startFadeIn()
            }
        }
    }

    /**
     * Passes every activity touch event on to the find-game view, if one exists.
     */
    fun onActivityTouch(event: MotionEvent) {
        findGameView?.onOutsideTouch(event)
    }

    /**
     * Does nothing if either argument is null. For example, 120 messages show "99+", 5 messages
     * show 5, and 0 hides the badge.
     */
    fun updateMessageBadge(view: View?, badgeDrawable: VBadgeDrawable?, msgCount: Int) {
        if (view == null || badgeDrawable == null) return
        messageCount = msgCount
        if (msgCount > 0) {
            if (msgCount > 99) {
                badgeDrawable.setNumberText("99+")
            } else {
                badgeDrawable.setNumber(msgCount)
            }
            BadgeUtils.attachBadge(badgeDrawable, view)
        } else {
            BadgeUtils.hideBadge(badgeDrawable, view, 1)
        }
        // Reported on every call, including a count of 0.
        MessageBoxReporter.reportBadge(msgCount.toString())
    }

    fun bindTopData(data: TopData) {
        val tabs = data.pageData.tabs ?: emptyList()

        // The old mediator gets b() and is dropped before the adapter changes. A new one is
        // created, and a() is called on it after the new pages and offsets are in place.
        tabMediator?.b()
        tabMediator = null
        // Only the first tab's page carries the whole pageData; the others get just their tab
        // info.
        adapter?.submitData(tabs.mapIndexed { index, tabInfo ->
            if (index == 0) {
                TopPageData(tabInfo, data.pageData)
            } else {
                TopPageData(tabInfo)
            }
        })

        // 初始化偏移量数组
        tabOffsets.clear()
        // One zero per tab; three tabs give [0, 0, 0].
        for (i in tabs.indices) {
            tabOffsets.add(0f)
        }

        // 创建粘性标题辅助类
        stickyHelper = createStickyHelper(context, tabLayout, pager, tabOffsets)

        tabMediator = createTabMediator(tabLayout, pager)
        tabMediator?.a()

        // Tab lists from cache, and empty lists, are not reported.
        if (!data.isCache && tabs.isNotEmpty()) {
            TopStatReporter.reportTabList(tabs)
        }
    }

    /**
     * Pads use the second layout for every screen style except s; other devices use it only at a
     * non-excluded fold width. The pad and fold checks in onInit follow the same split.
     */
    override fun getLayoutId(): Int {
        return if (DeviceUtils.isPad()) {
            AppDeviceUtils.selectByScreenStyle(
                context,
                portraitStyle = { R.layout.mini_top_fragment_tab_top_2 },
                landStyle = { R.layout.mini_top_fragment_tab_top_2 },
                lStyle = { R.layout.mini_top_fragment_tab_top_2 },
                mStyle = { R.layout.mini_top_fragment_tab_top_2 },
                sStyle = { R.layout.mini_top_fragment_tab_top }) as Int
        } else if (AppDeviceUtils.isNonExcludedFoldWidth(context)) {
            R.layout.mini_top_fragment_tab_top_2
        } else {
            R.layout.mini_top_fragment_tab_top
        }
    }

    /**
     * Called from applyOffscreenPageLimit with the configured value and from
     * onPageSelectedInternal with the default.
     */
    fun getOffscreenLimit(limit: Int = 4): Int {
        // The limit is forced to 1 before Android Q (as the Discover tab does), when memory is low or
        // the device is a pad. Otherwise the given limit is used, 4 by default.
        return if (!BuildVersion.isAtLeastQ || MemoryUtil.isLowMemoryDevice() || DeviceUtils.isPad()) 1 else limit
    }

    fun getSourcePkg(): String? {
        return sourcePkg
    }

    /**
     * Returns a view only when both the material and shadow images of the tab are non-empty.
     * Anything else, including an exception, gives null, and the tab falls back to text.
     */
    fun createTabIconView(position: Int): TabIconView? {
        try {
            val icon = adapter?.getTabMaterial(position)
            if (!icon.isNullOrEmpty()) {
                val selectedIcon = adapter?.getTabShadow(position)
                if (!selectedIcon.isNullOrEmpty()) {
                    val view = TabIconView(requireContext())
                    view.setIcons(icon, selectedIcon)
                    return view
                }
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Must run after onInit, since it uses actionView, refreshLayout and twoLevelHeader. The
     * EventBus registration made here is undone in onDestroyView.
     */
    override fun initData() {
        guideHelper = CachePopupManager()
        // 注册 EventBus 监听
        EventBusUtils.registerSafely(this)
        actionView?.setOnLogoClick { setSourceType("suijiwananniu_anim_alpha") }
        refreshLayout?.let {
            it.setOnMultiListener(object : SimpleMultiListener() {
                override fun onHeaderMoving(
                    header: RefreshHeader,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    headerHeight: Int,
                    maxDragHeight: Int
                ) {
                    // Runs only once the refresh layout has a measured height. A positive offset
                    // rounds the background image and the container's top corners by 12 dp once
                    // per pull, and an offset of 0 or less makes them square again.
                    refreshLayout?.layout?.measuredHeight?.let { h ->
                        if (offset > 0) {
                            if (!isHeaderExpanded) {
                                isHeaderExpanded = true
                                val cornerRadius = DisplayHelper.dipToPxForContext(context, 12f).toFloat()
                                bgImage?.setRound(cornerRadius)
                                pagerContainer?.setCornerOutline(
                                    cornerRadius, cornerType = CornerType.TOP
                                )
                            }
                        } else {
                            isHeaderExpanded = false
                            pagerContainer?.setRoundOutline(0f)
                            bgImage?.setRound(0f)
                        }

                        // percent is the header offset relative to the header height, so with the
                        // height of 150 set below, 1.5 means more than 225 of offset after
                        // release. The launch happens once per pull because isRefreshEnabled stays
                        // false until the state returns to None.
                        if (percent > 1.5f && isRefreshEnabled && !isDragging) {
                            context?.let { ctx ->
                                randomStartGame(ctx)
                                // The default source is restored after the launch, so a source set
                                // by setSourceType applies to that one launch only.
                                sourceType = "dingbusuijiwan_anim_alpha"
                            }
                            isRefreshEnabled = false
                        }
                        twoLevelHeader?.updateHeaderState(offset, maxDragHeight, this@TopFragment.lifecycleScope, h)
                    }
                }

                override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                    if (newState == RefreshState.None) {
                        isRefreshEnabled = true
                        bgImage?.visibility = if (ViewUtils.isNightMode(context)) View.GONE else View.VISIBLE
                    }
                    twoLevelHeader?.updateRefreshState(newState)
                }

                // Ends the refresh at once. The guide animation plays 1500 ms later and calls
                // onLogoAnimFinished at its end, and the pull is recorded off the main thread.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshLayout.finishRefresh()
                    handler.postDelayed(
                        {
                            actionView?.playGuideAnimation({ }, { onLogoAnimFinished() })
                        }, 1500L
                    )
                    WorkerThread.post {
                        TopGuideRecord.recordPullRefresh()
                    }
                }
            })
        }
        // With header height 150 and a max drag rate of 2.47, the header can be pulled to about
        // 370, well past the 225 launch threshold in onHeaderMoving.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setDragRate(0.8f)
        refreshLayout?.setHeaderHeight(150f)
        refreshLayout?.setHeaderMaxDragRate(2.47f)
        // 动画曲线
        refreshLayout?.setReboundInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.26f, 1f))
        refreshLayout?.setReboundDuration(600)
        refreshLayout?.setEnableOverScrollBounce(false)

        // Returns true and schedules finishTwoLevel 500 ms later, so the two-level state closes on
        // its own.
        twoLevelHeader?.setOnTwoLevelListener {
            refreshLayout?.layout?.postDelayed({ twoLevelHeader?.finishTwoLevel() }, 500L)
            true
        }
        // Fetches only when the view model needs it, unlike refreshTabs and reloadData.
        topViewModel.fetchDataIfNeeded(isLoggedIn(), getSourcePkg())
        presenter?.loadPopupData()
        // Top data is also requested from the presenter while the stored launch count is 0.
        if (TopPreferences.getLaunchCount() == 0) {
            viewLifecycleOwner.lifecycleScope.launch {
                presenter?.requestTopData(true)
            }
        }

        // Keeps the find-game view's list to the first two games whenever the games change.
        topViewModel.games.observe(viewLifecycleOwner) { list ->
            findGameView?.setGameList(list?.take(2))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            appViewModel?.getInitCountFlow()?.collect(InitCountCollector(this@TopFragment))
        }
    }

    /**
     * Null or any unknown name maps to null.
     */
    fun getTabNameForCheck(tabName: String?): Int? {
        return when (tabName) {
            "recommendGame" -> 0
            "newGame" -> 1
            "cacheGame" -> 2
            else -> null
        }
    }

    /**
     * Returns topNavViewModel.hasTarget(); every fetch in this class receives this value as its
     * login argument.
     */
    fun isLoggedIn(): Boolean {
        return topNavViewModel.hasTarget()
    }

    fun hideTabsAndPager() {
        tabLayout?.visibility = View.GONE
        divider?.visibility = View.GONE
        nestedScrollLayout?.visibility = View.GONE
    }

    /**
     * Ignores a null tab; otherwise it calls scrollToTop(true) and clears the click flag.
     */
    override fun o(tab: VTabLayoutInternal.r_2?) {
        if (tab == null) {
            return
        }
        scrollToTop(true)
        isTabClick = false
    }

    /**
     * Without saved state the defaults are background shown, divider gone and position 0, the same
     * as TopStyle's defaults. The keys match onSaveInstanceState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentStyle.showAtmosphere = savedInstanceState?.getBoolean("showAtmosphere") ?: true
        currentStyle.dividerVisibility =
            savedInstanceState?.getInt("dividerVisibility") ?: View.GONE
        lastSelectedPosition = savedInstanceState?.getInt("animPosition") ?: 0
    }

    /**
     * Releases what bindTopData and initData set up: the sticky helper, the mediator via b(), the
     * EventBus registration, the logo animation and the fade animator.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stickyHelper?.release()
        tabMediator?.b()
        tabMediator = null

        EventBusUtils.unregisterSafely(this)
        actionView?.stopLogoAnimation()

        animator?.cancel()
        animator = null
    }

    /**
     * Delivered on the main thread while registered, between initData and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        presenter?.loadUserData()
        TaskManager.checkRealNameTask()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        presenter?.loadUserData()
    }

    /**
     * The guide is dismissed only when the host is a TopHost that reports no guide showing. For
     * any other host the comparison with false fails, and the guide stays.
     */
    override fun onPause() {
        super.onPause()
        resumed = false
        actionView?.resetSearch()
        if ((activity as? TopHost)?.isGuideShowing() == false) {
            dismissGuide()
        }
        actionView?.stopLogoAnimation()
    }

    /**
     * On later resumes it reloads user data, restarts the action view loop and refetches tabs if
     * the real-name state changed.
     */
    override fun onResume() {
        super.onResume()
        resumed = true
        DataReportUtils.traceImmediateEvent("001|001|02|113", 1, null)

        if (firstResume) {
            firstResume = false
        } else {
            if (RealNameMonitor.isChanged()) {
                refreshTabs()
            }
            presenter?.loadUserData()
            actionView?.startLoop()
        }
        // Runs on every resume, including the first, after 500 ms and only while the fragment is
        // still added.
        handler.postDelayed({
            if (isAdded) {
                actionView?.playCycleAnimation()
            }
        }, 500L)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("showAtmosphere", currentStyle.showAtmosphere)
        outState.putInt("dividerVisibility", currentStyle.dividerVisibility)
        outState.putInt("animPosition", lastSelectedPosition)
    }

    /**
     * Every collector here is bound to the view lifecycle, so it stops in onDestroyView and starts
     * again when the view is created again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topViewModel.recommendWords.observe(viewLifecycleOwner) {
            actionView?.setHotWords(it)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            topNavViewModel.targetsFlow.collect(ViewModelStateCollector(this@TopFragment))
        }
        // 初始化UI状态观察者
        observeUiState()
        // 初始化事件状态观察者
        observeEvents()
    }

    /**
     * Does nothing without a sticky helper; otherwise the same percentage sets the tab divider
     * alpha and the helper's progress.
     */
    override fun onAppBarScrolled(percentage: Float) {
        if (stickyHelper != null) {
            tabLayout?.setDividerAlpha(percentage)
            stickyHelper?.setProgress(percentage)
        }
    }

    /**
     * After 2000 ms it compares the new state with the stored one and refetches tabs if they
     * differ, then saves the new bean on a worker thread. The comparison happens before the save
     * is posted, so it sees the previous value.
     */
    override fun showRealNameState(realNameInfo: RealNameStateBean) {
        handler.postDelayed({
            if (realNameInfo.realNameState != AppPreferences.getRealNameStateBean().realNameState) {
                refreshTabs()
            }
            WorkerThread.post {
                AppPreferences.saveRealNameStateBean(realNameInfo)
            }
        }, 2000L)
    }

    fun isFirstTabSelected(): Boolean = pager?.let { it.currentItem == 0 } ?: false

    /**
     * Only a type-3 tab asks FragmentController. The result is null when no controller is
     * registered, and false for other tabs, a missing pager or any exception.
     */
    fun handleBackPressed(): Boolean? {
        return try {
            val currentPager = pager
            if (currentPager != null) {
                val position = currentPager.currentItem
                val itemId = adapter?.getItemId(position)
                if (adapter?.getTabType(position) == 3) {
                    ServiceLocator.get(FragmentController::class.java)?.isFragmentActive(findChildFragment(itemId))
                } else {
                    false
                }
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * An empty url, night mode or no network sets the fallback drawable and hides the masks.
     * Otherwise the image is cropped to computeBgWidth by computeBgHeight; the first callback
     * shows the masks and the second hides them.
     */
    fun loadBackground(view: ImageView, context: Context, key: String, defaultResId: Int) {
        val url = ImagePreLoad.getFirstImageUrl(key)
        if (!url.isNullOrEmpty()) {
            if (ViewUtils.isNightMode(context)) {
                view.setBackgroundResource(defaultResId)
                hideMasks()
            } else if (!NetworkUtil.isNetworkAvailable()) {
                view.setBackgroundResource(defaultResId)
                hideMasks()
            } else {
                ImagePreLoad.loadCroppedImage(
                    context, view, url, computeBgWidth(), computeBgHeight(),
                    { showMasks() },
                    { hideMasks() },
                    defaultResId
                )
            }
        } else {
            view.setBackgroundResource(defaultResId)
            hideMasks()
        }
    }

    /**
     * Calls select on a TabIconView custom view, then reports the tab's id, name, position, the
     * click flag and whether it has shadow and material images. The flag is cleared afterwards, so
     * a later selection without a tab click reports false.
     */
    override fun w(tab: VTabLayoutInternal.r_2?) {
        (tab?.g() as? TabIconView)?.let { view ->
            view.select()
        }
        if (tab != null) {
            val pos = tab.i()
            TopStatReporter.reportTabClick(
                adapter?.getTabId(pos).toString(), adapter?.getTabName(pos), pos.toString(), isTabClick,
                adapter?.hasShadowAndMaterial(pos) ?: false
            )
            isTabClick = false
        }
    }

    fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            topViewModel.events.collect(EventCollector(this@TopFragment))
        }
    }

    fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            topViewModel.uiState.collect(UiStateCollector(this@TopFragment))
        }
    }

    /**
     * A configured value of -1 leaves ViewPager2's default limit, which is also -1. Any other
     * value goes through getOffscreenLimit: for example, 3 stays 3 on Q or later with enough
     * memory on a non-pad, and becomes 1 otherwise.
     */
    private fun applyOffscreenPageLimit() {
        val topOffscreenPageLimit = GlobalConfigManager.config.topOffscreenPageLimit
        if (topOffscreenPageLimit != -1) {
            setPagerOffscreenLimit(getOffscreenLimit(topOffscreenPageLimit))
        }
    }

    // 离屏页数为默认值时，延迟开启预加载
    private fun onPageSelectedInternal() {
        // The check runs 800 ms after a page selection and only while the fragment is at least
        // STARTED. Once the limit is set it is no longer -1, so later selections skip this block.
        if (pager?.offscreenPageLimit == -1) {
            pager?.postDelayed({
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    setPagerOffscreenLimit(getOffscreenLimit())
                    VLog.d("TopFragment", "Preload enabled: Current position is " + pager?.currentItem)
                }
            }, 800L)
        }
    }

    private fun setPagerOffscreenLimit(limit: Int) {
        pager?.offscreenPageLimit = limit
    }

    /**
     * Looks up a child by the tag "f" followed by the item id; a null id gives the tag "fnull".
     * Returns null when the fragment is not added or no child has that tag.
     */
    private fun findChildFragment(itemId: Long?): Fragment? {
        return getChildManagerSafely()?.findFragmentByTag("f$itemId")
    }

    private fun showMasks() {
        maskView?.visibility = View.VISIBLE
        maskView2?.visibility = View.VISIBLE
    }

    /**
     * Fixed crop height passed to the background image load.
     */
    private fun computeBgHeight(): Int {
        return 510
    }

    /**
     * Crop width is 2200 on large screens and 1080 otherwise.
     */
    private fun computeBgWidth(): Int {
        return if (DeviceUtils.isLargeScreen) 2200 else 1080
    }

    /**
     * childFragmentManager throws when the fragment is not attached, so it is read only while
     * isAdded, and any exception gives null.
     */
    private fun getChildManagerSafely(): FragmentManager? {
        var manager: FragmentManager? = null
        try {
            if (isAdded) {
                manager = childFragmentManager
            }
        } catch (e: Exception) {
        }
        return manager
    }

    private fun hideMasks() {
        maskView?.visibility = View.GONE
        maskView2?.visibility = View.GONE
    }

    /**
     * Mutable holder; both fields are saved and restored across recreation.
     */
    data class TopStyle(var showAtmosphere: Boolean = true, var dividerVisibility: Int = View.GONE)
}
