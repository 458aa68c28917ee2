/*
 * Hosts the main screen: a ViewPager2 whose pages change only through a five-tab bottom bar, plus
 * the icon, selection, badge and animation state of each tab. Tab taps, intent extras and EventBus
 * events all go through switchTab. It moves the pager and then calls updateTabSelection, which
 * selects one tab and deselects the other four. The pager's page callback then raises the
 * privacy-policy dialogs for the home, welfare and mine pages. The presenter delivers global
 * config and red-point data through the MainView overrides, which drive the badges, the
 * high-quality tab's icon mode and the insert-screen request. A Handler carries delayed UI work,
 * WorkerThread.post carries preference writes, and the nested callback classes write back into the
 * activity's fields.
 */
package com.vivo.minigamecenter.page.main

import account2.AccountManager2
import account2.LoginState
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.widget.ViewPager2
import apf.ApfEngineUpdater
import apf.ApfUpdateListener
import apfservice.ApfServiceConnector
import app.badge.util.BadgeUtils
import badgeevent.MineBadgeEvent
import util.CollectionUtils
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.torviria.core.utils.VViewUtils
import com.torviria.widget.vbadgedrawable.VBadgeDrawable
import com.vivo.analytics.VivoDataReport
import com.vivo.apf.sdk.floatball.ApfFloatBallManager
import com.vivo.apf.sdk.model.CommonHybridDataModel
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.core.utils.DisplayUtils
import app.util5.ScreenUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.GameCenterApplication
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.RedPointMessage
import com.vivo.minigamecenter.common.bean.TicketExpireRemindBean
import com.vivo.minigamecenter.common.bean.WelfareRemindBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.base.BaseIntentActivity
import com.vivo.minigamecenter.core.bean.GlobalConfigBean
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.core.common.image.ImagePreLoad
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModel
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModelHolder
import com.vivo.minigamecenter.core.data.respository.MessageRepository
import com.vivo.minigamecenter.core.engine.quickgame.QuickGameEngine
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.MarginUtils
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import com.vivo.minigamecenter.core.util.ResourceRecycler
import com.vivo.minigamecenter.core.util.SymbolDrawUtils
import com.vivo.minigamecenter.core.util.SystemBarUtils
import com.vivo.minigamecenter.core.util.WindowInsetsHelper
import com.vivo.minigamecenter.insertscreen.InsertScreenManager
import com.vivo.minigamecenter.page.classify.FindGameFragment
import com.vivo.minigamecenter.page.highquality.HighQualityGamesFragment
import com.vivo.minigamecenter.page.main.view.TabImageView
import com.vivo.minigamecenter.page.mine.MineFragment
import com.vivo.minigamecenter.page.welfare.WelfareFragment
import com.vivo.minigamecenter.push.MiniPushSdk
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.search.GameSearchActivity
import com.vivo.minigamecenter.top.TopFragment
import com.vivo.minigamecenter.top.TopPageHost
import com.vivo.minigamecenter.top.TopHost
import com.vivo.minigamecenter.top.utils.TopPreferences
import com.vivo.minigamecenter.top.viewmodel.TopNavViewModel
import com.vivo.minigamecenter.top.viewmodel.TopViewModel
import com.vivo.minigamecenter.utils.GameUtils
import com.vivo.minigamecenter.utils.UserPreferences
import com.vivo.minigamecenter.utils.PreferencesManager
import com.vivo.minigamecenter.widgets.VBlurConstraintLayout
import com.vivo.widget.hover.scene.HorizontalScene
import privacy.dialog.PrivacyComplianceDialogImpl
import app.privacy2.DialogFactory
import download.DownloadDedup
import ext.applyPagerStyle
import accessibility.setClickLabel
import app.gamestart.GameStartHelper
import app.zalvino.CommonPreferencesManager
import app.image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.DispatchEvent
import navigation.ModuleEvent
import navigation.SwitchClassifyEvent
import navigation.SwitchPageEvent
import navigation.TouristPrivacyEvent
import app.mainpage.MainPage
import app.mainpage.MainPagerAdapter
import messagebox.MessageTrack
import model.RecordInfo
import monitor.FpsMonitor
import com.torviria.core.utils.VNightModeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import app.state.TitleCount
import app.state.LabelHolder
import app.permission.PermissionManager
import app.permission.ResultCallback
import report.ReportHelper
import policy.PolicyDialogHost
import record.DailyRecordStore
import app.report.DataReportUtils
import app.font.util.FontLoader
import app.font.util.UpgradeState
import startup.StartupMonitor
import symbol.SymbolEngine
import app.tips.TipsPopupWindow
import tourist.TouristDataManager
import app.util5.BadgeFormatter
import util.DownloadTaskCache
import app.util5.EventBusUtils
import app.util5.HoverEffectUtils
import app.util5.ReportHelper as LaunchReportHelper
import util.LaunchTimeRecorder
import app.util5.StatsCounter
import util.NotificationObserver
import com.vivo.minigamecenter.core.utils.PackageUtils
import com.vivo.minigamecenter.core.util.WindowModeUtils
import util.StartupStore
import app.util5.WorkerThread
import app.util5.AppPreferences
import app.util5.WebCommonHelper
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import privacy.dialog.PrivacyDialogListener
import predownload.PackageStatusListener
import app.privacy2.ActivationReporter
import app.privacy2.AppInitializer
import app.privacy2.EventReporter
import request.RequestSender
import app.util5.TouristModeManager

class MainActivity : BaseIntentActivity<MainPresenter>(), MainView, View.OnClickListener, PolicyDialogHost,
    TopPageHost, TopHost {
    companion object {
        /**
         * Values of policyDialogState. SHOW_POLICY_TITLE means the recurring home-page policy
         * check has not run yet for this activity and its saved state. SHOW_POLICY_NO_TITLE means
         * it has run, so showTopTabPage skips it.
         */
        private const val SHOW_POLICY_TITLE = 1
        private const val SHOW_POLICY_NO_TITLE = 2

        /**
         * 保存弹窗显示状态的KEY值
         */
        private const val KEY_SHOW_POLICY_DIALOG_FLAG = "KEY_SHOW_POLICY_DIALOG_FLAG"

        /**
         * Step numbers passed to showPolicyDialog and reported with that dialog's events. 4 is
         * used when the mine page opens in tourist mode, and 6 by the recurring home-page check.
         * Other callers pass 3 and 9 as literals.
         */
        private const val POLICY_DIALOG_STEP_BY_VISIT = 4
        private const val POLICY_DIALOG_STEP_BY_RECOMMEND = 6
        /**
         * Not read anywhere in this class.
         */
        private const val NIGHT_DIR = "night/"
    }

    private val logTag = "MainActivity"
    /**
     * Written to the saved-state bundle under KEY_SHOW_POLICY_DIALOG_FLAG and restored in
     * onCreate. A recreated activity therefore does not repeat the home-page policy check.
     */
    private var policyDialogState = SHOW_POLICY_TITLE
    /**
     * Carries the delayed phone prompt, insert-screen request, tourist-tip dismissal, APF download
     * check and notification request. onDestroy removes every callback and message from it, so
     * none of them run after destruction.
     */
    private val handler = Handler()
    private var pager: ViewPager2? = null
    private var pagerAdapter: MainPagerAdapter? = null
    private var backToGameView: TextView? = null
    private var tabTopLayout: RelativeLayout? = null
    private var tabSecondLayout: RelativeLayout? = null
    private var tabMineLayout: RelativeLayout? = null
    private var tabThirdLayout: RelativeLayout? = null
    private var tabWelfareLayout: RelativeLayout? = null
    private var topTabIcon: TabImageView? = null
    private var topTabText: MiniGameTextView? = null
    private var secondTabIcon: TabImageView? = null
    private var secondTabText: MiniGameTextView? = null
    private var mineBadge: VBadgeDrawable? = null
    private var mineBadgeContainer: View? = null
    private var mineTabIcon: TabImageView? = null
    private var mineTabText: MiniGameTextView? = null
    private var highQualityTabIcon: TabImageView? = null
    private var marketIcon: ImageView? = null
    private var outOfBoxIcon: ImageView? = null
    private var highQualityTabText: MiniGameTextView? = null
    private var welfareBadge: VBadgeDrawable? = null
    private var welfareBadgeContainer: View? = null
    private var welfareTabIcon: TabImageView? = null
    private var welfareTabText: MiniGameTextView? = null
    private var tabContainer: VBlurConstraintLayout? = null
    /**
     * Set in onCreate and cleared by the first onResume that finds the APF package installed.
     * loadInstalledGames is told about the first launch only once per creation.
     */
    private var firstLaunch = false
    /**
     * Holds the last status string reported by the APF updater listener or by
     * PackageStatusCallback. parseApfFlag reads its "package,number" form to decide whether a new
     * engine download may start.
     */
    private var lastPackageName: String? = null
    /**
     * Weak references so a dialog is held only while something else keeps it alive. Each dialog's
     * onDismiss clears its reference, which makes the next show call build a fresh dialog.
     */
    private var policyDialogRef: WeakReference<PrivacyComplianceDialogImpl>? = null
    private var startupDialogRef: WeakReference<PrivacyComplianceDialogImpl>? = null
    /**
     * Non-null only while the tourist tip is built and not yet dismissed; its dismiss listener
     * sets it back to null.
     */
    private var touristTipPopup: TipsPopupWindow? = null
    private var fullModeBubble: View? = null
    /**
     * Decide which of the high-quality tab's three icons is visible: the market image, the
     * out-of-box image, or the regular tab icon when both are false. They are also reported as
     * icon_type and bus_icon_type.
     */
    private var isMarketIcon = false
    private var isOutOfBoxIcon = false
    /**
     * Set while the tab is selected. isMineTabSelected and isWelfareTabActive OR these with the
     * tab text's selected state.
     */
    private var mineTabActive = false
    private var welfareTabActive = false
    /**
     * onApplyInsets calls updateBottomPadding whenever the new bottom inset differs from this
     * value.
     */
    private var navBarHeight = -1
    /**
     * Last red-point payload, kept so getRedPointType can rank the mine badge's reason when
     * reporting.
     */
    private var redPointMessage: RedPointMessage? = null
    /**
     * Last positive count from the app view model's badge flow. A positive value outranks every
     * other reason in getRedPointType.
     */
    private var badgeNumber = 0

    @get:JvmName("mainViewModelValue") private val mainViewModel by viewModels<MainViewModel>()
    @get:JvmName("topViewModelValue") private val topViewModel by viewModels<TopViewModel>()
    @get:JvmName("topNavViewModelValue") private val topNavViewModel by viewModels<TopNavViewModel>()
    /**
     * Shared app-level view model taken from AppViewModelHolder rather than viewModels(), created
     * on first use. It supplies the unread count and the badge flow.
     */
    @get:JvmName("appViewModelValue") private val appViewModel: AppViewModel by lazy {
        AppViewModelHolder.getViewModel()
    }
    /**
     * Rotated weekly in onDetach. The index is whole weeks since the stored start time, modulo 6,
     * so this array order is the display order.
     */
    private val recommendAvatarIds = intArrayOf(
        R.drawable.mini_top_item_recommend_avatar_1,
        R.drawable.mini_top_item_recommend_avatar_4,
        R.drawable.mini_top_item_recommend_avatar_3,
        R.drawable.mini_top_item_recommend_avatar_5,
        R.drawable.mini_top_item_recommend_avatar_2,
        R.drawable.mini_top_item_recommend_avatar_6
    )
    /**
     * True from the notification permission request until either result callback runs.
     * isRequestingPermission returns it.
     */
    private var permissionRequesting = false
    private val digitRegex = Regex("^\\d+")
    /**
     * Id lists that made a red point appear. They are kept until the user taps the matching tab.
     * The tap persists them as seen and nulls the field, so the same lists no longer count as
     * changed.
     */
    private var vipTicketIds: List<String>? = null
    private var activityIds: List<Long>? = null
    private var ticketIds: List<Long>? = null
    /**
     * Set when a consume-type welfare red point is shown. The next welfare tab selection persists
     * that it was shown and resets the flag.
     */
    private var welfareConsumePending = false
    /**
     * Runs on every page change, including programmatic ones from switchTab. The policy checks for
     * home, welfare and mine therefore follow any route to those pages.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            schedulePreload()
            val page = MainPage.getPage(position)
            if (page == MainPage.HomePage) {
                showTopTabPage()
            } else if (page == MainPage.WelfarePage) {
                showWelfarePage()
            } else if (page == MainPage.MinePage) {
                showMinePage()
            }
        }
    }

    /**
     * Auto-dismiss for the tourist tip, posted 5 seconds after the tip shows. The alive check
     * avoids touching the popup once the activity is gone.
     */
    private val touristTipRunnable = Runnable {
        if (ActivityUtils.isActivityAlive(this)) {
            touristTipPopup?.dismiss()
        }
    }

    override fun createPresenter(): MainPresenter {
        return MainPresenter(this, this)
    }

    override fun getLayoutId(): Int = R.layout.mini_activity_main

    override fun useFullScreenLayout(): Boolean {
        return true
    }

    /**
     * Order matters. Views are found first, then tab icons are loaded, then the tab bar gets its
     * insets listener, navigation bar and blur, then click listeners, pager style, offscreen limit
     * and page callback. Only after that are the large-screen or pad layouts adjusted.
     */
    override fun onInit() {
        pager = findViewById<ViewPager2?>(R.id.pager_main)?.apply {
            // Swiping is off, so pages change only through switchTab and the tab state stays in
            // step with the pager position.
            isUserInputEnabled = false
        }
        backToGameView = findViewById<TextView?>(R.id.tv_back_to_game)
        tabTopLayout = findViewById<RelativeLayout?>(R.id.lly_tab_top)
        tabSecondLayout = findViewById<RelativeLayout?>(R.id.lly_tab_second)
        tabMineLayout = findViewById<RelativeLayout?>(R.id.lly_tab_mine)
        tabThirdLayout = findViewById<RelativeLayout?>(R.id.lly_tab_third)
        tabWelfareLayout = findViewById<RelativeLayout?>(R.id.lly_tab_welfare)
        topTabIcon = findViewById<TabImageView?>(R.id.iv_top_icon)
        topTabText = findViewById<MiniGameTextView?>(R.id.iv_top_text)?.apply {
            // The home tab starts selected. The top tab's Lottie callback in initTopIcons reads
            // this state to jump to the end frame.
            isSelected = true
        }
        secondTabIcon = findViewById<TabImageView?>(R.id.iv_second_icon)
        secondTabText = findViewById<MiniGameTextView?>(R.id.iv_second_text)
        mineTabIcon = findViewById<TabImageView?>(R.id.iv_mine_icon)
        mineBadgeContainer = findViewById<View?>(R.id.mine_badge_container)
        mineTabText = findViewById<MiniGameTextView?>(R.id.iv_mine_text)
        // Badges are built once here. showBadge and hideBadge later attach them to, or hide them
        // from, their container views.
        mineBadge = BadgeUtils.createBadgeDrawable(this, 10)?.apply {
            setBadgeGravity(Gravity.TOP or Gravity.END)
            setVerticalOffset(DisplayUtils.getDimensionPixelSize(R.dimen.mini_size_1))
        }
        highQualityTabIcon = findViewById<TabImageView?>(R.id.iv_third_icon)
        marketIcon = findViewById<ImageView?>(R.id.iv_third_icon_market)
        outOfBoxIcon = findViewById<ImageView?>(R.id.iv_third_icon_out_of_box)
        highQualityTabText = findViewById<MiniGameTextView?>(R.id.iv_third_text)
        welfareTabIcon = findViewById<TabImageView?>(R.id.iv_welfare_icon)
        welfareTabText = findViewById<MiniGameTextView?>(R.id.iv_welfare_text)
        welfareBadgeContainer = findViewById<View?>(R.id.welfare_badge_container)
        welfareBadge = BadgeUtils.createBadgeDrawable(this, 10)?.apply {
            setBadgeGravity(Gravity.TOP or Gravity.END)
            setVerticalOffset(DisplayUtils.getDimensionPixelSize(R.dimen.mini_size_1))
        }

        // initTopIcons reads topTabText's selected state, so it must run after that view is found
        // and selected.
        initTopIcons()
        fullModeBubble = findViewById<View?>(R.id.full_mode_bubble)
        tabContainer = findViewById<VBlurConstraintLayout?>(R.id.tab_containter)?.also {
            // Every insets dispatch for the bar goes through onApplyInsets, which resizes the bar
            // for gesture navigation.
            ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                onApplyInsets(v, insets)
            }
            SystemBarUtils.setupNavigationBar(it)
            it.dividerBottom = false
            it.blurEnabled = true
            if (it.blurEnabled) {
                it.blurAlpha = 1f
            } else {
                it.setDividerAlpha(1f)
            }
            it.isClickable = true
        }
        updateFullModeBubble()

        tabTopLayout?.setOnClickListener(this)
        tabSecondLayout?.setOnClickListener(this)
        tabMineLayout?.setOnClickListener(this)
        tabThirdLayout?.setOnClickListener(this)
        tabWelfareLayout?.setOnClickListener(this)
        tabTopLayout?.let { VNightModeUtils.setNightMode(it, 0) }
        tabSecondLayout?.let { VNightModeUtils.setNightMode(it, 0) }
        tabMineLayout?.let { VNightModeUtils.setNightMode(it, 0) }
        tabThirdLayout?.let { VNightModeUtils.setNightMode(it, 0) }
        tabWelfareLayout?.let { VNightModeUtils.setNightMode(it, 0) }
        pager?.applyPagerStyle()
        // Applies a configured limit. If the config holds -1, the pager keeps its current limit,
        // and schedulePreload raises it to 4 after the first page change.
        applyOffscreenLimitFromConfig()
        // Registered after the adapter-independent setup. onDestroy unregisters it before calling
        // super.
        pager?.registerOnPageChangeCallback(pageChangeCallback)
        // All five tab labels get the same typeface from FontLoader with the same arguments.
        topTabText?.typeface = FontLoader.resolveTypeface(70, 0)
        secondTabText?.typeface = FontLoader.resolveTypeface(70, 0)
        highQualityTabText?.typeface = FontLoader.resolveTypeface(70, 0)
        welfareTabText?.typeface = FontLoader.resolveTypeface(70, 0)
        mineTabText?.typeface = FontLoader.resolveTypeface(70, 0)
        // Large screens get a taller bar and tabs with the icon beside the text. The outer margin
        // places the first and last tabs on a 12-column grid: (width − 2·padding − 11 gutters of
        // 8dp) / 12 + padding + one gutter. For example, width 2000 px, padding 48 and gutter 24
        // give 1640 / 12 = 136, and 136 + 72 = 208 px.
        if (app.util5.DeviceUtils.isLargeScreen(this)) {
            tabContainer?.layoutParams?.let {
                it.height = DisplayUtils.dp2px(58.0f)
            }
            val screenWidth = ScreenUtils.getScreenWidth()
            val padding = DisplayUtils.getDimensionPixelSize(R.dimen.os2_page_margin)
            var margin =
                (screenWidth - padding * 2 - DisplayUtils.dp2px(8.0f) * 11) / 12 + padding + DisplayUtils.dp2px(8.0f)
            // In split-screen mode the grid formula is dropped and only the page margin is used.
            if (WindowModeUtils.isSplitScreenMode(this)) {
                margin = DisplayUtils.getDimensionPixelSize(R.dimen.os2_page_margin)
            }
            (tabTopLayout?.layoutParams as ConstraintLayout.LayoutParams).marginStart = margin
            (tabMineLayout?.layoutParams as ConstraintLayout.LayoutParams).marginEnd = margin
            // setupTabLayout switches each tab to icon-left-of-text. The high-quality tab is set
            // up three times because it has three alternative icons. Each call replaces the text's
            // RIGHT_OF rule, so the text ends up anchored to highQualityTabIcon.
            setupTabLayout(tabTopLayout, topTabIcon, topTabText)
            setupTabLayout(tabSecondLayout, secondTabIcon, secondTabText)
            setupTabLayout(tabThirdLayout, marketIcon, highQualityTabText)
            setupTabLayout(tabThirdLayout, outOfBoxIcon, highQualityTabText)
            setupTabLayout(tabThirdLayout, highQualityTabIcon, highQualityTabText)
            setupTabLayout(tabWelfareLayout, welfareTabIcon, welfareTabText, welfareBadgeContainer)
            setupTabLayout(tabMineLayout, mineTabIcon, mineTabText, mineBadgeContainer)
            // Hover feedback is added only on large screens, over the five tab layouts inside the
            // tab container.
            HoverEffectUtils.addHoverTargetsSafely(
                this,
                logTag,
                listOfNotNull(tabTopLayout, tabSecondLayout, tabMineLayout, tabThirdLayout, tabWelfareLayout),
                tabContainer,
                HorizontalScene(),
                80,
                50,
                8
            )
        } else if (DeviceUtils.isPad()) {
            (tabTopLayout?.layoutParams as ConstraintLayout.LayoutParams).marginStart =
                DisplayUtils.dp2px(24.0f)
            (tabMineLayout?.layoutParams as ConstraintLayout.LayoutParams).marginEnd =
                DisplayUtils.dp2px(24.0f)
        }
    }

    /**
     * Looks up a page fragment by the tag "f" plus its page index, the tag FragmentStateAdapter
     * gives by default. Returns null when that page has not been created yet or holds another
     * type. The other get…Fragment methods work the same way.
     */
    fun getHighQualityFragment(): HighQualityGamesFragment? {
        val index = MainPage.indexOfPage(MainPage.HighQualityPage)
        val fragment = supportFragmentManager.findFragmentByTag("f${index}")
        return fragment as? HighQualityGamesFragment
    }

    /**
     * On the welfare page in tourist mode, asks for policy agreement with step 3. Agreeing or
     * rejecting is then handled by showPolicyDialog's listener.
     */
    private fun showWelfarePage() {
        if (TouristModeManager.isTouristMode()) {
            val title = getString(R.string.mini_vivo_policy_title2)
            showPolicyDialog(title, 3)
        }
    }

    /**
     * Maps the current page to the tab type passed to requestInsertScreen. The classify and
     * high-quality pages give null, which makes requestInsertScreen do nothing.
     */
    fun getCurrentTabType(): Int? {
        return when (MainPage.getPage(pager?.currentItem)) {
            MainPage.HomePage -> 1
            MainPage.WelfarePage -> 2
            MainPage.MinePage -> 3
            else -> null
        }
    }

    fun openSearch() {
        startActivity(Intent(this, GameSearchActivity::class.java))
        DataReportUtils.traceDelayEvent("001|004|01|113", 2, null)
    }

    /**
     * Returns null when the symbol engine is on, leaving loadTabIcon without a Lottie fallback.
     * Otherwise it returns an empty LottieDrawable at once, fills it with the composition when the
     * asset loads, rewinds it to frame 0 and calls onLoaded.
     */
    fun createLottieDrawable(
        assetName: String,
        onLoaded: (LottieDrawable) -> Unit = {}
    ): LottieDrawable? {
        if (!isSymbolEngineEnabled()) {
            val drawable = LottieDrawable()
            LottieCompositionFactory.fromAsset(this, assetName).addListener { composition ->
                drawable.setComposition(composition)
                drawable.setProgress(0f)
                // The served Lottie (6.4) has no drawable scale: the tab icon's view sizes it.
                onLoaded(drawable)
            }
            return drawable
        }
        return null
    }

    /**
     * Up to API 28, the insert screen waits for READ_PHONE_STATE. If the permission is already
     * granted, the insert screen is requested now. If not, schedulePhonePrompt may ask first, and
     * showContent requests the insert screen afterwards. On later versions it is requested
     * directly.
     */
    fun checkPhonePermission() {
        if (Build.VERSION.SDK_INT <= 28) {
            if (PermissionManager.isPermissionGranted(
                    BaseApplication.getApplication(),
                    "android.permission.READ_PHONE_STATE"
                )
            ) {
                requestInsertScreen(getCurrentTabType())
            } else {
                schedulePhonePrompt()
            }
        } else {
            requestInsertScreen(getCurrentTabType())
        }
    }

    /**
     * 上报我小红点展示
     */
    fun reportMineRedPointShow() {
        // getRedPointType ranks the reason. The me_red_type key is left out when there is none.
        val type: String = getRedPointType()
        val map = HashMap<String, String>()
        if (type.isNotEmpty()) {
            map["me_red_type"] = type
        }
        DataReportUtils.traceDelayEvent("010|001|02|113", 1, map)
    }

    /**
     * 上报游戏福利中心小红点展示
     */
    fun reportWelfareRedPointShow() {
        val map = HashMap<String, String?>()
        // The welfare badge's current text is sent as fl_type when it is non-empty.
        if (!welfareBadge?.getNumberText().isNullOrEmpty()) {
            map["fl_type"] = welfareBadge?.getNumberText()
        }
        DataReportUtils.traceDelayEvent("026|002|02|113", 1, map)
    }

    /**
     * Runs only after policy agreement. It asks when the first-request time is still 0, meaning
     * never asked. Otherwise it asks again only when the permission is still denied (-1 is the
     * platform's denied result) and more than 172800000 ms, 48 hours, have passed since the first
     * request.
     */
    fun schedulePhonePrompt() {
        if (!TouristModeManager.isAgreed()) {
            return
        }
        handler.postDelayed({
            if (AppPreferences.getFirstRequestPermissionTime() == 0L) {
                presenter?.checkPermission()
            } else if (Build.VERSION.SDK_INT >= 23 &&
                checkSelfPermission("android.permission.READ_PHONE_STATE") == -1 &&
                System.currentTimeMillis() - AppPreferences.getFirstRequestPermissionTime() > 172800000L
            ) {
                presenter?.checkPermission()
            }
        }, 100L)
    }

    fun getMineFragment(): MineFragment? {
        val index = MainPage.indexOfPage(MainPage.MinePage)
        val fragment = supportFragmentManager.findFragmentByTag("f${index}")
        return fragment as? MineFragment
    }

    /**
     * Ranks the mine badge's reason. A positive badge count gives "2", then a non-empty tab
     * message gives "4", then a changed ticket list with a message gives "1"; otherwise the result
     * is "". The ticket check also stores the new ids in ticketIds as a side effect.
     */
    fun getRedPointType(): String {
        if (badgeNumber > 0) {
            return "2"
        }
        val payRed = redPointMessage?.talneLix?.tabPointMsg
        if (!payRed.isNullOrEmpty()) {
            return "4"
        }
        if (hasTicketRedPoint(redPointMessage?.ticketExpireRemindRedPoint)) {
            val ticketMsg = redPointMessage?.ticketExpireRemindRedPoint?.redPointMsg
            if (!ticketMsg.isNullOrEmpty()) {
                return "1"
            }
        }
        return ""
    }

    /**
     * Opens the page named by the "selectTab" extra and applies its sub-options. It then removes
     * "selectTab" so later reads of this intent do not reselect it, and finally runs the
     * phone-permission and insert-screen step. An unknown or missing value leaves the current page
     * as it is.
     */
    fun handleSelectTabIntent() {
        setupBackToGameView()
        val selectPageTag = intent?.getStringExtra("selectTab")
        if (selectPageTag != null) {
            when (selectPageTag) {
                "top" -> {
                    switchTab(MainPage.HomePage)
                    // The sub-tab request is forwarded only when an id or a name is present.
                    val subTabId = intent?.getStringExtra("selectSubTabId")
                    val subTabName = intent?.getStringExtra("selectSubTabName")
                    if (!subTabId.isNullOrEmpty() || !subTabName.isNullOrEmpty()) {
                        getTopNavViewModel().selectSubTab(subTabId, subTabName)
                    }
                }

                "mine" -> {
                    switchTab(MainPage.MinePage)
                }

                "rank" -> {
                    val rankType = intent?.getStringExtra("rankType")
                    // A non-numeric rank position becomes null. The title-and-count event is
                    // posted after the switch to the classify page.
                    val rankPosition = intent?.getStringExtra("rankPosition")?.toIntOrNull()
                    switchTab(MainPage.ClassifyPage)
                    EventBus.getDefault().post(TitleCount.setTitleAndCount(rankType, rankPosition))
                }

                "highQuality" -> {
                    switchTab(MainPage.HighQualityPage)
                }

                "classify" -> {
                    switchTab(MainPage.ClassifyPage)
                }

                "welfare" -> {
                    // When a push opened the welfare page, the push is reported with the page id
                    // and open id before the switch.
                    if (intent?.getStringExtra("sourceType") == "push") {
                        val map = HashMap<String, String?>()
                        map["page_id"] = "026"
                        map["openid"] = LoginState.getOpenId()
                        DataReportUtils.reportSingleDelay("00014|113", map)
                    }

                    switchTab(MainPage.WelfarePage)
                    val welfareModuleType = intent?.getStringExtra("welfareModuleType")
                    EventBus.getDefault().post(LabelHolder.setLabel(welfareModuleType))
                }
            }
        }
        // Runs even when no tab was requested, so the extra is gone for later reads such as
        // showPolicyIfNeededFromContext.
        intent.removeExtra("selectTab")
        checkPhonePermission()
    }

    fun extractPackageName(url: String?): String? {
        var packageName: String? = null
        try {
            val path = Uri.parse(url).path
            if (path != null) {
                packageName = path.removePrefix("/")
            }
        } catch (e: Exception) {
        }
        return packageName
    }

    /**
     * Plays the selection animation for whichever icon kind the view holds. A Lottie drawable
     * restarts from frame 0, preloaded bottom-bar images use the view's own select animation, and
     * symbol drawables play through the symbol engine. stopTabAnimation checks the kinds in the
     * same order.
     */
    fun resumeTabAnimation(view: TabImageView?) {
        val selectedDrawable = view?.drawable
        if (selectedDrawable is LottieDrawable) {
            selectedDrawable.setProgress(0f)
            selectedDrawable.playAnimation()
            return
        }
        if (ImagePreLoad.hasAllBottomBarIcons()) {
            view?.playSelectAnim()
            return
        }
        if (isSymbolEngineEnabled()) {
            SymbolEngine.getInstance().play(selectedDrawable)
        }
    }

    fun getTopFragment(): TopFragment? {
        val index = MainPage.indexOfPage(MainPage.HomePage)
        val fragment = supportFragmentManager.findFragmentByTag("f${index}")
        return fragment as? TopFragment
    }

    /**
     * Can only hide. show = true changes nothing, and while the out-of-box icon is active even
     * show = false leaves it in place.
     */
    fun updateHighQualityIcon(show: Boolean) {
        if (isOutOfBoxIcon) {
            return
        }
        if (!show) {
            hideMarketAndOutOfBox()
        }
    }

    fun getTopNavViewModel(): TopNavViewModel {
        return topNavViewModel
    }

    fun applyStatusBarStyle() {
        WebCommonHelper.applyStatusBar(this, false, false)
    }

    fun getTopViewModel(): TopViewModel {
        return topViewModel
    }

    /**
     * ViewPager2 keeps this many pages on each side of the current one alive.
     */
    fun setOffscreenPageLimit(limit: Int) {
        pager?.offscreenPageLimit = limit
    }

    /**
     * Records the policy check on the worker thread, skipped when the activity is finishing or
     * destroyed.
     */
    override fun onStartupCompleted() {
        if (!isFinishing && !isDestroyed) {
            WorkerThread.post {
                StartupStore.recordPolicyCheck()
            }
        }
    }

    fun getMainViewModel(): MainViewModel {
        return mainViewModel
    }

    /**
     * Clears one window flag, adds another, and sets a system UI visibility value that differs
     * below API 23. It then sets the status bar color to 0, which is fully transparent.
     */
    fun applyFullScreenMode() {
        window.clearFlags(67108864)
        window.addFlags(Int.MIN_VALUE)
        if (Build.VERSION.SDK_INT >= 23) {
            window.decorView.systemUiVisibility = 9472
        } else {
            window.decorView.systemUiVisibility = 1280
        }
        window.statusBarColor = 0
    }

    fun getWelfareFragment(): WelfareFragment? {
        val index = MainPage.indexOfPage(MainPage.WelfarePage)
        val fragment = supportFragmentManager.findFragmentByTag("f${index}")
        return fragment as? WelfareFragment
    }

    /**
     * 重置tab布局
     */
    fun resetTabLayoutParams(mTab: View?) {
        (mTab?.layoutParams as RelativeLayout.LayoutParams).run {
            // Used by the large-screen layout. It vertically centres the view and drops the ABOVE
            // and CENTER_HORIZONTAL rules of the stacked layout, so icon and text can sit side by
            // side. The cast requires RelativeLayout params.
            topMargin = 0
            addRule(RelativeLayout.CENTER_VERTICAL)
            removeRule(RelativeLayout.ABOVE)
            removeRule(RelativeLayout.CENTER_HORIZONTAL)
        }
    }

    /**
     * Banner path, used when the welfare payload has no red-point message. The default message
     * shows only when the banner id is non-null and differs from the stored one. A matching id, a
     * null id or an empty default message hides the badge. The stored banner id is not updated
     * here.
     */
    fun updateWelfareBadgeByBanner(welfareRemind: WelfareRemindBean) {
        val bannerId = welfareRemind.bannerId
        if (bannerId != null && bannerId != PreferencesManager.getBannerId()) {
            val defaultRedPointMsg = welfareRemind.defaultRedPointMsg
            if (!defaultRedPointMsg.isNullOrEmpty()) {
                welfareBadge?.setNumberText(defaultRedPointMsg)
                showBadge(welfareBadge, welfareBadgeContainer)
            } else {
                hideBadge(welfareBadgeContainer)
            }
            return
        }
        hideBadge(welfareBadgeContainer)
    }

    /**
     * The badge container, when given, is reset the same way as the icon. The text is then
     * anchored to the icon's id, or -1 when the icon is null.
     */
    fun setupTabLayout(
        mTabLayout: RelativeLayout?, mIcon: View?, mTabText: MiniGameTextView?, mBadge: View? = null
    ) {
        mTabLayout?.gravity = Gravity.CENTER_HORIZONTAL
        if (mBadge != null) {
            resetTabLayoutParams(mBadge)
        }
        resetTabLayoutParams(mIcon)
        setupTabTextLayout(mTabText, mIcon?.id ?: -1)
    }

    /**
     * A consume-type red point shows until the welfare tab has been selected once after it
     * appeared; updateWelfareTab then persists the shown flag. Any other type shows its message
     * only when the VIP ticket list or the activity list differs from the stored one, and hides
     * the badge otherwise.
     */
    fun updateWelfareRedPoint(welfareRemind: WelfareRemindBean) {
        if (welfareRemind.redPointType == "consume") {
            if (!UserPreferences.isWelfareConsumeShown()) {
                welfareConsumePending = true
                welfareBadge?.setNumberText(welfareRemind.redPointMsg)
                showBadge(welfareBadge, welfareBadgeContainer)
            } else {
                hideBadge(welfareBadgeContainer)
            }
        } else if (hasVipRedPoint(welfareRemind)) {
            welfareBadge?.setNumberText(welfareRemind.redPointMsg)
            showBadge(welfareBadge, welfareBadgeContainer)
        } else {
            hideBadge(welfareBadgeContainer)
        }
    }

    /**
     * Places the label 8dp to the right of the anchor view, vertically centred, no longer pinned
     * to the bottom. The label's size and typeface weight are also changed for the horizontal
     * layout.
     */
    fun setupTabTextLayout(mTabText: MiniGameTextView?, anchorId: Int) {
        (mTabText?.layoutParams as RelativeLayout.LayoutParams).run {
            topMargin = 0
            leftMargin = DisplayUtils.dp2px(8.0f)
            addRule(RelativeLayout.CENTER_VERTICAL)
            addRule(RelativeLayout.RIGHT_OF, anchorId)
            removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

        mTabText?.setTextSize(12f)
        mTabText?.setHanYiTypeface(65)
    }

    /**
     * The whole window is greyed before the base class sets it up, when the global config enables
     * grey mode.
     */
    override fun initWindow() {
        if (GlobalConfigManager.isMainPageGreyMode) {
            applyGreyMode()
        }
        super.initWindow()
    }

    fun dismissPolicyDialog() {
        // The dialog may already be collected, in which case only the reference is cleared.
        policyDialogRef?.get()?.dismiss()
        policyDialogRef?.clear()
    }

    /**
     * The back-to-game button appears only when the intent's sourcePkg matches one fixed package
     * and pkgName is non-empty. Its exposure is reported immediately. A tap relaunches that game
     * with the intent's version, orientation, download and rpk extras. The integer extras default
     * to 0.
     */
    fun setupBackToGameView() {
        val pkgName = intent?.getStringExtra("pkgName")
        val gameVersionCode = intent?.getStringExtra("gameVersionCode")
        val orientation = intent?.getIntExtra("screenOrient", 0)
        val downloadUrl = intent?.getStringExtra("downloadUrl")
        val rpkCompressInfo = intent?.getStringExtra("rpkCompressInfo")
        val rpkUrlType = intent?.getIntExtra("rpkUrlType", 0)
        val sourcePkg = intent?.getStringExtra("sourcePkg")
        val map = HashMap<String, String?>()
        map["openid"] = LoginState.getOpenId()
        if ("com.vivo.hybrid" == sourcePkg && pkgName != null && !TextUtils.isEmpty(pkgName)) {
            backToGameView?.visibility = View.VISIBLE
            DataReportUtils.reportTraceImmediate("026|015|02|113", 1, map, null, true)
            backToGameView?.setOnClickListener {
                DataReportUtils.reportTraceImmediate("026|015|01|113", 1, map, null, true)
                GameStartHelper.startGame(
                    this, pkgName, gameVersionCode, orientation, downloadUrl, rpkCompressInfo,
                    rpkUrlType, "home_banner", null
                )
            }
        } else {
            backToGameView?.visibility = View.GONE
        }
    }

    /**
     * The phone-state prompt was answered: its time is kept for the 48-hour rule in
     * schedulePhonePrompt, and the insert screen that waited for it is requested.
     */
    override fun showContent() {
        // The time is written on the worker thread. The insert-screen request below does not wait
        // for that write.
        WorkerThread.post {
            AppPreferences.saveFirstRequestPermissionTime()
        }
        requestInsertScreen(getCurrentTabType())
    }

    /**
     * The main screen shows no loading view of its own.
     */
    override fun hideLoading() {}

    /**
     * 展示消息红点
     */
    override fun showRedPoint(redPointMessage: RedPointMessage) {
        // Badges are updated before the two reports, so the reports read the new badge text and
        // red-point type.
        updateWelfareRedPoints(redPointMessage)
        updateMineRedPoint(redPointMessage)
        updateRedPointTexts(redPointMessage)
        reportWelfareRedPointShow()
        reportMineRedPointShow()
    }

    /**
     * Clears both special-icon flags and shows the regular tab icon. On foldables the label gets
     * an 8dp start margin, while the out-of-box mode uses 16dp.
     */
    fun hideMarketAndOutOfBox() {
        isOutOfBoxIcon = false
        isMarketIcon = false
        if (DeviceUtils.isFoldable()) {
            highQualityTabText?.let {
                MarginUtils.setStartMargin(it, DisplayUtils.dp2px(8.0F))
            }
        }
        highQualityTabIcon?.visibility = View.VISIBLE
        marketIcon?.visibility = View.INVISIBLE
        outOfBoxIcon?.visibility = View.INVISIBLE
    }

    /**
     * The market icon is loaded from the configured URL into the icon view each time this is
     * called.
     */
    fun showMarketIcon(url: String) {
        isOutOfBoxIcon = false
        isMarketIcon = true
        outOfBoxIcon?.visibility = View.INVISIBLE
        if (DeviceUtils.isFoldable()) {
            highQualityTabText?.let {
                MarginUtils.setStartMargin(it, DisplayUtils.dp2px(8.0F))
            }
        }
        highQualityTabIcon?.visibility = View.INVISIBLE
        marketIcon?.visibility = View.VISIBLE
        ImageLoader.loadImageSimple(this, marketIcon, url)
    }

    /**
     * Fills one tab icon. With every bottom-bar image preloaded and night mode off, it loads the
     * remote image asynchronously. Otherwise it builds a symbol drawable with the Lottie drawable
     * as fallback. The drawable is tinted with the primary color when this tab's page is current.
     */
    fun loadTabIcon(
        imageView: TabImageView?,
        symbolId: Int,
        lottieDrawable: Drawable?,
        iconUrl: String?,
        pageIndex: Int
    ) {
        imageView ?: return

        // A null pager counts as page 0 being current.
        val isCurrentPage = (pageIndex == (pager?.currentItem ?: 0))
        if (ImagePreLoad.hasAllBottomBarIcons() && !VNightModeUtils.isNightMode(this)) {
            loadTabImageAsync(
                iconUrl,
                lottieDrawable,
                isCurrentPage,
                imageView
            )
            return
        }
        // Marks the icon as not ready. Only loadTabImageAsync's callback sets it ready again.
        imageView.setImageReady(false)

        if (isSymbolEngineEnabled()) {
            VViewUtils.viewAutoSize(
                imageView,
                DisplayUtils.dp2px(24f),
                DisplayUtils.dp2px(24f),
                7
            )
        }

        val iconDrawable = SymbolDrawUtils.createExclusiveDrawable(
            imageView,
            SymbolDrawUtils.getSize24(),
            symbolId,
            DisplayUtils.getColor(R.color.mini_main_tab_unselect_text_color),
            DisplayUtils.getColor(R.color.mini_widgets_symbols_color),
            lottieDrawable
        )
        imageView.setImageDrawable(iconDrawable)
        if (isSymbolEngineEnabled() && isCurrentPage) {
            SymbolEngine.getInstance()
                .setColor(iconDrawable, 0, DisplayUtils.getColor(R.color.mini_widgets_primary_color))
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. OfflineNoticeRecorder is told when the
     * notice shows and when its close button is pressed.
     */
    fun showOfflineNoticeDialog(notice: String) {
        val dialog = com.torviria.widget.dialog.e_2(this, -1)
            .t(getString(R.string.mini_top_notice_tilte))
            .E(notice)
            .r(
                getString(R.string.mini_top_notice_close_desc),
                DialogInterface.OnClickListener { _, _ ->
                    OfflineNoticeRecorder.onClose(notice)
                })
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener {
            OfflineNoticeRecorder.onShow(notice)
        }
        dialog.show()
    }

    /**
     * Ignored once the activity is finishing or destroyed. It applies the tab icon mode first,
     * then the plugin flags, then the offline notice, the APF engine check, the exposure report
     * and a persisted plugin flag.
     */
    override fun showGlobalConfig(globalConfigBean: GlobalConfigBean, isFirstLevelPage: Boolean) {
        if (isFinishing || isDestroyed) {
            return
        }
        applyGlobalConfig(globalConfigBean, isFirstLevelPage)
        ReportHelper.setSupportPlugin(globalConfigBean.isSupportPlugin)
        UpgradeState.stateFlag = globalConfigBean.isPluginGameOffline == 1
        UpgradeState.stateText = globalConfigBean.unSupportPluginGameAndroidCodes

        // The notice appears only while the stored count is below 3, so at most three times across
        // launches. The count is incremented on the worker thread after the show call.
        if (globalConfigBean.isSupportPlugin && globalConfigBean.highQualityOfflineNotice.isNotEmpty()) {
            // 获取当前弹框的展示次数
            val showCount = TopPreferences.getOfflineNoticeShowCount()
            if (showCount < 3) {
                showOfflineNoticeDialog(globalConfigBean.highQualityOfflineNotice)
                WorkerThread.post {
                    TopPreferences.setOfflineNoticeShowCount(showCount + 1)
                }
            }
        }
        checkApfEngineUpdate(globalConfigBean)

        // Reported after applyGlobalConfig has set the icon flags. bus_icon_type is "0" in
        // out-of-box mode, and icon_type is "1" in market mode.
        val map = HashMap<String, String>()
        map["bus_icon_type"] = if (isOutOfBoxIcon) "0" else "1"
        map["icon_type"] = if (!isMarketIcon) "0" else "1"
        val url = globalConfigBean.highQualityPageTabDp
        if (!url.isNullOrEmpty()) {
            val packageName = extractPackageName(url)
            if (packageName != null) {
                map["package"] = packageName
            }
        }
        DataReportUtils.traceDelayEvent("030|003|02|113", 1, map)
        WorkerThread.post {
            TopPreferences.saveSupportPlugin(globalConfigBean.isSupportPlugin)
        }
    }

    /**
     * Loads all five tab icons with page indices 0 to 4 in tab order, choosing each Lottie asset
     * by night mode. When every bottom-bar image is preloaded, the special high-quality icons are
     * hidden. Policy agreement and rejection call this again.
     */
    fun initTopIcons() {
        topTabIcon?.let { topIcon ->
            val lottieFile =
                if (VNightModeUtils.isNightMode(this)) "top_animation_night.json" else "top_animation.json"
            loadTabIcon(
                topIcon,
                917903,
                createLottieDrawable(lottieFile) { lottieDrawable ->
                    if (topTabText?.isSelected == true) {
                        lottieDrawable.setProgress(1f)
                    }
                },
                ImagePreLoad.getBottomBarIcon("recommend"),
                0
            )
        }
        secondTabIcon?.let { secondIcon ->
            loadTabIcon(
                secondIcon,
                917904,
                createLottieDrawable(
                    if (VNightModeUtils.isNightMode(this)) "find_game_night.json" else "find_game_animation.json"
                ),
                ImagePreLoad.getBottomBarIcon("find_game"),
                1
            )
        }
        highQualityTabIcon?.let { highQualityIcon ->
            loadTabIcon(
                highQualityIcon,
                917901,
                createLottieDrawable(
                    if (VNightModeUtils.isNightMode(this)) "high_quality_animation_night.json" else "high_quality_animation.json"
                ),
                ImagePreLoad.getBottomBarIcon("high_quality"),
                2
            )
        }
        welfareTabIcon?.let { welfare ->
            loadTabIcon(
                welfare,
                917902,
                createLottieDrawable(
                    if (VNightModeUtils.isNightMode(this)) "welfare_animation_night.json" else "welfare_animation.json"
                ),
                ImagePreLoad.getBottomBarIcon("welfare"),
                3
            )
        }
        mineTabIcon?.let { iconMine ->
            loadTabIcon(
                iconMine,
                917578,
                createLottieDrawable(
                    if (VNightModeUtils.isNightMode(this)) "mine_animation_night.json" else "mine_animation.json"
                ),
                ImagePreLoad.getBottomBarIcon("mine"),
                4
            )
        }
        if (ImagePreLoad.hasAllBottomBarIcons()) {
            hideMarketAndOutOfBox()
        }
    }

    /**
     * Only with gesture navigation does the bar grow by the bottom inset. For example, 66dp at
     * density 3 is 198 px, and with a 48 px inset the height becomes 246 px with 48 px bottom
     * padding.
     */
    fun updateBottomPadding(paddingBottom: Int) {
        if (NavigationBarUtils.isGestureNavigationOn(this)) {
            val baseHeight = DisplayUtils.dp2px(this, 66.0f)
            tabContainer?.let { layout ->
                val params = layout.layoutParams
                params.height = baseHeight + paddingBottom
                layout.layoutParams = params
                layout.setPadding(0, 0, 0, paddingBottom)
            }
        }
    }

    /**
     * After agreement, the tourist bubble state is updated and home data reloads. Then come the
     * phone-permission step, account sync, red points, icons and the home tabs. It stops early if
     * the activity is no longer alive.
     */
    override fun onPolicyAgreed(from: Int) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        updateFullModeBubble()
        getTopFragment()?.reloadData()
        checkPhonePermission()
        AccountManager2.getInstance()?.setEnabled(true)?.sync(this, true)
        presenter?.requestRedPoints()
        initTopIcons()
        getTopFragment()?.refreshTabs()
    }

    /**
     * When every bottom-bar image is preloaded, both icon flags are cleared and nothing else is
     * applied. On a first-level page, a configured market image wins. Otherwise the out-of-box
     * icon shows within the first day since first launch (at most 86400000 ms). Anything else gets
     * the regular icon.
     */
    fun applyGlobalConfig(globalConfigBean: GlobalConfigBean, isFirstLevelPage: Boolean) {
        if (ImagePreLoad.hasAllBottomBarIcons()) {
            isMarketIcon = false
            isOutOfBoxIcon = false
            return
        }
        if (isFirstLevelPage) {
            if (globalConfigBean.highQualityBottomIcon.isNotEmpty()) {
                showMarketIcon(globalConfigBean.highQualityBottomIcon)
            } else if (isWithinOneDay(getTimeSinceFirstLaunch())) {
                showOutOfBoxIcon()
            } else {
                hideMarketAndOutOfBox()
            }
        } else {
            hideMarketAndOutOfBox()
        }
        val tabDp = globalConfigBean.highQualityPageTabDp
        if (!tabDp.isNullOrEmpty()) {
            // A non-empty link replaces the tab's click listener. Tapping the high-quality tab
            // then launches that quick game and reports it, instead of going through onClick.
            tabThirdLayout?.setOnClickListener {
                QuickGameEngine.launchGame(this, tabDp)
                val map = HashMap<String, String>()
                map["bus_icon_type"] = if (isOutOfBoxIcon) "0" else "1"
                map["icon_type"] = if (!isMarketIcon) "0" else "1"
                val packageName = extractPackageName(tabDp)
                if (packageName != null) {
                    map["package"] = packageName
                }
                DataReportUtils.reportTraceImmediate("030|003|01|113", 1, map, null, true)
            }
        }
    }

    fun showOutOfBoxIcon() {
        isOutOfBoxIcon = true
        isMarketIcon = false
        outOfBoxIcon?.visibility = View.VISIBLE
        if (DeviceUtils.isFoldable()) {
            highQualityTabText?.let {
                MarginUtils.setStartMargin(it, DisplayUtils.dp2px(16F))
            }
        }
        highQualityTabIcon?.visibility = View.INVISIBLE
        marketIcon?.visibility = View.INVISIBLE
    }

    /**
     * Startup policy dialog, reused through its weak reference while it exists. Agreeing starts
     * the app and runs onPolicyAgreed. Rejecting enters tourist mode and shows the tourist bubble.
     * Both report the pop event with step 6.
     */
    fun showPolicyDialogForStartup() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (startupDialogRef?.get() == null) {
            val (sourcePkg, sourceType) = GameUtils.parseSource(intent)
            val startupDialog = DialogFactory.createPolicyDialog(this, object : PrivacyDialogListener {
                override fun onPositivePreClick() {
                    TouristModeManager.startup()
                    EventReporter.reportPopButton(sourceType, sourcePkg, true, 1, 6)
                    onPolicyAgreed(1)
                }

                override fun onShow() {
                    EventReporter.reportPopShow(sourceType, sourcePkg, 1, 6)
                }

                override fun onNegativePreClick() {
                    EventReporter.reportPopButton(sourceType, sourcePkg, false, 1, 6)
                    switchToTouristMode()
                    showTouristBubble()
                }

                override fun onDismiss() {
                    startupDialogRef?.clear()
                }
            })
            startupDialogRef = WeakReference(startupDialog)
        }
        startupDialogRef?.get()?.show()
    }

    /**
     * After login, global config is requested again and the insert screen is requested for the
     * current tab.
     */
    override fun refreshAfterLogin() {
        if (!isFinishing && !isDestroyed) {
            presenter?.requestGlobalConfig()
            requestInsertScreen(getCurrentTabType())
        }
    }

    /**
     * Reports only for agreed users, and only when the intent data's sourcePkg and sourceType both
     * match fixed values. A missing appWidgetType is reported as "".
     */
    fun reportDesktopWidget(intent: Intent?) {
        if (!TouristModeManager.isAgreed()) {
            return
        }
        val data = intent?.data ?: return
        if (data.getQueryParameter("sourcePkg") != "com.evmerel.launcher2") {
            return
        }
        if (data.getQueryParameter("sourceType") != "zhuomianzujian") {
            return
        }
        val map = HashMap<String, String>()
        val appWidgetType = data.getQueryParameter("appWidgetType")
        map["module_cate"] = appWidgetType ?: ""
        DataReportUtils.traceDelayEvent("034|002|01|113", 1, map)
    }

    /**
     * When the intent has data, its query parameter decides, and it is false when absent. The
     * extra is consulted only when data is null. Opaque URIs throw on query access, so any
     * exception gives false.
     */
    fun isInsertScreenDisabled(): Boolean {
        return try {
            intent?.data?.getBooleanQueryParameter(
                "disableInsertScreen",
                false
            ) ?: intent?.getBooleanExtra("disableInsertScreen", false) ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Does nothing without a URL. Once the image is loaded, the view is marked ready and plays the
     * select animation if its page is current, or the unselect animation otherwise.
     */
    fun loadTabImageAsync(
        iconUrl: String?,
        lottieDrawable: Drawable?,
        isCurrentPage: Boolean,
        imageView: TabImageView
    ) {
        iconUrl ?: return
        ImagePreLoad.loadImageWithCallback(this, iconUrl, lottieDrawable, imageView) {
            imageView.setImageReady(true)
            if (!isCurrentPage) {
                imageView.playUnselectAnim()
            } else {
                imageView.playSelectAnim()
            }
        }
    }

    /**
     * A zero-saturation color matrix on a hardware layer paint renders the whole decor view in
     * greyscale. Failures are only printed.
     */
    fun applyGreyMode() {
        try {
            val paint = Paint()
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            paint.colorFilter = ColorMatrixColorFilter(matrix)
            window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True when the flag parsed from the status string is 5 or 6.
     */
    fun isUpgradablePackage(packageName: String?): Boolean {
        return parseApfFlag(packageName) == 5 || parseApfFlag(packageName) == 6
    }

    override fun isRequestingPermission(): Boolean {
        return permissionRequesting
    }

    /** The host's own guide over the home tab: the tourist tip at the mine tab. */
    override fun isGuideShowing(): Boolean = touristTipPopup?.isShowing == true

    /**
     * Attaches only when both the badge and its container exist.
     */
    fun showBadge(badge: VBadgeDrawable?, view: View?) {
        if (view != null && badge != null) {
            BadgeUtils.attachBadge(badge, view, 1)
        }
    }

    /**
     * A download may start when the status flag is 0, which also covers null and unparseable
     * strings, or when it is 5 or 6.
     */
    fun shouldCheckApf(packageName: String?): Boolean {
        return parseApfFlag(packageName) == 0 || isUpgradablePackage(packageName)
    }

    /**
     * Runs only for users who have not agreed, when the context is a PolicyDialogHost, and when no
     * tab or the home tab was requested. Counts 0 to 2 never show the dialog. From 3 on, the
     * stored count cycles 3 → 4 → 3, and the dialog shows at 3. So from the fourth visit it shows
     * on every other visit.
     */
    fun showPolicyIfNeededFromContext(context: Context) {
        if (TouristModeManager.isAgreed()) return
        if (context !is PolicyDialogHost) return
        val selectTab = intent?.getStringExtra("selectTab")
        if (selectTab == null || selectTab == "top") {
            // 获取当前弹框的展示次数
            val showCount = TopPreferences.getTopPagePolicyCount()
            if (showCount >= 3 && showCount % 2 != 0) {
                policyDialogState = SHOW_POLICY_NO_TITLE
                val title = getString(R.string.mini_top_vivo_policy_title)
                context.showPolicyDialog(title, POLICY_DIALOG_STEP_BY_RECOMMEND)
            }
            if (showCount + 1 == 5) {
                WorkerThread.post {
                    TopPreferences.saveTopPageShowPolicyCount(3)
                }
            } else {
                WorkerThread.post {
                    TopPreferences.saveTopPageShowPolicyCount(showCount + 1)
                }
            }
        }
    }

    /**
     * Key code 542 on key-up is consumed and scrolls the current page to the top; all other keys
     * pass through.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == 542) {
            when (MainPage.getPage(pager?.currentItem)) {
                MainPage.HomePage -> {
                    getTopFragment()?.scrollToTop(true)
                }

                MainPage.ClassifyPage -> {
                    getClassifyFragment()?.scrollToTop()
                }

                MainPage.HighQualityPage -> {
                    getHighQualityFragment()?.scrollRecyclerToTop()
                }

                MainPage.WelfarePage -> {
                    getWelfareFragment()?.scrollToTop(false, true)
                }

                MainPage.MinePage -> {
                    getMineFragment()?.scrollToTop()
                }

                else -> {}
            }
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Each ACTION_DOWN is also handed to the home and welfare fragments before the normal
     * dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            getTopFragment()?.onActivityTouch(ev)
            getWelfareFragment()?.onActivityTouch()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * False once initAfterPolicy has marked startup as initialized.
     */
    fun shouldRunStartupChecks(): Boolean {
        return !StartupStore.isStartupInitialized()
    }

    /**
     * A negative stored time means none has been saved. The current time is saved instead, so the
     * first call returns 0.
     */
    fun getTimeSinceFirstLaunch(): Long {
        var firstLaunchTime = UserPreferences.getFirstLaunchTime()
        if (firstLaunchTime < 0L) {
            firstLaunchTime = System.currentTimeMillis()
            UserPreferences.setFirstLaunchTime(firstLaunchTime)
        }
        return System.currentTimeMillis() - firstLaunchTime
    }

    /**
     * Two lists that are both null or empty count as unchanged. Different sizes, including null
     * against non-empty, count as changed. Equal sizes fall back to element equality. For example,
     * [1,2] vs [1,2] gives false, and [1] vs null gives true.
     */
    fun <T> isListChanged(newList: List<T>?, oldList: List<T>?): Boolean {
        if (newList.isNullOrEmpty() && oldList.isNullOrEmpty()) {
            return false
        }
        if (newList?.size != oldList?.size) {
            return true
        }
        return newList != oldList
    }

    /**
     * Whole weeks, truncated: 20 days gives 2, and 13 days gives 1.
     */
    fun getWeeksBetween(start: Long, end: Long): Long {
        return TimeUnit.MILLISECONDS.toDays(end - start) / 7
    }

    fun isMineTabSelected(): Boolean {
        return mineTabActive || (mineTabText?.isSelected == true)
    }

    /**
     * Builds the popup once and shows it under the mine tab icon, then schedules dismissal after 5
     * seconds. Dismissal clears the field, cancels the pending dismissal and refreshes the
     * full-mode bubble.
     */
    private fun showTouristBubble() {
        if (!ActivityUtils.isActivityAlive(this)) return
        if (touristTipPopup == null) {
            touristTipPopup = TipsPopupWindow(this).also {
                it.showText(getString(R.string.mini_tourist_bottom_tip))
                it.setAnchorGravity(85)
                it.setOnDismissListener {
                    touristTipPopup = null
                    handler.removeCallbacks(touristTipRunnable)
                    updateFullModeBubble()
                }
            }
        }
        touristTipPopup?.showAsDropDown(mineTabIcon, 0, 0)
        handler.postDelayed(touristTipRunnable, 5000L)
    }

    /**
     * True when the ticket id list differs from the stored one. The new list is then kept in
     * ticketIds until the mine tab is tapped.
     */
    fun hasTicketRedPoint(ticketRemind: TicketExpireRemindBean?): Boolean {
        val newTicketList = ticketRemind?.ticketIdList
        if (isListChanged(
                newTicketList,
                PreferencesManager.getMineTicketIds()
            )
        ) {
            ticketIds = newTicketList
            return true
        }
        return false
    }

    fun isWithinOneDay(duration: Long): Boolean {
        return duration <= 86400000L
    }

    /**
     * The VIP ticket list is checked before the activity list. When the ticket list changed, the
     * method returns before looking at activities, so only that list is stored in this call.
     */
    fun hasVipRedPoint(welfareRemind: WelfareRemindBean?): Boolean {
        val newVipList = welfareRemind?.vipTicketIdList
        if (isListChanged(
                newVipList,
                PreferencesManager.getWelfareVipTicketIds()
            )
        ) {
            vipTicketIds = newVipList
            return true
        }

        val newActivityList = welfareRemind?.activityIdList
        if (isListChanged(
                newActivityList,
                PreferencesManager.getWelfareVipActivityIds()
            )
        ) {
            activityIds = newActivityList
            return true
        }

        return false
    }

    fun isSymbolEngineEnabled(): Boolean {
        return SymbolEngine.getInstance().isEnabled()
    }

    /**
     * Ignored while finishing or destroyed, or when the pager or page is null. The jump is not
     * animated. fromClick is passed on as forceRefresh, so tapping an already selected tab scrolls
     * it to the top.
     */
    fun switchTab(page: MainPage?, fromClick: Boolean = false) {
        if (!isDestroyed && !isFinishing) {
            val viewPager = pager
            if (viewPager != null && page != null) {
                viewPager.setCurrentItem(MainPage.indexOfPage(page), false)
                updateTabSelection(page, fromClick)
            }
        }
    }

    /**
     * Runs only when the APF package is installed. It reads info.appInfo.versionCode from the
     * config JSON. When that is newer than the installed version, it prepares the updater and,
     * after 500 ms, downloads if lastPackageName allows it. The listener then keeps
     * lastPackageName current. JSON errors are only printed.
     */
    fun checkApfEngineUpdate(globalConfigBean: GlobalConfigBean) {
        if (PackageUtils.isPackageInstalled("com.vivo.apf", packageManager)) {
            try {
                val jsonObject = JSONObject(globalConfigBean.apfEngineDownloadInfo).getJSONObject("info")
                val versionCode = jsonObject.getJSONObject("appInfo").optLong("versionCode")
                if (versionCode > PackageUtils.getVersionCode(this, "com.vivo.apf")) {
                    ApfEngineUpdater.getInstance(applicationContext).prepare()
                    handler.postDelayed({
                        if (shouldCheckApf(lastPackageName)) {
                            VLog.d(logTag, "checkApfEngineUpdate downloadApp")
                            ApfEngineUpdater.getInstance(applicationContext)
                                .downloadApp(globalConfigBean.apfEngineDownloadInfo)
                            ApfEngineUpdater.getInstance(applicationContext).setListener(object : ApfUpdateListener {
                                override fun onStateChanged(state: String?) {
                                    VLog.d(logTag, "apf state $state")
                                    lastPackageName = state
                                }
                            })
                        }
                    }, 500L)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    fun isWelfareTabSelected(): Boolean =
        pager != null && pager?.currentItem == MainPage.indexOfPage(MainPage.WelfarePage)

    /**
     * Main start-up work. It registers the notification observer, runs the startup checks if they
     * have not run yet, counts launches up to 5, binds the APF service and sets the pager adapter.
     * Only then does it handle the tab intent, request config, sync the account, request red
     * points, reset daily records, pick the recommend avatar and collect the badge flow.
     */
    override fun onDetach() {
        NotificationObserver.register(this)
        if (shouldRunStartupChecks()) {
            initAfterPolicy()
        }
        WorkerThread.post {
            if (TopPreferences.getLaunchCount() < 5) {
                TopPreferences.setLaunchCount(TopPreferences.getLaunchCount() + 1)
            }
        }
        ApfServiceConnector.getInstance().bind(this)
        VivoDataReport.getInstance().manualReportBySDK("113")
        MiniPushSdk.initPush()
        // The adapter is set before handleSelectTabIntent, so switchTab has pages to move to.
        val adapter = MainPagerAdapter(this)
        pagerAdapter = adapter
        pager?.adapter = adapter
        handleSelectTabIntent()
        presenter?.requestGlobalConfig()
        AccountManager2.getInstance()?.setEnabled(true)?.sync(this, true)
        presenter?.requestRedPoints()
        // When the last record is not from today, both record slots and the count are reset on the
        // worker thread.
        if (!DateUtils.isToday(DailyRecordStore.getLastRecordTime())) {
            WorkerThread.post {
                DailyRecordStore.setFirstRecord(RecordInfo())
                DailyRecordStore.setSecondRecord(RecordInfo())
                DailyRecordStore.setRecordCount(0)
                DailyRecordStore.save()
            }
        }
        // A stored time of 0 means no rotation yet. The first avatar is used and the start time is
        // stored. Otherwise the index is whole weeks since then, modulo 6. For example, 20 days →
        // 2 → the third array entry, and 45 days → 6 → index 0.
        if (TopPreferences.getHomePageRecommendAvatarsTime() == 0L) {
            // 设置默认头像
            UpgradeState.stateCode = R.drawable.mini_top_item_recommend_avatar_1
            WorkerThread.post {
                TopPreferences.saveHomePageRecommendAvatarIndex(R.drawable.mini_top_item_recommend_avatar_1)
                TopPreferences.saveHomePageRecommendAvatarsTime(System.currentTimeMillis())
            }
        } else {
            // 按周轮换头像
            val index = abs(
                getWeeksBetween(TopPreferences.getHomePageRecommendAvatarsTime(), System.currentTimeMillis()).toInt()
            ) % 6
            val newAvatar = recommendAvatarIds.getOrNull(index)
            newAvatar?.let {
                UpgradeState.stateCode = it
                WorkerThread.post {
                    TopPreferences.saveHomePageRecommendAvatarIndex(it)
                }
            }
        }
        // Collects only while the activity is at least STARTED, and restarts the collection each
        // time it returns to that state.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                getAppViewModel().badgeNumberFlow.collect { number ->
                    showBadgeNumber(number)
                }
            }
        }
    }

    fun isWelfareTabActive(): Boolean {
        return welfareTabActive || (welfareTabText?.isSelected == true)
    }

    fun switchToTopTab() {
        switchTab(MainPage.HomePage)
    }

    fun restoreSystemBars() {
        WindowInsetsHelper.resetNavigationBar(this)
    }

    /**
     * One home policy dialog is reused through the weak reference while it exists. Agreeing starts
     * the app, clears tourist data, refreshes red points and runs onPolicyAgreed, plus an
     * activation report for one fixed sourceType. Rejecting calls onPolicyRejected. Back-key down
     * calls onPolicyDialogBack. Each event is reported with the caller's step.
     */
    override fun showPolicyDialog(title: String, step: Int) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        if (policyDialogRef?.get() == null) {
            val (sourcePkg, sourceType) = GameUtils.parseSource(intent)
            val dialog = DialogFactory.createHomePolicyDialog(this, title, object : PrivacyDialogListener {
                override fun onPositivePreClick() {
                    TouristModeManager.startup()
                    TouristDataManager.clear()
                    presenter?.requestRedPoints()
                    EventReporter.reportPopButton(sourceType, sourcePkg, true, 0, step)
                    onPolicyAgreed(1)
                    if (sourceType == "guanggaolianmenglahuo") {
                        ActivationReporter.reportActivation()
                    }
                }

                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
                        EventReporter.reportPopShow(sourceType, sourcePkg, 0, step)
                        onPolicyDialogBack()
                    }
                    return super.onKey(dialog, keyCode, event)
                }

                override fun onShow() {
                    EventReporter.reportPopShow(sourceType, sourcePkg, 0, step)
                }

                override fun onNegativePreClick() {
                    EventReporter.reportPopButton(sourceType, sourcePkg, false, 0, step)
                    onPolicyRejected()
                }

                override fun onDismiss() {
                    policyDialogRef?.clear()
                }
            })
            policyDialogRef = WeakReference(dialog)
        }
        policyDialogRef?.get()?.show()
    }

    /**
     * -1 in the config means no override.
     */
    fun applyOffscreenLimitFromConfig() {
        val mainOffscreenPageLimit = GlobalConfigManager.config.mainOffscreenPageLimit
        if (mainOffscreenPageLimit != -1) {
            setOffscreenPageLimit(mainOffscreenPageLimit)
        }
    }

    /**
     * Mirrors resumeTabAnimation. A Lottie drawable rewinds to frame 0 and stops. Preloaded images
     * play their unselect animation. Symbol drawables stop and have their frame set to -1.
     */
    fun stopTabAnimation(view: TabImageView?) {
        val selectedDrawable = view?.drawable
        if (selectedDrawable is LottieDrawable) {
            selectedDrawable.setProgress(0f)
            selectedDrawable.stop()
            return
        }
        if (ImagePreLoad.hasAllBottomBarIcons()) {
            view?.playUnselectAnim()
            return
        }
        if (isSymbolEngineEnabled()) {
            SymbolEngine.getInstance().stop(selectedDrawable)
            SymbolEngine.getInstance().setFrame(selectedDrawable, -1)
        }
    }

    /**
     * Selecting an already selected tab scrolls the classify page to the top only when
     * forceRefresh is set, which a tap does. The click label is refreshed in both cases.
     */
    fun updateSecondTab(isSelected: Boolean, forceRefresh: Boolean = false) {
        if (isSelected) {
            if (secondTabText?.isSelected == true) {
                if (forceRefresh) {
                    getClassifyFragment()?.scrollToTop()
                }
            } else {
                secondTabText?.isSelected = true
            }
            resumeTabAnimation(secondTabIcon)
        } else {
            stopTabAnimation(secondTabIcon)
            secondTabText?.isSelected = false
        }
        tabSecondLayout?.let { setClickLabel(it, R.string.talkback_click_tip_back2Top) }
    }

    /**
     * The primary text is null when the message is empty. The secondary text is set only when the
     * ticket list changed, and is otherwise left as it was.
     */
    fun updateRedPointTexts(message: RedPointMessage?) {
        getMainViewModel().setPrimaryText(message?.talneLix?.redPointMsg.takeIf { !it.isNullOrEmpty() })
        // 游戏券类型消息
        val ticketRemind = message?.ticketExpireRemindRedPoint
        if (hasTicketRedPoint(ticketRemind)) {
            getMainViewModel().setSecondaryText(ticketRemind?.redPointMsg.takeIf { !it.isNullOrEmpty() })
        }
    }

    /**
     * Requires agreement or tourist mode. It asks the APF service for game states when that
     * package is installed, and on API 33 and later requests notification permission after 2
     * seconds. It then marks startup as initialized so shouldRunStartupChecks turns false.
     */
    fun initAfterPolicy() {
        if (!TouristModeManager.isAgreed() && !TouristModeManager.isTouristMode()) {
            return
        }
        if (PackageUtils.isPackageInstalled("com.vivo.apf", packageManager)) {
            presenter?.requestBatchGameStatus()
        }
        if (Build.VERSION.SDK_INT >= 33) {
            handler.postDelayed({
                requestNotificationPermission()
            }, 2000L)
        }
        WorkerThread.post {
            StartupStore.markStartupInitialized()
        }
    }

    /**
     * When the base class lets the activity intercept, back is handled per page. On home, it first
     * lets the fragment consume it, then selects the first sub-tab if configured, and only then
     * leaves. Classify lets its fragment handle back. High quality and mine return to home.
     * Welfare leaves only for one fixed source and type, and returns to home otherwise.
     */
    override fun onBackPressed() {
        if (interceptBackPressed()) {
            when (MainPage.getPage(pager?.currentItem)) {
                MainPage.HomePage -> {
                    val topFragment = getTopFragment()
                    if (topFragment != null && topFragment.handleBackPressed() == false) {
                        // 返回选中第一个tab
                        if (GlobalConfigManager.isBackSelectFirstTab) {
                            if (getTopFragment()?.isFirstTabSelected() == false) {
                                getTopFragment()?.selectFirstTab()
                                return
                            }
                        }
                        super.onBackPressed()
                    }
                }

                MainPage.ClassifyPage -> {
                    getClassifyFragment()?.handleBack()
                }

                MainPage.HighQualityPage, MainPage.MinePage -> {
                    switchTab(MainPage.HomePage)
                }

                MainPage.WelfarePage -> {
                    if (intent?.getStringExtra("sourcePkg") == "com.vivo.hybrid" && intent?.getStringExtra(
                            "sourceType"
                        ) == "ad_privilege_tip"
                    ) {
                        super.onBackPressed()
                    } else {
                        switchTab(MainPage.HomePage)
                    }
                }

                else -> {
                    super.onBackPressed()
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Each tab tap switches with fromClick = true and reports the click. The mine and welfare taps
     * also persist the id lists that raised their red points and clear the pending fields, so
     * those lists count as seen.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.lly_tab_mine -> {
                switchTab(MainPage.MinePage, true)
                val map = HashMap<String, String>()
                // toString on a null badge text reports the string "null".
                map["redpoint_num_in"] = mineBadge?.getNumberText().toString()
                val type = getRedPointType()
                if (type.isNotEmpty()) map["me_red_type"] = type
                DataReportUtils.reportTraceImmediate("010|001|01|113", 1, map, null, true)
                val list = ticketIds
                if (!list.isNullOrEmpty()) {
                    WorkerThread.post {
                        PreferencesManager.saveMineTicketIds(list)
                    }
                    ticketIds = null
                }
            }

            R.id.lly_tab_second -> {
                switchTab(MainPage.ClassifyPage, true)
                DataReportUtils.reportTraceImmediate("032|001|01|113", 1, null, null, true)
            }

            R.id.lly_tab_third -> {
                switchTab(MainPage.HighQualityPage, true)
                val map = HashMap<String, String>()
                map["bus_icon_type"] = if (isOutOfBoxIcon) "0" else "1"
                map["icon_type"] = if (!isMarketIcon) "0" else "1"
                DataReportUtils.reportTraceImmediate("030|003|01|113", 1, map, null, true)
            }

            R.id.lly_tab_top -> {
                switchTab(MainPage.HomePage, true)
                DataReportUtils.reportTraceImmediate("001|006|01|113", 1, null, null, true)
            }

            R.id.lly_tab_welfare -> {
                switchTab(MainPage.WelfarePage, true)
                val map = HashMap<String, String?>()
                if (!welfareBadge?.getNumberText().isNullOrEmpty()) {
                    map["fl_type"] = welfareBadge?.getNumberText()
                }
                DataReportUtils.reportTraceImmediate("026|002|01|113", 1, map, null, true)
                val vipList = vipTicketIds
                if (!vipList.isNullOrEmpty()) {
                    WorkerThread.post {
                        PreferencesManager.saveWelfareVipTicketIds(vipList)
                    }
                    vipTicketIds = null
                }
                val activityList = activityIds
                if (!activityList.isNullOrEmpty()) {
                    WorkerThread.post {
                        PreferencesManager.saveWelfareVipActivityIds(activityList)
                    }
                    activityIds = null
                }
            }

            else -> {}
        }
    }

    /**
     * The create time is taken before super so it covers the base class's setup. The policy flag
     * is restored from the bundle, and home data and recommend words start loading at once.
     */
    override fun onCreate(bundle: Bundle?) {
        LaunchTimeRecorder.setCreateTime(System.nanoTime())
        super.onCreate(bundle)
        applyFullScreenMode()
        applyStatusBarStyle()
        actionBar?.hide()
        firstLaunch = true
        // 恢复保存的弹框显示状态
        if (bundle != null && bundle.getInt(KEY_SHOW_POLICY_DIALOG_FLAG) == SHOW_POLICY_NO_TITLE) {
            policyDialogState = SHOW_POLICY_NO_TITLE
        }
        getTopViewModel().fetchData(false, null)
        getTopViewModel().getHomePageRecommendWords()
        reportDesktopWidget(intent)
    }

    /**
     * The page callback is unregistered before super. Then dialogs, the observer, the APF service,
     * the handler callbacks, download caches, package state flows and the updater are released,
     * and the tourist tip is dismissed and dropped.
     */
    override fun onDestroy() {
        pager?.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
        FpsMonitor.release()
        dismissPolicyDialog()
        dismissStartupDialog()
        NotificationObserver.unregister(this)
        ApfServiceConnector.getInstance().unbind()
        handler.removeCallbacksAndMessages(null)
        VivoDataReport.getInstance().manualReportBySDK("113")
        DownloadDedup.clear()
        ApfFloatBallManager.release()
        DownloadTaskCache.getInstance().clear()
        PackageStatusManager.clearStateFlows()
        ApfEngineUpdater.getInstance(applicationContext).release()
        touristTipPopup?.dismiss()
        touristTipPopup = null
        ResourceRecycler.release()
        ImagePreLoad.cancelAll()
    }

    /**
     * The new intent's tab extras are handled and its widget source is reported.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSelectTabIntent()
        reportDesktopWidget(intent)
    }

    /**
     * The saved page index is missing (0) if the bundle was cleared for size. Both the icon config
     * and the page switch are posted to the pager, so they run after the restore pass returns.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val state = savedInstanceState.getInt("current_pager")
        val config = AppPreferences.getGlobalConfigBean()
        pager?.post {
            applyGlobalConfig(config, true)
            switchTab(MainPage.getPage(state))
        }
    }

    /**
     * Red points refresh on every resume for agreed, non-tourist users. Without the APF package,
     * the installed-game list is emptied and the cache flag is turned off if it was on.
     */
    override fun onResume() {
        super.onResume()
        if (!TouristModeManager.isTouristMode() && TouristModeManager.isAgreed()) {
            presenter?.requestRedPoints()
        }
        if (PackageUtils.isPackageInstalled("com.vivo.apf", packageManager)) {
            presenter?.loadInstalledGames(firstLaunch)
            firstLaunch = false
        } else {
            CommonHybridDataModel.installedGames = ArrayList()
            if (CommonPreferencesManager.isCacheEnabled()) {
                WorkerThread.post {
                    CommonPreferencesManager.setCacheEnabled(false)
                }
            }
        }
        WorkerThread.post {
            PackageStatusManager.continueAllJob()
        }
        VivoDataReport.getInstance().manualReportBySDK("113")
    }

    /**
     * A bundle above 200 KB is cleared first. The page index and policy flag are put afterwards,
     * so those two always survive.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (getBundleSize(outState) > 200 * 1024) { //200K
            outState.clear()
        }
        pager?.let {
            outState.putInt("current_pager", it.currentItem)
        }
        outState.putInt(KEY_SHOW_POLICY_DIALOG_FLAG, policyDialogState)
    }

    /**
     * The tourist privacy event opens the home policy dialog with step 9.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowTouristPrivacyComplianceDialog(event: TouristPrivacyEvent?) {
        event ?: return
        val title = getString(R.string.mini_vivo_policy_title4)
        showPolicyDialog(title, 9)
    }

    /**
     * Switches to the classify page, then posts a sub-page event for index 0 and the classify
     * target.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchClassifyEvent(event: DispatchEvent?) {
        if (event == null) return
        switchTab(MainPage.ClassifyPage)
        EventBusUtils.postEvent(SwitchPageEvent(0))
        EventBusUtils.postEvent(SwitchClassifyEvent(event.getTarget()))
    }

    /**
     * A negative sub-tab leaves the sub-page as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitchPageEvent(event: ModuleEvent?) {
        if (event == null) return
        switchTab(MainPage.getPage(event.getPage()))
        if (event.getSubTab() >= 0) {
            EventBusUtils.postEvent(SwitchPageEvent(event.getSubTab()))
        }
    }

    /**
     * Runs the launch statistics once, on the first focus gain while StatsCounter is enabled, and
     * then disables it. Nanosecond differences are divided by 1000000 to give milliseconds. A
     * restart adds its focus delay to lastDuration, measured from resumeTime when set and from the
     * restart time otherwise.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            if (StatsCounter.enabled) {
                if (LaunchTimeRecorder.getRestartTime() == 0L && StatsCounter.launchCount > 0L) {
                    StatsCounter.launchTime = System.nanoTime()
                    StatsCounter.backgroundTime =
                        (StatsCounter.launchTime - StatsCounter.launchCount) / 1000000
                } else if (LaunchTimeRecorder.getRestartTime() > 0L) {
                    LaunchTimeRecorder.setFocusTime(System.nanoTime())
                    if (StatsCounter.resumeTime == 0L) {
                        StatsCounter.lastDuration =
                            StatsCounter.lastDuration +
                                    (LaunchTimeRecorder.getFocusTime() - LaunchTimeRecorder.getRestartTime()) / 1000000
                    } else {
                        StatsCounter.lastDuration =
                            StatsCounter.lastDuration +
                                    (LaunchTimeRecorder.getFocusTime() - StatsCounter.resumeTime) / 1000000
                    }
                }
                // Unread message types are read on the IO dispatcher and joined as card types.
                // Once the launch mode is reported, the cold-start flag is recorded and cleared.
                lifecycleScope.launch(Dispatchers.IO) {
                    val typeList =
                        MessageRepository.getInstance(this@MainActivity).getUnreadMessageTypes()
                            .joinToString(",") {
                                MessageTrack.mapMsgTypeToCardType(it)
                            }

                    LaunchReportHelper.reportLaunchMode(intent, typeList) {
                        GameCenterApplication.setLastStartFlag(
                            GameCenterApplication.isColdStart()
                        )
                        GameCenterApplication.setColdStart(false)
                    }
                }

                StatsCounter.enabled = false
            }
        }
    }

    /**
     * A null tab type does nothing. The request is also dropped when the intent disables it or the
     * user has not agreed. It is shown 500 ms later, only if the activity is still alive.
     */
    override fun requestInsertScreen(tabType: Int?) {
        if (tabType != null) {
            if (isInsertScreenDisabled()) {
                return
            }
            if (!TouristModeManager.isAgreed()) {
                return
            }
            handler.postDelayed({
                if (ActivityUtils.isActivityAlive(this)) {
                    InsertScreenManager.show(tabType, this)
                }
            }, 500L)
        }
    }

    /**
     * Priority for the mine badge: an unread count above 0 shows the formatted count. Otherwise, a
     * selected mine tab hides the badge. Otherwise a tab message shows, then a changed ticket list
     * with a message, and otherwise the badge is hidden.
     */
    fun updateMineRedPoint(message: RedPointMessage?) {
        redPointMessage = message
        val count = getAppViewModel().unreadCount()
        // 是否显示tab小红点
        if (count > 0) {
            mineBadge?.setNumberText(BadgeFormatter.formatBadgeCount(count))
            showBadge(
                mineBadge, mineBadgeContainer
            )
        } else {
            if (isMineTabSelected()) {
                hideBadge(mineBadgeContainer)
            } else {
                val tabPointMsg = message?.talneLix?.tabPointMsg
                if (!tabPointMsg.isNullOrEmpty()) {
                    mineBadge?.setNumberText(tabPointMsg)
                    showBadge(
                        mineBadge, mineBadgeContainer
                    )
                } else {
                    val ticketRemind = message?.ticketExpireRemindRedPoint
                    // 显示游戏券类型消息
                    if (!ticketRemind?.redPointMsg.isNullOrEmpty() && hasTicketRedPoint(ticketRemind)) {
                        mineBadge?.setNumberText(ticketRemind?.redPointMsg)
                        showBadge(mineBadge, mineBadgeContainer)
                    } else {
                        hideBadge(mineBadgeContainer)
                    }
                }
            }
        }
    }

    fun updateFullModeBubble() {
        if (!ActivityUtils.isActivityAlive(this)) return
        fullModeBubble?.visibility = if (TouristModeManager.isTouristMode()) View.VISIBLE else View.GONE
    }

    /**
     * While the welfare tab is active, its badge stays hidden. A payload without welfareRemind
     * leaves the badge as it is. A non-empty red-point message takes the red-point path, and an
     * empty one the banner path.
     */
    fun updateWelfareRedPoints(message: RedPointMessage?) {
        if (isWelfareTabActive()) {
            hideBadge(
                welfareBadgeContainer
            )
            return
        }
        val welfareRemind = message?.welfareRemind ?: return
        if (!welfareRemind.redPointMsg.isNullOrEmpty()) {
            updateWelfareRedPoint(welfareRemind)
        } else {
            updateWelfareBadgeByBanner(welfareRemind)
        }
    }

    /**
     * Shows one of three icon modes, both selected and unselected. Out-of-box swaps between its
     * select and unselect images. Market keeps its image and shows a background only while
     * selected. The regular icon plays or stops its tab animation.
     */
    fun updateHighQualityTab(isSelected: Boolean, forceRefresh: Boolean = false) {
        if (isSelected) {
            if (highQualityTabText?.isSelected == true) {
                if (forceRefresh) {
                    getHighQualityFragment()?.scrollRecyclerToTop()
                }
            } else {
                highQualityTabText?.isSelected = true
            }
            if (isOutOfBoxIcon) {
                outOfBoxIcon?.visibility = View.VISIBLE
                outOfBoxIcon?.setImageResource(R.drawable.mini_hq_out_of_box_select_pic)
                marketIcon?.visibility = View.INVISIBLE
                marketIcon?.background = null
                highQualityTabIcon?.visibility = View.INVISIBLE
            } else {
                outOfBoxIcon?.visibility = View.INVISIBLE
                if (isMarketIcon) {
                    marketIcon?.visibility = View.VISIBLE
                    marketIcon?.setBackgroundResource(R.drawable.mini_bg_icon_market)
                    highQualityTabIcon?.visibility = View.INVISIBLE
                } else {
                    marketIcon?.visibility = View.INVISIBLE
                    marketIcon?.background = null
                    highQualityTabIcon?.visibility = View.VISIBLE
                    resumeTabAnimation(highQualityTabIcon)
                }
            }
        } else {
            if (isOutOfBoxIcon) {
                outOfBoxIcon?.visibility = View.VISIBLE
                outOfBoxIcon?.setImageResource(R.drawable.mini_hq_out_of_box_unselect_pic)
                marketIcon?.visibility = View.INVISIBLE
                marketIcon?.background = null
                highQualityTabIcon?.visibility = View.INVISIBLE
                highQualityTabText?.isSelected = false
            } else {
                outOfBoxIcon?.visibility = View.INVISIBLE
                if (isMarketIcon) {
                    marketIcon?.visibility = View.VISIBLE
                    marketIcon?.background = null  // 切换其他tab时移除背景
                    highQualityTabIcon?.visibility = View.INVISIBLE
                    highQualityTabText?.isSelected = false
                } else {
                    marketIcon?.visibility = View.INVISIBLE
                    marketIcon?.background = null
                    stopTabAnimation(highQualityTabIcon)
                    highQualityTabIcon?.visibility = View.VISIBLE
                    highQualityTabText?.isSelected = false
                }
            }
        }
        tabThirdLayout?.let { setClickLabel(it, R.string.talkback_click_tip_back2Top) }
    }

    /**
     * Hides only a badge already attached at top-end to this container. A container without one is
     * left alone.
     */
    fun hideBadge(view: View?) {
        if (view == null) {
            return
        }
        val badge = BadgeUtils.getBadgeDrawable(Gravity.TOP or Gravity.END, view)
        if (badge != null) {
            BadgeUtils.hideBadge(badge, view, 1)
        }
    }

    /**
     * On rejection, home goes back to its first sub-tab, and welfare and mine return to home. The
     * icons and home tabs are then reloaded.
     */
    override fun onPolicyRejected() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        when (MainPage.getPage(pager?.currentItem)) {
            MainPage.HomePage -> {
                getTopFragment()?.selectFirstTab()
            }

            MainPage.WelfarePage -> {
                switchTab(MainPage.HomePage)
            }

            MainPage.MinePage -> {
                switchTab(MainPage.HomePage)
            }

            else -> {}
        }
        initTopIcons()
        getTopFragment()?.refreshTabs()
    }

    /**
     * Selecting the mine tab hides its badge unless there are unread items. Reselecting with
     * forceRefresh scrolls the mine page to the top.
     */
    fun updateMineTab(isSelected: Boolean, forceRefresh: Boolean = false) {
        if (isSelected) {
            mineTabActive = true
            if (getAppViewModel().unreadCount() <= 0) {
                hideBadge(mineBadgeContainer)
            }
            if (mineTabText?.isSelected == true) {
                if (forceRefresh) {
                    getMineFragment()?.scrollToTop()
                }
            } else {
                mineTabText?.isSelected = true
            }
            resumeTabAnimation(mineTabIcon)
        } else {
            mineTabActive = false
            stopTabAnimation(mineTabIcon)
            mineTabText?.isSelected = false
        }
        tabMineLayout?.let { setClickLabel(it, R.string.talkback_click_tip_back2Top) }
    }

    /**
     * Records when the theme is applied, as part of the launch timing.
     */
    override fun setTheme(resid: Int) {
        LaunchTimeRecorder.setThemeTime(System.nanoTime())
        super.setTheme(resid)
    }

    /**
     * Selects exactly one tab and deselects the other four. Only the selected tab receives
     * fromClick. An unmatched page changes nothing.
     */
    fun updateTabSelection(page: MainPage, fromClick: Boolean) {
        when (page) {
            MainPage.HomePage -> {
                updateTopTab(true, fromClick)
                updateSecondTab(false)
                updateHighQualityTab(false)
                updateWelfareTab(false)
                updateMineTab(false)
            }

            MainPage.ClassifyPage -> {
                updateTopTab(false)
                updateSecondTab(true, fromClick)
                updateHighQualityTab(false)
                updateWelfareTab(false)
                updateMineTab(false)
            }

            MainPage.HighQualityPage -> {
                updateTopTab(false)
                updateSecondTab(false)
                updateHighQualityTab(true, fromClick)
                updateWelfareTab(false)
                updateMineTab(false)
            }

            MainPage.WelfarePage -> {
                updateTopTab(false)
                updateSecondTab(false)
                updateHighQualityTab(false)
                updateWelfareTab(true, fromClick)
                updateMineTab(false)
            }

            MainPage.MinePage -> {
                updateTopTab(false)
                updateSecondTab(false)
                updateHighQualityTab(false)
                updateWelfareTab(false)
                updateMineTab(true, fromClick)
            }

            else -> {}
        }
    }

    // 首次切页后延迟放开预加载
    private fun schedulePreload() {
        // ViewPager2 uses -1 for its default limit. Only in that case, and only if the activity is
        // at least STARTED 800 ms later, is the limit raised to 4. A limit set from the config is
        // left as it is.
        if (pager?.offscreenPageLimit == -1) {
            pager?.postDelayed({
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    setOffscreenPageLimit(4)
                    VLog.d(logTag, "Preload enabled: Current position is ${pager?.currentItem}")
                }
            }, 800L)
        }
    }

    /**
     * In tourist mode, visiting the mine page asks for policy agreement with step 4.
     */
    private fun showMinePage() {
        if (TouristModeManager.isTouristMode() && ActivityUtils.isActivityAlive(this)) {
            val title = getString(R.string.mini_vivo_policy_title2)
            showPolicyDialog(title, POLICY_DIALOG_STEP_BY_VISIT)
        }
    }

    /**
     * A positive count is stored and shown as formatted badge text. A count of 0 or less hides the
     * badge only if the last count was positive. MineBadgeEvent is posted in both cases.
     */
    private fun showBadgeNumber(num: Int) {
        VLog.d(logTag, "badgeNumber $num")
        if (num > 0) {
            badgeNumber = num
            mineBadge?.setNumberText(BadgeFormatter.formatBadgeCount(num))
            showBadge(
                mineBadge, mineBadgeContainer
            )
            EventBusUtils.postEvent(MineBadgeEvent())
        } else {
            if (badgeNumber > 0) {
                hideBadge(mineBadgeContainer)
            }
            badgeNumber = 0
            EventBusUtils.postEvent(MineBadgeEvent())
        }
    }

    /**
     * Back on the policy dialog returns the welfare and mine pages to home; other pages stay.
     */
    override fun onPolicyDialogBack() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        when (MainPage.getPage(pager?.currentItem)) {
            MainPage.WelfarePage -> switchTab(MainPage.HomePage)
            MainPage.MinePage -> switchTab(MainPage.HomePage)
            else -> {}
        }
    }

    /**
     * Deselecting the top tab also recolours its symbol drawable to the unselected text colour
     * when the symbol engine is on. Reselecting with forceRefresh scrolls home to the top.
     */
    fun updateTopTab(isSelected: Boolean, forceRefresh: Boolean = false) {
        if (isSelected) {
            if (topTabText?.isSelected == true) {
                if (forceRefresh) {
                    getTopFragment()?.scrollToTop(true)
                }
            } else {
                topTabText?.isSelected = true
            }
            resumeTabAnimation(topTabIcon)
        } else {
            if (isSymbolEngineEnabled()) {
                SymbolEngine.getInstance().setColor(
                    topTabIcon?.drawable,
                    0,
                    DisplayUtils.getColor(R.color.mini_main_tab_unselect_text_color)
                )
            }
            stopTabAnimation(topTabIcon)
            topTabText?.isSelected = false
        }
        tabTopLayout?.let { setClickLabel(it, R.string.talkback_click_tip_back2Top) }
    }

    private fun switchToTouristMode() {
        TouristModeManager.enterTouristMode()
    }

    /**
     * Selecting the welfare tab hides its badge. A pending consume red point is persisted as shown
     * and the flag is reset, so it does not appear again.
     */
    fun updateWelfareTab(isSelected: Boolean, forceRefresh: Boolean = false) {
        if (isSelected) {
            welfareTabActive = true
            hideBadge(welfareBadgeContainer)
            if (welfareTabText?.isSelected == true) {
                if (forceRefresh) {
                    getWelfareFragment()?.scrollToTop(false, true)
                }
            } else {
                welfareTabText?.isSelected = true
            }
            resumeTabAnimation(welfareTabIcon)
            if (welfareConsumePending) {
                WorkerThread.post {
                    UserPreferences.setWelfareConsumeShown(true)
                }

                welfareConsumePending = false
            }
        } else {
            welfareTabActive = false
            stopTabAnimation(welfareTabIcon)
            welfareTabText?.isSelected = false
        }
        tabWelfareLayout?.let { setClickLabel(it, R.string.talkback_click_tip_back2Top) }
    }

    /**
     * Accepts only "package,number" with the APF package name first, and returns the number. Null,
     * other shapes, other packages and non-numeric parts give 0.
     */
    fun parseApfFlag(packageName: String?): Int {
        try {
            val parts = packageName?.split(",")
            if (!CollectionUtils.isEmpty(parts) && parts != null && parts.size == 2 && parts[0] == "com.vivo.apf") {
                return parts[1].toInt()
            }
        } catch (e: Exception) {
        }
        return 0
    }

    fun getClassifyFragment(): FindGameFragment? {
        val index = MainPage.indexOfPage(MainPage.ClassifyPage)
        val fragment = supportFragmentManager.findFragmentByTag("f${index}")
        return fragment as? FindGameFragment
    }

    /**
     * Runs when the home page is selected. Without agreement or tourist mode, the startup dialog
     * shows. Otherwise the recurring check runs once, and the flag is flipped before the call.
     */
    private fun showTopTabPage() {
        StartupMonitor.onHomeSelected()
        if (!TouristModeManager.isAgreed() && !TouristModeManager.isTouristMode()) {
            showPolicyDialogForStartup()
        } else if (policyDialogState == SHOW_POLICY_TITLE) {
            policyDialogState = SHOW_POLICY_NO_TITLE
            showPolicyIfNeededFromContext(this)
        }
    }

    private fun dismissStartupDialog() {
        startupDialogRef?.get()?.dismiss()
        startupDialogRef?.clear()
    }

    private fun getAppViewModel(): AppViewModel = appViewModel

    /**
     * Marks the request as in progress. Either result clears permissionRequesting.
     */
    private fun requestNotificationPermission() {
        val permissions = arrayOf("android.permission.POST_NOTIFICATIONS")
        permissionRequesting = true
        PermissionManager.createHelper(this).setPermissionGroup(permissions)
            .setGrantedCallback(object : ResultCallback<List<String>> {
                override fun onResult(result: List<String>) {
                    permissionRequesting = false
                }
            })
            .setDeniedCallback(object : ResultCallback<List<String>> {
                override fun onResult(result: List<String>) {
                    permissionRequesting = false
                }
            })
            .request()
    }

    /**
     * The bottom inset comes from the navigation-bar insets on API 30 and later, from system
     * window insets on 29, and from stable insets before that. The insets are returned unconsumed.
     */
    private fun onApplyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = if (Build.VERSION.SDK_INT >= 30) {
            insets.toWindowInsets()?.getInsets(WindowInsets.Type.navigationBars())?.bottom ?: 0
        } else if (Build.VERSION.SDK_INT >= 29) {
            insets.systemWindowInsets.bottom
        } else {
            insets.stableInsetBottom
        }

        if (bottom != navBarHeight) {
            updateBottomPadding(bottom)
        }

        return insets
    }

    /**
     * Stores each package status string in lastPackageName, which shouldCheckApf reads. The other
     * callbacks only log.
     */
    class PackageStatusCallback(private val hostRef: MainActivity) :
        PackageStatusListener {
        override fun onPackageStatusChanged(info: String?) {
            VLog.d(hostRef.logTag, "onPackageStatusChanged info $info")
            hostRef.lastPackageName = info
        }

        override fun onDownloadProgress(info: String?) {
            VLog.d(hostRef.logTag, "onUpdateDownloadProgress info $info")
        }

        override fun onPackageEvent(info: String?) {
            VLog.d(hostRef.logTag, "onForbidNet info $info")
        }

        override fun onQueryPackageStatus(info: String?) {
            VLog.d(hostRef.logTag, "onQueryPackageStatus info $info")
        }
    }

    /**
     * Clears permissionRequesting and logs the result, like the inline callbacks in
     * requestNotificationPermission.
     */
    class PermissionGrantedCallback(private val hostRef: MainActivity) :
        ResultCallback<List<String>> {
        override fun onResult(data: List<String>) {
            hostRef.permissionRequesting = false
            VLog.d(hostRef.logTag, "POST_NOTIFICATIONS onGranted")
        }
    }

    class PermissionDeniedCallback(private val hostRef: MainActivity) :
        ResultCallback<List<String>> {
        override fun onResult(data: List<String>) {
            hostRef.permissionRequesting = false
            VLog.d(hostRef.logTag, "POST_NOTIFICATIONS onDenied")
        }
    }

    /**
     * Policy dialog listener carrying the configuration's id, name, type and trigger source for
     * reporting. Each button first starts the app through AppInitializer. Its completion then
     * agrees (onPolicyAgreed with confType), skips (tourist mode plus the bubble) or exits (home
     * tab plus the bubble).
     */
    class DialogCallback(
        private val confId: String,
        private val confName: String,
        private val confType: Int,
        private val triggerSource: Int,
        private val hostRef: MainActivity,
    ) : PrivacyDialogListener {
        override fun onShow() {
            EventReporter.reportPopTrigger(confId, confName, confType, triggerSource)
        }

        override fun onPositivePreClick() {
            TouristModeManager.startup()
            EventReporter.reportPopButton(confId, confName, true, confType, triggerSource)
            AppInitializer.start(
                hostRef.application,
                hostRef.intent,
                self@ {
                    proceedAndRefresh(hostRef, confType)
                })
            if ("guanggaolianmenglahuo" == confId) {
                ActivationReporter.reportActivation()
            }
            // A dpTarget extra is submitted after agreement, and any failure there is swallowed.
            try {
                val dpTarget = hostRef.intent?.getStringExtra("dpTarget")
                if (dpTarget != null) {
                    RequestSender.submitByContext(hostRef, dpTarget)
                }
            } catch (e: Exception) {
            }
        }

        override fun onNegativePreClick() {
            VivoDataReport.getInstance().manualReportBySDK("113")
            EventReporter.reportPopButton(confId, confName, false, confType, triggerSource)
            AppInitializer.start(
                hostRef.application,
                hostRef.intent
            ) {
                skipAndRefresh(hostRef)
            }
        }

        /**
         * Clears the activity's startup dialog reference, so the next startup request builds a new
         * dialog.
         */
        override fun onDismiss() {
            hostRef.startupDialogRef?.clear()
        }

        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            when (keyCode) {
                // Only BACK's down event starts the exit path; every key returns the result of super.
                KeyEvent.KEYCODE_BACK -> if (event?.action == KeyEvent.ACTION_DOWN) {
                    VivoDataReport.getInstance().manualReportBySDK("113")
                    EventReporter.reportPopShow(confId, confName, confType, triggerSource)
                    AppInitializer.start(
                        hostRef.application,
                        hostRef.intent
                    ) {
                        exitAndRefresh(hostRef)
                    }
                }
            }
            return super.onKey(dialog, keyCode, event)
        }

        companion object {
            private fun skipAndRefresh(hostRef: MainActivity) {
                hostRef.switchToTouristMode()
                hostRef.showTouristBubble()
            }

            private fun proceedAndRefresh(hostRef: MainActivity, confType: Int) {
                hostRef.onPolicyAgreed(confType)
            }

            private fun exitAndRefresh(hostRef: MainActivity) {
                hostRef.switchToTopTab()
                hostRef.showTouristBubble()
            }
        }
    }

    /**
     * Collects the download badge count and shows it through showBadgeNumber.
     */
    private suspend fun observeBadgeCount() {
        val appViewModelInner = appViewModel ?: return
        appViewModelInner.getDownloadBadgeCount()?.collect {
            showBadgeNumber(it)
        }
    }
}
