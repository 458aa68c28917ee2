/*
 * Drives the settings screen: initView binds the layout's rows and switches, initData and onResume
 * load data and reveal rows, and onClick routes every row tap by view id. Most switches store
 * their preference straight away on a worker thread. The game hanging, volume and vibration
 * switches instead pass the change to SettingPresent, whose SettingView callbacks show a toast,
 * record the confirmed state or roll the switch back. Padding, text sizes and row heights adapt to
 * large and folding screens when the views are built and again on each configuration change.
 * Login, logout and real-name events arrive through EventBus between registration in initData and
 * unregistration in onDestroy.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope

import com.torviria.core.utils.VResUtils
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.RealNameInfo
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import com.vivo.minigamecenter.core.bean.GlobalConfigBean
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModel
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModelHolder
import com.vivo.minigamecenter.core.common.viewmodel.BadgeCounts
import com.vivo.minigamecenter.core.util.NavigationBarLifecycleObserver
import com.vivo.minigamecenter.page.realname.RealNameInfoEvent
import com.vivo.minigamecenter.page.realname.RealNameManager
import com.vivo.minigamecenter.page.realname.RealNameReporter
import com.vivo.minigamecenter.push.MiniPushSdk
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.utils.SettingPreferences
import com.vivo.minigamecenter.widgets.header.MiniHeaderView2

import accessibility.AccessibilityUtils

import account.AccountManager
import account.LoginEvent
import account.LoginHelper
import account.LogoutEvent

import apf.ApfEngineUpgrader

import badge.NotificationBadge

import cache.CacheDownloadManager

import drawable.HighlightDrawable

import engine.PlatformUpgradeHelper

import extensions.addPressAnimation
import extensions.scaleSize
import extensions.setClickBackground

import kotlinx.coroutines.launch

import login.LoginCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import platform.PlatformManager

import app.router.VRouter

import com.vivo.minigamecenter.routerapi.solution.navigation

import screen.MultiWindowUtils
import screen.ScreenAdapter

import tools.ConfigManager
import tools.DeviceUtils
import tools.PackageUtils
import tools.PlatformChecker
import tools.ResourceUtils
import tools.StatusBarUtils
import tools.WorkerExecutor

import upgrade.UpgradeManager

/**
 * Implements SettingView so SettingPresent, created in createPresenter, can send results back to
 * this screen. Implements View.OnClickListener so one onClick handles the taps of every row that
 * initView registers.
 */
class SettingActivity : BaseMVPActivity<SettingPresent>(), SettingView, View.OnClickListener {
    private var scrollView: NestedScrollView? = null
    private var headerView: MiniHeaderView2? = null
    private var messageLayout: LinearLayout? = null
    private var desktopLayout: LinearLayout? = null
    private var recommendLayout: LinearLayout? = null
    private var hangingLayout: LinearLayout? = null
    private var hangingDesc: MiniGameTextView? = null
    private var hangingSwitch: VLoadingMoveBoolButton? = null
    private var volumeLayout: LinearLayout? = null
    private var volumeDesc: MiniGameTextView? = null
    private var volumeSwitch: VLoadingMoveBoolButton? = null
    private var vibrateLayout: LinearLayout? = null
    private var vibrateDesc: MiniGameTextView? = null
    private var vibrateSwitch: VLoadingMoveBoolButton? = null
    private var updateLayout: LinearLayout? = null
    private var aboutLayout: RelativeLayout? = null
    private var monitorLayout: ViewGroup? = null
    private var faqLayout: RelativeLayout? = null
    private var realNameLayout: ConstraintLayout? = null
    private var realNameLabel: TextView? = null
    private var realNameValue: TextView? = null
    private var realNameExplain: View? = null
    private var cacheSizeLayout: LinearLayout? = null
    private var platformUpdateLayout: LinearLayout? = null
    private var engineUpdateLayout: LinearLayout? = null
    private var downloadLayout: LinearLayout? = null
    private var userInfoLayout: RelativeLayout? = null
    private var thirdInfoLayout: RelativeLayout? = null
    private var weeklyReportSwitch: VLoadingMoveBoolButton? = null
    private var desktopSwitch: VLoadingMoveBoolButton? = null
    private var cacheSwitch: VLoadingMoveBoolButton? = null
    private var recommendSwitch: VLoadingMoveBoolButton? = null
    private var appVersionText: TextView? = null
    private var platformVersionText: TextView? = null
    private var engineVersionText: TextView? = null
    private var cacheSizeText: TextView? = null
    private var clearCacheDialog: d_2? = null
    private var engineDivider: View? = null
    private var hangingDivider: View? = null
    private var bottomSpace: View? = null
    private var gameSettingTitle: TextView? = null
    private var messageTitle: TextView? = null
    private var managerTitle: TextView? = null
    private var upgradeTitle: TextView? = null
    private var settingTitle: TextView? = null
    private var otherTitle: TextView? = null
    private var gridContainer: View? = null
    private var divider: View? = null
    /**
     * Kept as a field so onDestroy can remove the same listener instance that initView added to
     * the scroll view's tree observer.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    private var cacheSizes = arrayOf("20M", "40M", "60M", "80M", "100M", "120M", "150M", "200M")
    /**
     * Starts at 0 and is only read by initData, which shows it as a placeholder size before the
     * presenter's answer arrives.
     */
    private var cacheSize = 0L
    /**
     * Last volume state known to the screen. onVolumeSwitchFail rolls the switch back to it. It
     * stays true until onVolumeStateLoaded receives a non-null value or onVolumeSwitchSuccess
     * records one.
     */
    private var volumeEnabled = true
    /**
     * Same role as volumeEnabled, for the vibration switch and its callbacks.
     */
    private var vibrateEnabled = true
    /**
     * Same role as volumeEnabled, for the game hanging switch and its callbacks.
     */
    private var hangingEnabled = true
    /**
     * Set in onCreate when the launching URI names the hanging source. onResume consumes it once
     * to highlight the hanging row.
     */
    private var fromGameHanging = false
    /**
     * Left padding last added to the section titles. initView sets it first, and
     * onConfigurationChanged uses it to add only the change.
     */
    private var titlePadding = 0

    private val screenAdapter: ScreenAdapter = ScreenAdapter()

    /**
     * Resolved on the first getViewModel call, and only the desktop switch listener makes that
     * call.
     */
    private val appViewModel: Lazy<AppViewModel> = lazy { AppViewModelHolder.getViewModel() }

    /**
     * Starts or stops push through MiniPushSdk to match the switch, reports the choice, and then
     * shows a toast and stores the preference.
     */
    private val messageSwitchListener: VLoadingMoveBoolButton.c_2 = object :
        VLoadingMoveBoolButton.c_2 {
        override fun D0(view: VLoadingMoveBoolButton?, show: Boolean) {
            val toastMessage: String
            if (show) {
                toastMessage = ResourceUtils.getString((R.string.mini_mine_message_open))
                MiniPushSdk.openPush()
            } else {
                toastMessage = ResourceUtils.getString((R.string.mini_mine_message_close))
                MiniPushSdk.closePush()
            }
            SettingReporter.reportMessageSwitch(show)
            // The toast, the stored preference and, in the listeners below, the accessibility
            // update all sit inside this non-empty check.
            if (!TextUtils.isEmpty(toastMessage)) {
                Toast.makeText(
                    this@SettingActivity,
                    toastMessage,
                    Toast.LENGTH_SHORT
                ).show()
                // The preference is written on a WorkerExecutor thread, so the main thread does
                // not wait for storage.
                WorkerExecutor.execute { SettingPreferences.setMessageEnabled(show) }
            }
        }
    }

    /**
     * Follows the message listener's pattern without any push call. After queueing the write it
     * also refreshes the switch's accessibility state.
     */
    private val weeklyReportSwitchListener: VLoadingMoveBoolButton.c_2 = object :
        VLoadingMoveBoolButton.c_2 {
        override fun D0(view: VLoadingMoveBoolButton?, show: Boolean) {
            val toastMessage: String
            if (show) {
                toastMessage = ResourceUtils.getString(R.string.mini_mine_weekly_report_open)
            } else {
                toastMessage = ResourceUtils.getString(R.string.mini_mine_weekly_report_close)
            }
            SettingReporter.reportWeeklyReportSwitch(show)
            if (!TextUtils.isEmpty(toastMessage)) {
                Toast.makeText(
                    this@SettingActivity,
                    toastMessage,
                    Toast.LENGTH_SHORT
                ).show()
                WorkerExecutor.execute { SettingPreferences.setWeeklyReportEnabled(show) }
                weeklyReportSwitch?.let { AccessibilityUtils.updateSwitchState(it) }
            }
        }
    }

    /**
     * Follows the same toast-and-store pattern and also updates the launcher badge before storing
     * the setting in ConfigManager.
     */
    private val desktopSwitchListener: VLoadingMoveBoolButton.c_2 = object :
        VLoadingMoveBoolButton.c_2 {
        override fun D0(view: VLoadingMoveBoolButton?, show: Boolean) {
            val toastMessage: String
            if (show) {
                toastMessage = ResourceUtils.getString((R.string.mini_mine_desktop_note_open))
            } else {
                toastMessage = ResourceUtils.getString((R.string.mini_mine_desktop_note_close))
            }
            // Recomputes the badge from the total badge count held by AppViewModel, then shows or
            // hides it to match the new switch value.
            NotificationBadge.setBadgeCount(BadgeCounts.getTotalBadgeCount(getViewModel())).showBadge(show)
            SettingReporter.reportDesktopNoteSwitch(show)
            if (!TextUtils.isEmpty(toastMessage)) {
                Toast.makeText(
                    this@SettingActivity,
                    toastMessage,
                    Toast.LENGTH_SHORT
                ).show()
                WorkerExecutor.execute { ConfigManager.setDesktopNoteEnabled(show) }
                desktopSwitch?.let { AccessibilityUtils.updateSwitchState(it) }
            }
        }
    }

    /**
     * Keeps cache download in step with the switch in three places: the presenter,
     * CacheDownloadManager, and the reported and displayed state.
     */
    private val cacheSwitchListener: VLoadingMoveBoolButton.c_2 = object :
        VLoadingMoveBoolButton.c_2 {
        override fun D0(view: VLoadingMoveBoolButton?, show: Boolean) {
            // The presenter is told first, before the mode check below, so it learns of the change
            // even when the rest of this method is skipped.
            mPresenter?.setCacheDownloadEnabled(show)
            val toastMessage: String
            if (show) {
                toastMessage = ResourceUtils.getString(R.string.mini_mine_cache_note_open)
                // Only turning the switch on starts a refresh. lifecycleScope cancels it if the
                // activity is destroyed before it finishes.
                lifecycleScope.launch {
                    mPresenter?.refreshCacheDownload(
                        true
                    )
                }
            } else {
                toastMessage = ResourceUtils.getString(R.string.mini_mine_cache_note_close)
            }
            val mobNetworkManager = CacheDownloadManager.getCurrentMode()
            // When the current mode is 1 or 17 the method returns here. The presenter call and any
            // refresh above have already run, but no report, toast, stored flag or accessibility
            // update follows.
            if (mobNetworkManager == 1 || mobNetworkManager == 17) {
                return
            }
            SettingReporter.reportCacheSwitch(show)
            if (!TextUtils.isEmpty(toastMessage)) {
                Toast.makeText(
                    this@SettingActivity,
                    toastMessage,
                    Toast.LENGTH_SHORT
                ).show()
                WorkerExecutor.execute { CacheDownloadManager.setEnabled(show) }
                cacheSwitch?.let { AccessibilityUtils.updateSwitchState(it) }
            }
        }
    }

    /**
     * Stores the value on a worker thread and updates accessibility. Unlike the other toggles it
     * shows no toast and sends no report.
     */
    private val recommendSwitchListener: VLoadingMoveBoolButton.c_2 = VLoadingMoveBoolButton.c_2 { _, checked ->
        WorkerExecutor.execute { ConfigManager.setRecommendEnabled(checked) }
        recommendSwitch?.let { AccessibilityUtils.updateSwitchState(it) }
    }
    /**
     * A non-null tag means onHangingSwitchFail is rolling the switch back, so the presenter is not
     * asked again. Only the description text and accessibility state follow the switch. For a user
     * toggle the tag is null and the presenter receives the new value.
     */
    private val hangingSwitchListener: VLoadingMoveBoolButton.c_2 =
        VLoadingMoveBoolButton.c_2 { _, checked ->
            if (hangingSwitch?.getTag() == null) {
                mPresenter?.setHangingEnabled(checked)
            }
            hangingDesc?.setText(
                if (checked) R.string.mini_mine_game_hanging_content_open
                else R.string.mini_mine_game_hanging_content_close
            )
            hangingSwitch?.let {
                AccessibilityUtils.updateSwitchState(it)
            }
        }
    /**
     * Uses the same tag-based rollback check as the hanging listener, for volume. The description
     * switches between the open and close texts for the new value.
     */
    private val volumeSwitchListener: VLoadingMoveBoolButton.c_2 =
        VLoadingMoveBoolButton.c_2 { _, checked ->
            if (volumeSwitch?.getTag() == null) {
                mPresenter?.setVolumeEnabled(checked)
            }
            volumeDesc?.setText(
                if (checked) R.string.mini_mine_game_volume_content_open
                else R.string.mini_mine_game_volume_content_close
            )
            volumeSwitch?.let {
                AccessibilityUtils.updateSwitchState(it)
            }
        }
    /**
     * Uses the same tag-based rollback check as the hanging listener, for vibration, with its own
     * open and close description texts.
     */
    private val vibrateSwitchListener: VLoadingMoveBoolButton.c_2 =
        VLoadingMoveBoolButton.c_2 { _, checked ->
            if (vibrateSwitch?.getTag() == null) {
                mPresenter?.setVibrateEnabled(checked)
            }
            vibrateDesc?.setText(
                if (checked) R.string.mini_mine_game_vibrate_content_open
                else R.string.mini_mine_game_vibrate_content_close
            )
            vibrateSwitch?.let {
                AccessibilityUtils.updateSwitchState(it)
            }
        }

    override fun getContentViewId(): Int {
        return R.layout.mini_game_setting_activity_view
    }

    override fun createPresenter(): SettingPresent {
        return SettingPresent(this, this)
    }

    /**
     * Attaches the screen adapter and navigation bar observer before reading the launch intent.
     * The views themselves are bound later, in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached here so that the later onConfigurationChanged and onMultiWindowModeChanged
        // calls forward to an adapter that already knows this activity.
        screenAdapter.attach(this)
        // Registered as a lifecycle observer whose lambda sets the navigation bar to the settings
        // background color.
        lifecycle.addObserver(
            NavigationBarLifecycleObserver(false) {
                window.setNavigationBarColor(com.vivo.game.util.ColorUtils.getColor(
                    R.color.mini_game_setting_bg_color
                ))
            }
        )
        // Only a URI whose sourceType query parameter equals "game_hanging" sets the flag. A
        // missing URI, a missing parameter or any other value leaves it false.
        val data = intent.getData()
        if (data?.getQueryParameter("sourceType") == "game_hanging") {
            fromGameHanging = true
        }
    }

    /**
     * Reverses the registrations made earlier: the EventBus registration from initData and the
     * scroll listener from initView. It also releases the upgrade manager used by the update row.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        UpgradeManager.getImpl().release()
        scrollView?.viewTreeObserver?.removeOnScrollChangedListener(scrollChangedListener)
    }

    /**
     * The grid container's padding is recomputed only on large screens. The section titles get the
     * same three-way padding choice that initView makes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        screenAdapter.onConfigurationChanged(this)
        val sizeParamManager = DeviceUtils
        if (sizeParamManager.isLargeScreen()) {
            applyPaddingToView(gridContainer)
        }
        val textViewArray = arrayOf(
            settingTitle,
            otherTitle,
            messageTitle,
            upgradeTitle,
            managerTitle,
            gameSettingTitle
        )
        // Large screens take the Int from whichever of the five suppliers selectByScreen picks.
        // Folding screens use mini_size_8, and all other screens use 0. For example, with 0
        // applied in initView and 8dp chosen now, the titles move right by 8dp; a later change
        // back to 0 subtracts those 8dp again.
        val padding = when {
            sizeParamManager.isLargeScreen() -> sizeParamManager.selectByScreen(this,
                { ResourceUtils.dp2px(this, 8f) },
                { ResourceUtils.dp2px(this, 8f) },
                { ResourceUtils.dp2px(this, 8f) },
                { ResourceUtils.getDimen(R.dimen.mini_size_8) },
                { 0 }
            ) as Int

            sizeParamManager.isFold(this) -> {
                ResourceUtils.getDimen(R.dimen.mini_size_8)
            }

            else -> 0
        }
        // Runs on every configuration change. Only the difference from the padding applied last
        // time is added, so the amounts do not build up across calls.
        applyTextPadding(textViewArray, padding - titlePadding)
        titlePadding = padding
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        screenAdapter.onMultiWindowModeChanged(this)
    }

    /**
     * Login and logout both re-query real-name state through RealNameManager. All three
     * subscribers run on the main thread because they are declared with ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        RealNameManager.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        RealNameManager.refresh()
    }

    /**
     * A null event, or an event carrying null info, leaves the row unchanged, because
     * setRealNameInfo returns early on null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateRealNameInfoEvent(event: RealNameInfoEvent?) {
        setRealNameInfo(event?.realNameInfo)
    }

    /**
     * Runs on every resume. It refreshes real-name state, sends the exposure reports again, and
     * re-evaluates which game setting rows to show.
     */
    override fun onResume() {
        super.onResume()
        RealNameManager.refresh()
        SettingReporter.reportPageExpose()
        SettingReporter.reportMessageExpose(SettingPreferences.isMessageEnabled())
        SettingReporter.reportUpdateExpose()
        SettingReporter.reportCacheExpose()
        SettingReporter.reportAboutExpose()
        SettingReporter.reportWeeklyReportExpose(SettingPreferences.isWeeklyReportEnabled())
        // Reports the desktop row's exposure only when it is not ignored, which matches initView
        // hiding that row when ignoreDesktopBadge is set.
        if (!ConfigManager.getGlobalConfig().ignoreDesktopBadge) {
            SettingReporter.reportDesktopNoteExpose()
        }

        val platformVersionCode: Int = PlatformManager.getPlatformInfo(this).versionCode
        // Game settings load only for a platform versionCode of at least 11030201, with 11030223
        // excluded. For example, 11030223 shows none of the three rows. 12000430 on API 26 or
        // later on a non-lite device shows volume, vibration and hanging. Rows are only made
        // visible here and are never hidden again.
        if (platformVersionCode >= 11030201 && platformVersionCode != 11030223) {
            mPresenter?.loadGameSettings()
            if (isHangingSupported(platformVersionCode)) {
                hangingLayout?.visibility = View.VISIBLE
                hangingDivider?.visibility = View.VISIBLE
            }
            volumeLayout?.setVisibility(View.VISIBLE)
            vibrateLayout?.setVisibility(View.VISIBLE)
            SettingReporter.reportVolumeExpose()
            SettingReporter.reportVibrateExpose()
        }
        // Runs after the visibility changes above, because applyClickBackgrounds picks the volume
        // and platform row backgrounds from whether the hanging and engine rows are visible.
        applyClickBackgrounds()
        // The flag is cleared before highlighting, so only the first resume after launch
        // highlights the row. Nothing is highlighted unless the row's background is a
        // HighlightDrawable.
        if (fromGameHanging) {
            fromGameHanging = false
            val background: Drawable? = hangingLayout?.getBackground()
            (background as? HighlightDrawable)?.highlight(
                VResUtils.getColor(
                    this,
                    R.color.mini_widgets_highlight_color
                )
            )
        }
    }

    /**
     * Dispatches on view id. Ids not listed fall through the when and do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            // The message row opens the push settings route instead of toggling a switch on this
            // screen.
            R.id.lly_toggle_button -> VRouter.navigation(
                this,
                "/pushSetting"
            )

            // Toggle rows forward the tap to their switch with performClick, so the whole row
            // toggles and the switch's listener does the actual work.
            R.id.lly_toggle_button_three -> desktopSwitch?.performClick()

            R.id.lly_volume_button -> volumeSwitch?.performClick()

            R.id.lly_recommend_button -> recommendSwitch?.performClick()

            R.id.game_hanging_container -> hangingSwitch?.performClick()

            R.id.lly_vibrate_button -> vibrateSwitch?.performClick()

            R.id.lly_update -> {
                SettingReporter.reportUpdateClick()
                UpgradeManager.getImpl().checkUpgrade(this)
            }

            // Checks for updates when the platform is installed, and starts its installation
            // otherwise.
            R.id.lly_update_for_platform -> {
                if (PlatformChecker.isPlatformInstalled()) {
                    PlatformUpgradeHelper.checkUpgrade(this)
                } else {
                    PlatformUpgradeHelper.installPlatform(this)
                }
            }

            R.id.lly_update_for_apf_engine -> {
                ApfEngineUpgrader.checkUpgrade(this)
            }

            R.id.rl_monitor -> {
                SettingReporter.reportMonitorClick()
                VRouter.navigation(
                    this,
                    "/monitor"
                )
            }

            R.id.lly_about -> {
                SettingReporter.reportAboutClick()
                VRouter.navigation(this, "/about")
            }

            // Logged-in users go straight to the FAQ page. Others are sent through login first,
            // and only a successful login opens the page.
            R.id.lly_faq_container -> {
                val realLogin: Boolean = AccountManager.isLogin()
                if (realLogin) {
                    PackageUtils.openWebPage(
                        this,
                        "https://faq.example/faqstatic/index.html?appCode=minigame"
                    )
                } else {
                    // Starts login with its dialog turned off. Both callbacks report the result as
                    // "1" or "0" together with the current real-name flag as "1" or "0". If
                    // LoginHelper.getInstance returns null, nothing starts, but the toast below
                    // still shows.
                    LoginHelper.getInstance()?.setShowDialog(false)?.setCallback(object : LoginCallback {
                        override fun onLoginFailed(reason: String?) {
                            SettingReporter.reportFaqLoginResult(
                                "0",
                                if (RealNameManager.isRealNameAuthenticated()) "1" else "0"
                            )
                        }

                        override fun onLoginSuccess() {
                            SettingReporter.reportFaqLoginResult(
                                "1",
                                if (RealNameManager.isRealNameAuthenticated()) "1" else "0"
                            )
                            PackageUtils.openWebPage(
                                this@SettingActivity,
                                "https://faq.example/faqstatic/index.html?appCode=minigame"
                            )
                        }
                    })?.start(this, true)
                    // Shown at once, while the login flow is still running.
                    Toast.makeText(this, R.string.mini_mine_setting_need_login, Toast.LENGTH_SHORT).show()
                }
                // Runs in both branches and reports the login state captured before any login
                // attempt, not the outcome.
                SettingReporter.reportFaqClick(
                    realLogin,
                    RealNameManager.isRealNameAuthenticated()
                )
            }

            R.id.lly_user_info_container -> openUserInfo(this)

            R.id.lly_third_info_shared_container -> openThirdInfo(this)

            R.id.lly_current_cache_size -> {
                SettingReporter.reportCacheSizeClick()
                showClearCacheDialog()
            }

            R.id.lly_download_button -> cacheSwitch?.performClick()

            R.id.cl_real_name -> {
                RealNameManager.startAuth(this)
                RealNameReporter.reportRealNameClick()
            }

            R.id.iv_real_name_explain -> {
                showRealNameExplainDialog()
                RealNameReporter.reportExplainClick()
            }
        }
    }

    /**
     * Shows a toast whose text depends on the success flag, then records that flag as the
     * confirmed hanging state.
     */
    override fun onHangingSwitchSuccess(success: Boolean) {
        Toast.makeText(
            this,
            "自动挂机已${if (success) "开启" else "关闭"}",
            Toast.LENGTH_SHORT
        ).show()
        // Recorded so that a later onHangingSwitchFail can roll the switch back to this value.
        hangingEnabled = success
        SettingReporter.reportHangingSwitch(!success)
    }

    /**
     * Shows a retry toast, then moves the switch back to the last confirmed volume state.
     */
    override fun onVolumeSwitchFail(success: Boolean) {
        Toast.makeText(this, "${if (success) "开启" else "关闭"}失败，请重试~", Toast.LENGTH_SHORT)
            .show()
        // The tag is set around setChecked so the volume listener, which checks for a non-null
        // tag, skips calling the presenter during the rollback. The tag is then cleared so the
        // next user toggle reaches the presenter again.
        volumeSwitch?.setTag("only change state")
        volumeSwitch?.setChecked(volumeEnabled)
        volumeSwitch?.setTag(null)
        SettingReporter.reportVolumeSwitch(!success, false)
    }

    /**
     * A null state keeps the previous value, true at first. The switch is set either way, so it
     * always shows volumeEnabled afterwards.
     */
    override fun onVolumeStateLoaded(enable: Boolean?) {
        enable?.let {
            volumeEnabled = it
        }
        volumeSwitch?.setChecked(volumeEnabled)
    }

    /**
     * Mirrors onHangingSwitchSuccess for vibration: toast text from the flag, then the flag
     * becomes the rollback target.
     */
    override fun onVibrateSwitchSuccess(success: Boolean) {
        Toast.makeText(
            this,
            "游戏震动已${if (success) "开启" else "关闭"}",
            Toast.LENGTH_SHORT
        ).show()
        vibrateEnabled = success
        SettingReporter.reportVibrateSwitch(!success, true)
    }

    override fun onVibrateSwitchFail(success: Boolean) {
        Toast.makeText(this, "${if (success) "开启" else "关闭"}失败，请重试~", Toast.LENGTH_SHORT)
            .show()
        // Uses the same tag guard as onVolumeSwitchFail, so restoring vibrateEnabled does not call
        // the presenter again.
        vibrateSwitch?.setTag("only change state")
        vibrateSwitch?.setChecked(vibrateEnabled)
        vibrateSwitch?.setTag(null)
        SettingReporter.reportVibrateSwitch(!success, false)
    }

    override fun onVibrateStateLoaded(enable: Boolean?) {
        enable?.let {
            vibrateEnabled = it
        }
        vibrateSwitch?.setChecked(vibrateEnabled)
    }

    /**
     * Mirrors onVibrateSwitchSuccess for volume. volumeEnabled becomes the state that
     * onVolumeSwitchFail restores.
     */
    override fun onVolumeSwitchSuccess(success: Boolean) {
        Toast.makeText(
            this,
            "游戏声音已${if (success) "开启" else "关闭"}",
            Toast.LENGTH_SHORT
        ).show()
        volumeEnabled = success
        SettingReporter.reportVolumeSwitch(!success, true)
    }

    /**
     * Like the other state-loaded callbacks, a null state keeps the stored value. This one also
     * reports the resulting hanging state each time it runs.
     */
    override fun onHangingStateLoaded(enable: Boolean?) {
        enable?.let {
            hangingEnabled = it
        }
        hangingSwitch?.setChecked(hangingEnabled)
        SettingReporter.reportHangingState(hangingEnabled)
    }

    override fun onHangingSwitchFail(success: Boolean) {
        Toast.makeText(this, "${if (success) "开启" else "关闭"}失败，请重试~", Toast.LENGTH_SHORT)
            .show()
        // Uses the same tag guard as onVolumeSwitchFail, so restoring hangingEnabled does not call
        // the presenter again.
        hangingSwitch?.setTag("only change state")
        hangingSwitch?.setChecked(hangingEnabled)
        hangingSwitch?.setTag(null)
        SettingReporter.reportHangingSwitch(!success)
    }

    /**
     * A null size shows the zero-cache string. Any other value gets an "M" suffix, so "35" is
     * shown as "35M".
     */
    override fun onCacheSizeLoaded(size: String?) {
        if (size == null) {
            cacheSizeText?.setText(resources.getString(R.string.mini_mine_setting_zero_cache_size))
            return
        }
        cacheSizeText?.text = "${size}M"
    }

    /**
     * Binds every row, sets its sizes and texts, attaches listeners and applies the stored switch
     * states, in that order. onClick and the switch listeners rely on the fields assigned here.
     */
    override fun initView() {
        otherTitle = findViewById(R.id.other_title)
        settingTitle = findViewById(R.id.setting_title)
        managerTitle = findViewById(R.id.manager_title)
        upgradeTitle = findViewById(R.id.upgrade_title)
        messageTitle = findViewById(R.id.message_title)
        gameSettingTitle = findViewById(R.id.game_setting)
        // Applies the grid container's horizontal padding for the current screen class as soon as
        // it is found.
        gridContainer = findViewById<View?>(R.id.grid_container)?.apply { applyPaddingToView(this) }
        val sizeParamManager = DeviceUtils
        // Makes the same padding choice as onConfigurationChanged, applies it in full, and stores
        // it in titlePadding as the baseline for later changes.
        val padding = if (sizeParamManager.isLargeScreen()) {
            sizeParamManager.selectByScreen(
                this,
                { ResourceUtils.dp2px(this, 8f) },
                { ResourceUtils.dp2px(this, 8f) },
                { ResourceUtils.dp2px(this, 8f) },
                { ResourceUtils.getDimen(R.dimen.mini_size_8) },
                { 0 }
            ) as Int
        } else if (sizeParamManager.isFold(this)) {
            ResourceUtils.getDimen(R.dimen.mini_size_8)
        } else {
            0
        }
        applyTextPadding(
            arrayOf(
                settingTitle,
                otherTitle,
                messageTitle,
                upgradeTitle,
                managerTitle,
                gameSettingTitle
            ),
            padding
        )
        titlePadding = padding
        headerView = findViewById<MiniHeaderView2?>(R.id.header_title)?.apply {
            setTitle(R.string.mini_mine_settings)
            // The hard cast requires the header's parent to give it RelativeLayout.LayoutParams.
            // The status bar height is added to the top margin except in multi-window mode.
            layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                setMargins(
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                    ((layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) +
                        if (MultiWindowUtils.isInMultiWindow(this@SettingActivity)) 0 else getStatusBarHeight(),
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                    (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                )
            }
        }
        divider = findViewById(R.id.divider)
        // Binds the scroll view to the header and adds a scroll listener that shows the divider
        // whenever the content is scrolled away from the top.
        scrollView = findViewById<NestedScrollView?>(
            R.id.scrollView
        )?.apply {
            headerView?.bindScrollView(this, true)
            scrollChangedListener = ViewTreeObserver.OnScrollChangedListener { updateDividerVisibility(this) }
            viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
        }
        messageLayout = findViewById<LinearLayout?>(R.id.lly_toggle_button)
        desktopLayout = findViewById<LinearLayout?>(R.id.lly_toggle_button_three)
        recommendLayout = findViewById<LinearLayout?>(R.id.lly_recommend_button)
        hangingLayout = findViewById<LinearLayout?>(R.id.game_hanging_container)
        hangingDesc = findViewById<MiniGameTextView?>(R.id.game_hanging_desc)
        // Only the three presenter-backed switches get setCallbackType(1); the other switches do
        // not call it.
        hangingSwitch = findViewById<VLoadingMoveBoolButton?>(R.id.game_hanging_switch)?.apply {
            setCallbackType(1)
        }
        volumeLayout = findViewById<LinearLayout?>(R.id.lly_volume_button)
        volumeDesc = findViewById<MiniGameTextView?>(R.id.desc_volume)
        volumeSwitch = findViewById<VLoadingMoveBoolButton?>(R.id.btn_game_volume)?.apply {
            setCallbackType(1)
        }

        vibrateLayout = findViewById<LinearLayout?>(R.id.lly_vibrate_button)
        vibrateDesc = findViewById<MiniGameTextView?>(R.id.desc_vibrate)
        vibrateSwitch = findViewById<VLoadingMoveBoolButton?>(R.id.btn_game_vibrate)?.apply {
            setCallbackType(1)
        }

        updateLayout = findViewById<LinearLayout?>(R.id.lly_update)
        aboutLayout = findViewById<RelativeLayout?>(R.id.lly_about)
        monitorLayout = findViewById<ViewGroup?>(R.id.rl_monitor)
        userInfoLayout = findViewById<RelativeLayout?>(R.id.lly_user_info_container)
        thirdInfoLayout = findViewById<RelativeLayout?>(R.id.lly_third_info_shared_container)
        faqLayout = findViewById<RelativeLayout?>(R.id.lly_faq_container)
        realNameLayout = findViewById<ConstraintLayout?>(R.id.cl_real_name)
        realNameLabel = findViewById<TextView?>(R.id.label_real_name)
        realNameValue = findViewById<TextView?>(R.id.value_real_name)
        realNameExplain = findViewById<View?>(R.id.iv_real_name_explain)?.apply {
            addPressAnimation()
        }
        cacheSizeLayout = findViewById<LinearLayout?>(R.id.lly_current_cache_size)
        platformUpdateLayout = findViewById<LinearLayout?>(R.id.lly_update_for_platform)
        engineDivider = findViewById<View?>(R.id.divider7)
        hangingDivider = findViewById<View?>(R.id.divider_high_light)
        engineUpdateLayout = findViewById<LinearLayout?>(R.id.lly_update_for_apf_engine)
        downloadLayout = findViewById<LinearLayout?>(R.id.lly_download_button)
        desktopSwitch = findViewById<VLoadingMoveBoolButton?>(R.id.btn_voice_desktop)
        cacheSwitch = findViewById<VLoadingMoveBoolButton?>(R.id.btn_cache_download)
        recommendSwitch = findViewById<VLoadingMoveBoolButton?>(R.id.btn_personalized_recommend)
        weeklyReportSwitch = findViewById<VLoadingMoveBoolButton?>(R.id.btn_voice_weekly)
        appVersionText = findViewById<TextView?>(R.id.value_update)
        platformVersionText = findViewById<TextView?>(R.id.value_update_engine)
        engineVersionText = findViewById<TextView?>(R.id.value_update_engine_extend)
        cacheSizeText = findViewById<TextView?>(R.id.value_cache_clear)
        bottomSpace = findViewById<View?>(R.id.view_bottom_space)
        // On large screens, three of the five selectByScreen suppliers run layoutSettingsPadding.
        // The other two return Unit and leave row sizes as inflated.
        if (sizeParamManager.isLargeScreen()) {
            val layoutAction = { layoutSettingsPadding() }
            // The selected supplier runs layoutAction.
            sizeParamManager.selectByScreen(
                this,
                { layoutAction() },
                { layoutAction() },
                { layoutAction() },
                { Unit },
                { Unit }
            )
        }

        // Fills the real-name row from whatever RealNameManager already holds. onResume then
        // refreshes it, and the event subscriber applies the result.
        setRealNameInfo(RealNameManager.getRealNameInfo())

        // The app version line is written only when the package's version name is found. Otherwise
        // the layout's default text stays.
        val hwGameMarketVersionName: String? = PackageUtils.getVersionName(this, packageName)
        if (hwGameMarketVersionName != null) {
            appVersionText?.text = "${ResourceUtils.getString(R.string.mini_mine_present)} $hwGameMarketVersionName"
        }
        val platformInfo = PlatformManager.getPlatformInfo(this)
        platformInfo?.let {
            val runningPlatVersionName = StringBuilder()
            // A platform with no version name shows the no-platform string, and one with a name
            // shows the present-version label followed by it. A null platformInfo skips this and
            // leaves the text as inflated.
            if (it.versionName == null) {
                runningPlatVersionName.append(ResourceUtils.getString(R.string.mini_mine_no_mini_game_plat))
            } else {
                runningPlatVersionName.append(ResourceUtils.getString(R.string.mini_mine_present))
                    .append(" ").append(it.versionName.toString())
            }
            platformVersionText?.text = runningPlatVersionName.toString()
        }

        // The engine update row and its divider appear only when the APF_PACKAGE_NAME package is
        // installed. The version text is set only when its version name is non-empty.
        if (PackageUtils.isInstalled(APF_PACKAGE_NAME, packageManager)) {
            engineDivider?.visibility = View.VISIBLE
            engineUpdateLayout?.visibility = View.VISIBLE
            val hwGameEngineVersionName: String? = PackageUtils.getVersionName(
                this,
                APF_PACKAGE_NAME
            )
            if (!TextUtils.isEmpty(hwGameEngineVersionName)) {
                engineVersionText?.text = "${ResourceUtils.getString(R.string.mini_mine_present)} $hwGameEngineVersionName"
            }
        } else {
            engineUpdateLayout?.visibility = View.GONE
        }

        updateLayout?.setOnClickListener(this)
        aboutLayout?.setOnClickListener(this)
        monitorLayout?.setOnClickListener(this)
        faqLayout?.setOnClickListener(this)
        realNameLayout?.setOnClickListener(this)
        realNameExplain?.setOnClickListener(this)
        cacheSizeLayout?.setOnClickListener(this)
        platformUpdateLayout?.setOnClickListener(this)
        engineUpdateLayout?.setOnClickListener(this)
        messageLayout?.setOnClickListener(this)
        desktopLayout?.setOnClickListener(this)
        downloadLayout?.setOnClickListener(this)
        recommendLayout?.setOnClickListener(this)
        hangingLayout?.setOnClickListener(this)
        volumeLayout?.setOnClickListener(this)
        vibrateLayout?.setOnClickListener(this)
        userInfoLayout?.setOnClickListener(this)
        thirdInfoLayout?.setOnClickListener(this)
        // Listeners are attached first and initial states applied after. Preference-backed
        // switches read their stores, while the three presenter-backed switches use their fields,
        // which are true until loaded.
        weeklyReportSwitch?.setCompatCheckedChangedListener(weeklyReportSwitchListener)
        desktopSwitch?.setCompatCheckedChangedListener(desktopSwitchListener)
        cacheSwitch?.setCompatCheckedChangedListener(cacheSwitchListener)
        recommendSwitch?.setCompatCheckedChangedListener(recommendSwitchListener)
        hangingSwitch?.setCompatCheckedChangedListener(hangingSwitchListener)
        volumeSwitch?.setCompatCheckedChangedListener(volumeSwitchListener)
        vibrateSwitch?.setCompatCheckedChangedListener(vibrateSwitchListener)
        weeklyReportSwitch?.setChecked(SettingPreferences.isWeeklyReportEnabled())
        desktopSwitch?.setChecked(ConfigManager.isDesktopNoteEnabled())
        cacheSwitch?.setChecked(CacheDownloadManager.isEnabled())
        recommendSwitch?.setChecked(ConfigManager.isRecommendEnabled())
        hangingSwitch?.setChecked(hangingEnabled)
        volumeSwitch?.setChecked(volumeEnabled)
        vibrateSwitch?.setChecked(vibrateEnabled)

        // Brings every switch's accessibility state in line with the checked values just set.
        weeklyReportSwitch?.let { AccessibilityUtils.updateSwitchState(it) }
        desktopSwitch?.let { AccessibilityUtils.updateSwitchState(it) }
        cacheSwitch?.let { AccessibilityUtils.updateSwitchState(it) }
        recommendSwitch?.let { AccessibilityUtils.updateSwitchState(it) }
        hangingSwitch?.let { AccessibilityUtils.updateSwitchState(it) }
        volumeSwitch?.let { AccessibilityUtils.updateSwitchState(it) }
        vibrateSwitch?.let { AccessibilityUtils.updateSwitchState(it) }

        realNameExplain?.let { AccessibilityUtils.setAsButton(it) }
        // The desktop row is hidden when ignoreDesktopBadge is set. The download row is shown only
        // when offlinesilencedownload is exactly "1"; null or any other value hides it.
        val config: GlobalConfigBean = ConfigManager.getGlobalConfig()
        if (config.ignoreDesktopBadge) {
            desktopLayout?.setVisibility(View.GONE)
        } else {
            desktopLayout?.setVisibility(View.VISIBLE)
        }
        if (config.offlinesilencedownload == "1") {
            downloadLayout?.setVisibility(View.VISIBLE)
        } else {
            downloadLayout?.setVisibility(View.GONE)
        }
    }

    /**
     * Registers for the EventBus events that onDestroy unregisters. It starts the cache size load
     * on lifecycleScope and writes the cacheSize placeholder, "0M", until onCacheSizeLoaded
     * replaces it.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        StatusBarUtils.setStatusBarLight(this, true)
        lifecycleScope.launch { mPresenter?.loadCacheSize() }
        cacheSizeText?.text = "" + cacheSize + "M"
    }

    /**
     * Hanging needs all three conditions: a versionCode of at least 12000430, a device that is not
     * a lite device, and API 26 or later. For example, 12000430 on API 25 returns false.
     */
    fun isHangingSupported(currentVersionCode: Int): Boolean {
        if (currentVersionCode < 12000430) {
            return false
        }
        if (DeviceUtils.isLiteDevice()) {
            return false
        }
        return Build.VERSION.SDK_INT >= 26
    }

    private fun getViewModel(): AppViewModel {
        return appViewModel.value
    }

    /**
     * Opens the H5 route with the third-party info URL from the global config. The URL goes into
     * the intent as "url" together with enableFontMultiple set to true, and a null URL is passed
     * through unchanged.
     */
    fun openThirdInfo(context: Context) {
        val thirdInfoUrl: String? = ConfigManager.getGlobalConfig().thirdPartyInfoUrl
        VRouter.navigation(context, "/h5") {
            interceptor = { intent: Intent ->
                intent.putExtra("url", thirdInfoUrl)
                intent.putExtra("enableFontMultiple", true)
            }
        }
    }

    /**
     * Same as openThirdInfo, but uses userInfoUrl from the global config.
     */
    fun openUserInfo(context: Context) {
        val userInfoUrl: String? = ConfigManager.getGlobalConfig().userInfoUrl
        VRouter.navigation(context, "/h5") {
            interceptor = { intent: Intent ->
                intent.putExtra("url", userInfoUrl)
                intent.putExtra("enableFontMultiple", true)
            }
        }
    }

    /**
     * The early return keeps at most one clear-cache dialog open at a time. The field is reset
     * only by the dismiss listener below.
     */
    fun showClearCacheDialog() {
        if (clearCacheDialog != null) {
            return
        }
        clearCacheDialog = e_2(this, -2)
            .W(R.string.mini_mine_clear_cache_title)
            .h0(R.string.mini_mine_clear_cache_content)
            .S(
                R.string.mini_mine_confirm_clear_cache
            ) { _: DialogInterface, _: Int ->
                lifecycleScope.launch {
                    mPresenter?.clearCache()
                }
                cacheSwitch?.setChecked(false)
                mPresenter?.setCacheDownloadEnabled(false)
                WorkerExecutor.execute { CacheDownloadManager.setEnabled(false) }
                SettingReporter.reportClearCacheConfirm(
                    resources.getString(R.string.mini_mine_confirm_clear_cache),
                    "100M"
                )
            }
            .Q(
                R.string.mini_common_game_dialog_cancel_2
            ) { _: DialogInterface, _: Int ->
                SettingReporter.reportClearCacheCancel(
                    resources.getString(R.string.mini_common_game_dialog_cancel_2)
                )
            }
            .c()
        // Resetting the field on dismiss lets the next tap on the cache row build a new dialog.
        clearCacheDialog?.setOnDismissListener { _: DialogInterface ->
            clearCacheDialog?.dismiss()
            clearCacheDialog = null
        }
        clearCacheDialog?.q(2)
        clearCacheDialog?.setCanceledOnTouchOutside(false)
        clearCacheDialog?.show()
        SettingReporter.reportClearCacheDialogShow()
    }

    /**
     * A null info leaves the row as it is. Otherwise the label and value are shown or hidden
     * depending on device identifiers and authentication status.
     */
    fun setRealNameInfo(realNameInfo: RealNameInfo?) {
        if (realNameInfo == null) {
            return
        }
        // When all four device identifiers are empty, the label and value are hidden and the
        // authentication status is not examined.
        if (TextUtils.isEmpty(DeviceUtils.getImei()) &&
            TextUtils.isEmpty(DeviceUtils.getVaid()) &&
            TextUtils.isEmpty(DeviceUtils.getOaid()) &&
            TextUtils.isEmpty(DeviceUtils.getAaid())
        ) {
            realNameLabel?.visibility = View.GONE
            realNameValue?.visibility = View.GONE
            return
        }
        // Status 1 shows the pass label, and the masked name appears only if it is non-empty. Any
        // other status shows the not-pass label with the value hidden.
        if (realNameInfo.authenticationStatus == 1) {
            realNameLabel?.visibility = View.VISIBLE
            realNameLabel?.setText(R.string.mini_mine_real_name_pass)
            if (!TextUtils.isEmpty(realNameInfo.maskedRealName)) {
                realNameValue?.text = realNameInfo.maskedRealName
                realNameValue?.visibility = View.VISIBLE
            } else {
                realNameValue?.visibility = View.GONE
            }
        } else {
            realNameLabel?.visibility = View.VISIBLE
            realNameLabel?.setText(R.string.mini_mine_real_name_not_pass)
            realNameValue?.visibility = View.GONE
        }
    }

    /**
     * Unlike the clear-cache dialog there is no guard here, so each tap on the explain icon builds
     * and shows a new dialog.
     */
    fun showRealNameExplainDialog() {
        val dialog = e_2(this, -1)
            .W(
                R.string.mini_mine_real_name_explain_title
            )
            .g0(
                getString(
                    R.string.mini_mine_real_name_explain_content
                )
            )
            .S(
                R.string.mini_mine_real_name_explain_ok
            ) { _: DialogInterface, _: Int ->
                // do nothing
            }
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Sets the bottom spacer's height to mini_size_60 and reassigns the params. Without a spacer
     * or params, nothing changes.
     */
    fun adjustBottomSpaceHeight() {
        val params: ViewGroup.LayoutParams? = bottomSpace?.layoutParams
        params?.height = ResourceUtils.getDimen(R.dimen.mini_size_60)
        bottomSpace?.layoutParams = params
    }

    /**
     * Gives each row the click color. Some rows use the plain form, and others add a corner size,
     * mini_size_12 scaled for this context, plus a numeric variant argument. Two rows choose their
     * form from the visibility of a neighbouring row, which is why onResume calls this after the
     * visibility changes.
     */
    fun applyClickBackgrounds() {
        messageLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            2
        )
        desktopLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            3
        )
        hangingLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            2
        )
        // Volume takes the sized form with variant 2 only while the hanging row is gone. Otherwise
        // it uses the plain form.
        if (hangingLayout?.getVisibility() == View.GONE) {
            volumeLayout.setClickBackground(
                R.color.mini_setting_bg_click_color,
                scaleSize(
                    ResourceUtils.getDimen(
                        R.dimen.mini_size_12
                    ), this
                ).toInt(),
                2
            )
        } else {
            volumeLayout.setClickBackground(R.color.mini_setting_bg_click_color)
        }
        vibrateLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            3
        )
        downloadLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            2
        )
        monitorLayout.setClickBackground(R.color.mini_setting_bg_click_color)
        cacheSizeLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            3
        )
        updateLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            2
        )
        // The platform update row uses the plain form while the engine row is visible, and the
        // sized form with variant 3 otherwise.
        if (engineUpdateLayout?.getVisibility() == View.VISIBLE) {
            platformUpdateLayout.setClickBackground(R.color.mini_setting_bg_click_color)
        } else {
            platformUpdateLayout.setClickBackground(
                R.color.mini_setting_bg_click_color,
                scaleSize(
                    ResourceUtils.getDimen(
                        R.dimen.mini_size_12
                    ), this
                ).toInt(),
                3
            )
        }
        engineUpdateLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            3
        )
        realNameLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            2
        )
        userInfoLayout.setClickBackground(R.color.mini_setting_bg_click_color)
        thirdInfoLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            3
        )
        recommendLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            2
        )
        aboutLayout.setClickBackground(R.color.mini_setting_bg_click_color)
        faqLayout.setClickBackground(
            R.color.mini_setting_bg_click_color,
            scaleSize(
                ResourceUtils.getDimen(R.dimen.mini_size_12),
                this
            ).toInt(),
            3
        )
    }

    /**
     * Adds padding to each view's current left padding and keeps the other sides. A negative value
     * moves the text back, and null arrays or null entries are skipped.
     */
    fun applyTextPadding(textViewArray: Array<TextView?>?, padding: Int) {
        textViewArray?.forEach {
            it?.setPadding(
                it.paddingLeft + padding,
                it.paddingTop,
                it.paddingRight,
                it.paddingBottom
            )
        }
    }

    /**
     * The horizontal padding on both sides comes from the width class (large, medium, small or
     * other) and the supplier that selectByScreen picks. Screens that are not large always use
     * mini_size_24.
     */
    fun applyPaddingToView(layout: View?) {
        val sizeParamManager = DeviceUtils
        val padding: Pair<Int, Int> = if (sizeParamManager.isLargeScreen()) {
            if (sizeParamManager.isLargeWidth(this)) {
                sizeParamManager.selectByScreen(
                    this,
                    {
                        Pair(
                            VResUtils.dp2Px(126),
                            VResUtils.dp2Px(126)
                        )
                    },
                    { Pair(VResUtils.dp2Px(228), VResUtils.dp2Px(228)) },
                    { Pair(VResUtils.dp2Px(228), VResUtils.dp2Px(228)) },
                    {
                        Pair(
                            ResourceUtils.getDimen(R.dimen.mini_size_24),
                            ResourceUtils.getDimen(R.dimen.mini_size_24)
                        )
                    },
                    {
                        Pair(
                            ResourceUtils.getDimen(R.dimen.mini_size_24),
                            ResourceUtils.getDimen(R.dimen.mini_size_24)
                        )
                    }
                ) as Pair<Int, Int>
            } else if (sizeParamManager.isMediumWidth(this)) {
                sizeParamManager.selectByScreen(
                    this,
                    {
                        Pair(
                            VResUtils.dp2Px(121),
                            VResUtils.dp2Px(121)
                        )
                    },
                    { Pair(VResUtils.dp2Px(208), VResUtils.dp2Px(208)) },
                    { Pair(VResUtils.dp2Px(208), VResUtils.dp2Px(208)) },
                    {
                        Pair(
                            ResourceUtils.getDimen(R.dimen.mini_size_24),
                            ResourceUtils.getDimen(R.dimen.mini_size_24)
                        )
                    },
                    {
                        Pair(
                            ResourceUtils.getDimen(R.dimen.mini_size_24),
                            ResourceUtils.getDimen(R.dimen.mini_size_24)
                        )
                    }
                ) as Pair<Int, Int>
            } else if (sizeParamManager.isSmallWidth(this)) {
                sizeParamManager.selectByScreen(
                    this,
                    {
                        Pair(
                            VResUtils.dp2Px(103),
                            VResUtils.dp2Px(103)
                        )
                    },
                    { Pair(VResUtils.dp2Px(192), VResUtils.dp2Px(192)) },
                    { Pair(VResUtils.dp2Px(192), VResUtils.dp2Px(192)) },
                    {
                        Pair(
                            ResourceUtils.getDimen(R.dimen.mini_size_24),
                            ResourceUtils.getDimen(R.dimen.mini_size_24)
                        )
                    },
                    {
                        Pair(
                            ResourceUtils.getDimen(R.dimen.mini_size_24),
                            ResourceUtils.getDimen(R.dimen.mini_size_24)
                        )
                    }
                ) as Pair<Int, Int>
            } else {
                sizeParamManager.selectByScreen(
                    this,
                    {
                        Pair(
                            VResUtils.dp2Px(103),
                            VResUtils.dp2Px(103)
                        )
                    },
                    { Pair(VResUtils.dp2Px(192), VResUtils.dp2Px(192)) },
                    { Pair(VResUtils.dp2Px(192), VResUtils.dp2Px(192)) },
                    {
                        Pair(
                            ResourceUtils.getDimen(R.dimen.mini_size_24),
                            ResourceUtils.getDimen(R.dimen.mini_size_24)
                        )
                    },
                    {
                        Pair(
                            ResourceUtils.getDimen(R.dimen.mini_size_24),
                            ResourceUtils.getDimen(R.dimen.mini_size_24)
                        )
                    }
                ) as Pair<Int, Int>
            }
        } else {
            Pair(
                ResourceUtils.getDimen(R.dimen.mini_size_24),
                ResourceUtils.getDimen(R.dimen.mini_size_24)
            )
        }
        // Both sides get the chosen values, and top and bottom are reset to 0, which replaces any
        // vertical padding the layout had.
        layout?.setPadding(padding.first, 0, padding.second, 0)
    }

    /**
     * Applies large-screen sizing: row heights and vertical padding first, then three text groups,
     * then the bottom spacer. Each group passes its own size and typeface number to
     * setTextSizeAndTypeface.
     */
    private fun layoutSettingsPadding() {
        setGroupHeightAndPadding(
            cacheSizeLayout, messageLayout, desktopLayout, recommendLayout, hangingLayout,
            volumeLayout, vibrateLayout, updateLayout, aboutLayout, monitorLayout, faqLayout,
            platformUpdateLayout, engineUpdateLayout, realNameLayout, userInfoLayout, thirdInfoLayout
        )
        setTextSizeAndTypeface(15f, 60, R.id.title_notification, R.id.title_desk,
            R.id.title_recommend, R.id.title_wifi, R.id.title_cache_clear, R.id.title_update,
            R.id.title_update_engine, R.id.title_update_engine_extend, R.id.title_real_name,
            R.id.title_about, R.id.title_monitor, R.id.title_faq,
            R.id.title_user_info, R.id.title_third_info_shared)
        setTextSizeAndTypeface(11f, 55, R.id.desc_notification, R.id.desc_desk,
            R.id.desc_recommend, R.id.desc_wifi)
        setTextSizeAndTypeface(12f, 55, R.id.value_cache_clear, R.id.value_update,
            R.id.value_update_engine, R.id.value_update_engine_extend,
            R.id.value_real_name, R.id.label_real_name)
        adjustBottomSpaceHeight()
    }

    /**
     * Each id must resolve to a MiniGameTextView in this layout. The number is passed to
     * setHanYiTypeface as given.
     */
    fun setTextSizeAndTypeface(textSize: Float, typeface: Int, vararg views: Int) {
        views.forEach { viewId: Int ->
            findViewById<MiniGameTextView>(viewId).let {
                it.setTextSize(textSize)
                it.setHanYiTypeface(typeface)
            }
        }
    }

    /**
     * Shows the divider whenever the scroll offset is non-zero. For example, scrollY 0 hides it
     * and scrollY 12 shows it.
     */
    private fun updateDividerVisibility(scrollView: NestedScrollView) {
        divider?.visibility = if (scrollView.scrollY != 0) View.VISIBLE else View.GONE
    }

    /**
     * Sets each group's height to 64dp and clears its top and bottom padding, keeping left and
     * right. Null groups are skipped.
     */
    fun setGroupHeightAndPadding(vararg groups: ViewGroup?) {
        // result is not used
        ResourceUtils.dp2px(this, 15.2f)
        val verticalSpacing = ResourceUtils.dp2px(this, 64f)
        groups.forEach { group: ViewGroup? ->
            group?.apply {
                layoutParams?.height = verticalSpacing
            }
            group?.setPadding(
                group.paddingLeft, 0,
                group.paddingRight, 0
            )
        }
    }

    companion object {
        /**
         * Package name used both to check whether the engine is installed and to read its version
         * name for the engine row.
         */
        const val APF_PACKAGE_NAME: String = "com.vivo.apf"
    }
}
