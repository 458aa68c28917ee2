/*
 * Runs a settings screen built from a preference XML: each preference is looked up by key, given a
 * change listener, and clicks are routed by key to a dialog, an in-app route, an upgrade check or
 * a hybrid web page. The game sound, vibration and auto-hang switches round-trip through
 * SettingViewModel. A toggle asks the view model, which answers on success or failure LiveData; on
 * failure the switch is set back with a tag on it so the change listener does not send the request
 * again. Calls must follow the lifecycle order: onCreate reads the launch source,
 * onCreatePreferences finds and binds the preferences, onViewCreated registers with EventBus and
 * starts the observers, onResume refreshes state, and onDestroyView unregisters. Most logic lives
 * in companion helpers that take the fragment as an explicit argument and read its private fields.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.D
import androidx.preference.h
import androidx.preference.background
import androidx.preference.titleView
import androidx.preference.x1
import androidx.preference.y
import androidx.recyclerview.widget.RecyclerView

import account2.AccountManager2
import account2.HelperFactory
import account2.LoginState
import account2.ObjectFactory
import app.garretix.GarreTixHelper
import badge.NotificationBadge
import com.torviria.core.utils.VResUtils
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import com.torviria.widget.recyclerview.VRecyclerView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.RealNameInfo
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModel
import com.vivo.minigamecenter.core.common.viewmodel.AppViewModelHolder
import com.vivo.minigamecenter.core.common.viewmodel.BadgeCounts
import com.vivo.minigamecenter.core.util.SoundPlayer
import com.vivo.minigamecenter.core.util.createSymbolDrawable
import com.vivo.minigamecenter.core.util.getSize13
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.page.mine.childpage.setting.viewmodel.SettingViewModel
import com.vivo.minigamecenter.page.realname.RealNameInfoEvent
import com.vivo.minigamecenter.page.realname.RealNameManager
import com.vivo.minigamecenter.page.realname.RealNameReporter
import com.vivo.minigamecenter.utils.PreferencesManager
import hybrid.HybridSdk
import login.LoginCallback
import app.router.dsl.PathRouteBuilder
import app.router.dsl.openPath
import app.evtenia.CommonHybridDataModel2
import app.zalvino.CommonPreferencesManager
import app.router.VRouter
import upgrade.UpgradeManager
import app.util5.AppLaunchHelper
import app.util5.AppPreferences
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.HybridUtil
import app.util5.WorkerThread
import torviria.vclick.DefaultBackgroundDrawable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingFragment : PreferenceFragmentCompat() {

    /**
     * The helpers here hold no state of their own; each one reads or writes the fields of the
     * SettingFragment passed in, which the companion can reach because it sits inside the class.
     */
    companion object {
        private fun createAppViewModel(): AppViewModel {
            return AppViewModelHolder.getViewModel()
        }

        /**
         * A null size shows the zero-cache string; any other value gets "M" appended with no
         * conversion, so "35" becomes "35M".
         */
        private fun updateCacheSizeText(
            fragment: SettingFragment,
            size: String?
        ) {
            fragment.cacheSizePreference?.setSummary(
                if (size == null) {
                    fragment.resources.getString(R.string.mini_mine_setting_zero_cache_size)
                } else {
                    "${size}M"
                }
            )
        }

        /**
         * Called for each hangingSetting emission. A null value keeps the last known
         * hangingEnabled (initially true), but the switch is still re-synced to it and an exposure
         * is reported each time.
         */
        private fun syncGameHangingSwitch(fragment: SettingFragment, enabled: Boolean?) {
            if (enabled != null) {
                fragment.hangingEnabled = enabled
            }
            fragment.gameHangingPreference?.setChecked(fragment.hangingEnabled)
            SettingStatReporter.reportPushSwitchExpose(fragment.hangingEnabled)
        }

        /**
         * On success the new value becomes the confirmed state that later failures revert to. The
         * click report is sent with the inverse of the new state.
         */
        private fun onAutoHangingChanged(fragment: SettingFragment, enabled: Boolean) {
            fragment.showToast("自动挂机已".plus(if (enabled) "开启" else "关闭"))
            fragment.hangingEnabled = enabled
            SettingStatReporter.reportPushSwitchClick(!enabled)
        }

        /**
         * By now the switch already shows the user's choice, so it is put back to hangingEnabled,
         * the last confirmed value.
         */
        private fun onAutoHangingFailed(fragment: SettingFragment, enabled: Boolean) {
            fragment.showToast((if (enabled) "开启" else "关闭").plus("失败，请重试~"))
            // The tag tells the change listener to ignore this programmatic revert
            fragment.gameHangingPreference?.x1()?.tag = "only change state"
            fragment.gameHangingPreference?.setChecked(fragment.hangingEnabled)
            // The tag must be cleared again, because onHangingPreferenceChange forwards a toggle
            // only when the tag is null; if it stayed set, every later user toggle would be
            // dropped.
            fragment.gameHangingPreference?.x1()?.tag = null
            SettingStatReporter.reportPushSwitchClick(!enabled)
        }

        /**
         * Same pattern as the hanging sync: null keeps volumeEnabled, and the switch is always
         * re-synced to it.
         */
        private fun syncGameVolumeState(fragment: SettingFragment, enabled: Boolean?) {
            if (enabled != null) {
                fragment.volumeEnabled = enabled
            }
            fragment.gameVolumePreference?.setChecked(fragment.volumeEnabled)
        }

        private fun onGameVolumeChanged(fragment: SettingFragment, enabled: Boolean) {
            fragment.showToast("游戏声音已".plus(if (enabled) "开启" else "关闭"))
            fragment.volumeEnabled = enabled
            // The second argument is true here and false in onGameVolumeFailed, so the report
            // tells success from failure.
            SettingStatReporter.reportSoundSwitchChange(!enabled, true)
        }

        /**
         * Reverts the volume switch to the last confirmed value, with the same set-tag,
         * setChecked, clear-tag order used for the hanging switch.
         */
        private fun onGameVolumeFailed(fragment: SettingFragment, enabled: Boolean) {
            fragment.showToast((if (enabled) "开启" else "关闭").plus("失败，请重试~"))
            fragment.gameVolumePreference?.x1()?.tag = "only change state"
            fragment.gameVolumePreference?.setChecked(fragment.volumeEnabled)
            fragment.gameVolumePreference?.x1()?.tag = null
            SettingStatReporter.reportSoundSwitchChange(!enabled, false)
        }

        private fun syncGameVibrateState(fragment: SettingFragment, enabled: Boolean?) {
            if (enabled != null) {
                fragment.vibrateEnabled = enabled
            }
            fragment.gameVibratePreference?.setChecked(fragment.vibrateEnabled)
        }

        private fun onGameVibrateChanged(fragment: SettingFragment, enabled: Boolean) {
            fragment.showToast("游戏震动已".plus(if (enabled) "开启" else "关闭"))
            fragment.vibrateEnabled = enabled
            SettingStatReporter.reportVibrateSwitchChange(!enabled, true)
        }

        /**
         * Reverts the vibrate switch to vibrateEnabled under the tag, so onVibratePreferenceChange
         * does not call setVibrate again.
         */
        private fun onGameVibrateFailed(fragment: SettingFragment, enabled: Boolean) {
            fragment.showToast((if (enabled) "开启" else "关闭").plus("失败，请重试~"))
            fragment.gameVibratePreference?.x1()?.tag = "only change state"
            fragment.gameVibratePreference?.setChecked(fragment.vibrateEnabled)
            fragment.gameVibratePreference?.x1()?.tag = null
            SettingStatReporter.reportVibrateSwitchChange(!enabled, false)
        }

        /**
         * Bound to gameRunning; it shows the same fixed toast on every emission.
         */
        private fun onBatchDownloadDisabled(fragment: SettingFragment, disabled: Boolean) {
            fragment.showToast("引擎禁止了批量下载功能，无法开启该功能")
        }

        /**
         * Non-Boolean values are ignored. The listener always returns true, so the switch takes
         * the new state at once; if the view model later fails, onGameVibrateFailed moves it back.
         */
        private fun onVibratePreferenceChange(
            fragment: SettingFragment,
            preference: Preference,
            newValue: Any?
        ): Boolean {
            (newValue as? Boolean)?.let {
                // A non-null tag means the change comes from a revert, so the view model is not
                // called.
                if (fragment.gameVibratePreference?.x1()?.tag == null) {
                    fragment.getSettingViewModel().setVibrate(it)
                }
            }
            return true
        }

        private fun onVolumePreferenceChange(
            fragment: SettingFragment,
            preference: Preference,
            newValue: Any?
        ): Boolean {
            (newValue as? Boolean)?.let {
                if (fragment.gameVolumePreference?.x1()?.tag == null) {
                    fragment.getSettingViewModel().setVolume(it)
                }
            }
            return true
        }

        /**
         * The recommend flag is saved on WorkerThread; the listener returns before the save
         * finishes.
         */
        private fun onRecommendPreferenceChange(
            preference: Preference,
            newValue: Any?
        ): Boolean {
            (newValue as? Boolean)?.let {
                WorkerThread.post { saveRecommendState(it) }
            }
            return true
        }

        private fun onCacheSwitchChange(
            fragment: SettingFragment,
            preference: Preference,
            newValue: Any?
        ): Boolean {
            (newValue as? Boolean)?.let { fragment.applyCacheEnabled(it) }
            return true
        }

        /**
         * Forwards to setGameHanging only when the switch is untagged, which skips the revert done
         * in onAutoHangingFailed.
         */
        private fun onHangingPreferenceChange(
            fragment: SettingFragment,
            preference: Preference,
            newValue: Any?
        ): Boolean {
            (newValue as? Boolean)?.let {
                if (fragment.gameHangingPreference?.x1()?.tag == null) {
                    fragment.getSettingViewModel().setGameHanging(it)
                }
            }
            return true
        }

        private fun onDesktopRemindChange(
            fragment: SettingFragment,
            preference: Preference,
            newValue: Any?
        ): Boolean {
            (newValue as? Boolean)?.let { fragment.applyDesktopRemind(it) }
            return true
        }

        private fun saveRecommendState(value: Boolean) {
            AppPreferences.saveRecommendStatus(value)
        }

        /**
         * Runs in this order: clear all caches, uncheck the download switch, turn hanging off in
         * the view model, write cache-disabled off the main thread, then report, show a toast and
         * play a sound.
         */
        private fun onClearCacheConfirmed(
            fragment: SettingFragment,
            dialog: DialogInterface,
            which: Int
        ) {
            fragment.getSettingViewModel().clearAllCache()
            fragment.downloadPreference?.setChecked(false)
            fragment.getSettingViewModel().setHangingEnabled(false)
            WorkerThread.post { resetCacheState() }
            val text = fragment.resources.getString(R.string.mini_mine_confirm_clear_cache)
            // The reported size is the fixed string "100M", not the cacheSize field or the summary
            // shown.
            SettingStatReporter.reportCacheClearResult(text, "100M")
            fragment.showToast("已清理，无网环境下玩小游戏需重新开启缓存功能~")
            SoundPlayer.playSound()
        }

        private fun resetCacheState() {
            CommonPreferencesManager.setCacheEnabled(false)
        }

        private fun onClearCacheCancelled(
            fragment: SettingFragment,
            dialog: DialogInterface,
            which: Int
        ) {
            val text = fragment.resources.getString(R.string.mini_common_game_dialog_cancel_2)
            SettingStatReporter.reportCacheClearClick(text)
        }

        /**
         * Clearing the field is what lets showClearCacheDialog build a new dialog next time,
         * because that method does nothing while the field is non-null.
         */
        private fun onClearCacheDialogDismissed(
            fragment: SettingFragment,
            dialog: DialogInterface
        ) {
            fragment.clearCacheDialog?.dismiss()
            fragment.clearCacheDialog = null
        }

        /**
         * Empty handler given to the confirm button of the real-name explain dialog.
         */
        private fun onRealNameExplainConfirmed(dialog: DialogInterface, which: Int) {
            // NOP
        }

        private fun onRealNameTitleClick(fragment: SettingFragment, view: View) {
            fragment.showRealNameExplainDialog()
            RealNameReporter.reportRealNameDialogExposure()
        }

        /**
         * Adds a trailing icon to the real-name title and makes the title open the explain dialog.
         * If either screen.h() or titleView yields null, the method returns and the title stays
         * plain.
         */
        private fun decorateRealNameTitle(
            screen: PreferenceScreen,
            fragment: SettingFragment,
            view: View
        ) {
            val content = screen.h() ?: return
            val textView = content.titleView ?: return

            val drawable = textView.createSymbolDrawable(
                getSize13(),
                1060972,
                R.color.mini_setting_detail_icon_color,
                R.drawable.mini_setting_icon_question,
                scale = 7,
                isFilled = true
            )
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
            // A gap of 4 dp, converted to pixels, between the title text and the icon.
            textView.compoundDrawablePadding = DisplayHelper.dipToPx(4.0f)
            textView.includeFontPadding = false
            textView.setClickAnim()
            textView.setOnClickListener { onRealNameTitleClick(fragment, it) }
        }

        /**
         * The interceptor runs on the outgoing Intent and adds the url extra (null is passed
         * through as is) and enableFontMultiple=true.
         */
        private fun buildUrlNavigation(url: String?, navigation: PathRouteBuilder) {
            navigation.interceptor = { intent -> setUrlIntent(url, intent) }
        }

        private fun setUrlIntent(url: String?, intent: Intent) {
            intent.putExtra("url", url)
            intent.putExtra("enableFontMultiple", true)
        }

        /**
         * Builds the same two extras as buildUrlNavigation, for the user-info page.
         */
        private fun buildUserInfoNavigation(url: String?, navigation: PathRouteBuilder) {
            navigation.interceptor = { intent -> setUserInfoIntent(url, intent) }
        }

        private fun setUserInfoIntent(url: String?, intent: Intent) {
            intent.putExtra("url", url)
            intent.putExtra("enableFontMultiple", true)
        }

        private fun persistDesktopRemind(value: Boolean) {
            AppPreferences.saveDesktopNoteState(value)
        }

        private fun persistCacheEnabled(value: Boolean) {
            CommonPreferencesManager.setCacheEnabled(value)
        }

        /**
         * Only a DefaultBackgroundDrawable background gets the highlight colour; any other
         * background, or a null one, is left unchanged.
         */
        private fun highlightHangingItem(fragment: SettingFragment, view: View) {
            val background = fragment.gameHangingPreference?.h()?.background
            (background as? DefaultBackgroundDrawable)?.setHighlightColor(
                VResUtils.getColor(fragment.activity, R.color.mini_widgets_highlight_color)
            )
        }
    }

    /**
     * The shared AppViewModel is fetched from the holder on first use; here it is only read for
     * the total badge count.
     */
    private val appViewModelLazy by lazy { createAppViewModel() }

    /**
     * Scoped to this fragment via viewModels, so it outlives view recreation but not the fragment.
     */
    private val settingViewModelLazy by viewModels<SettingViewModel>()

    /**
     * Nothing shown here changes it from 0, so the cache summary reads "0M" until the cacheSize
     * LiveData emits.
     */
    private var cacheSize: Long = 0L

    /**
     * Set in onCreate when the screen is opened with sourceType=game_hanging; it is consumed by
     * the first onResume.
     */
    private var isGameHanging = false

    private var gameSettingCategory: PreferenceCategory? = null

    private var realNamePreference: PreferenceScreen? = null

    private var desktopRemindPreference: SwitchPreference? = null

    private var cacheSizePreference: PreferenceScreen? = null

    private var downloadPreference: SwitchPreference? = null

    private var platformUpdatePreference: PreferenceScreen? = null

    private var appUpdatePreference: PreferenceScreen? = null

    private var apfEnginePreference: PreferenceScreen? = null

    private var recommendPreference: SwitchPreference? = null

    private var gameHangingPreference: SwitchPreference? = null

    private var gameVolumePreference: SwitchPreference? = null

    private var gameVibratePreference: SwitchPreference? = null

    /**
     * Non-null while the clear-cache dialog is alive; this keeps a second copy from being stacked.
     */
    private var clearCacheDialog: d_2? = null

    /**
     * Last confirmed states of the three game switches. They start true and change only through
     * view-model emissions. The failure handlers use them as the value to revert to.
     */
    private var vibrateEnabled: Boolean = true

    private var volumeEnabled: Boolean = true

    private var hangingEnabled: Boolean = true

    /**
     * These subscribers receive events only between the register call in onViewCreated and the
     * unregister call in onDestroyView. Login and logout both refetch real-name info, and the
     * result comes back as a RealNameInfoEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: ObjectFactory?) {
        RealNameManager.refreshRealNameInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: HelperFactory?) {
        RealNameManager.refreshRealNameInfo()
    }

    /**
     * A null event or null info reaches updateRealNameSummary as null, and that method then
     * returns without changing the summary.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateRealNameInfoEvent(event: RealNameInfoEvent?) {
        updateRealNameSummary(event?.realNameInfo)
    }

    /**
     * Does nothing unless the list is a VRecyclerView.
     */
    fun updateRecyclerEdgeEffect() {
        (listView as? VRecyclerView)?.smoothScrollToTop(true)
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so this must run after the view exists. The
     * observers detach in onDestroyView and are added again for the next view.
     */
    private fun observeViewModel() {
        getSettingViewModel().cacheSize.observe(viewLifecycleOwner) {
            updateCacheSizeText(this, it)
        }
        getSettingViewModel().hangingSetting.observe(viewLifecycleOwner) {
            syncGameHangingSwitch(this, it)
        }
        getSettingViewModel().hangingSuccess.observe(viewLifecycleOwner) {
            onAutoHangingChanged(this, it)
        }
        getSettingViewModel().hangingFailure.observe(viewLifecycleOwner) {
            onAutoHangingFailed(this, it)
        }
        getSettingViewModel().volumeSetting.observe(viewLifecycleOwner) {
            syncGameVolumeState(this, it)
        }
        getSettingViewModel().volumeSuccess.observe(viewLifecycleOwner) {
            onGameVolumeChanged(this, it)
        }
        getSettingViewModel().volumeFailure.observe(viewLifecycleOwner) {
            onGameVolumeFailed(this, it)
        }
        getSettingViewModel().vibrateSetting.observe(viewLifecycleOwner) {
            syncGameVibrateState(this, it)
        }
        getSettingViewModel().vibrateSuccess.observe(viewLifecycleOwner) {
            onGameVibrateChanged(this, it)
        }
        getSettingViewModel().vibrateFailure.observe(viewLifecycleOwner) {
            onGameVibrateFailed(this, it)
        }
        getSettingViewModel().gameRunning.observe(viewLifecycleOwner) {
            onBatchDownloadDisabled(this, it)
        }
    }

    /**
     * Must follow initPreferences, because the fields are null before it. A key missing from the
     * XML leaves its field null, and that switch silently gets no listener.
     */
    private fun bindPreferenceListeners() {
        gameVibratePreference?.setOnPreferenceChangeListener { preference, newValue ->
            onVibratePreferenceChange(this, preference, newValue)
        }
        gameVolumePreference?.setOnPreferenceChangeListener { preference, newValue ->
            onVolumePreferenceChange(this, preference, newValue)
        }
        recommendPreference?.setOnPreferenceChangeListener { preference, newValue ->
            onRecommendPreferenceChange(preference, newValue)
        }
        downloadPreference?.setOnPreferenceChangeListener { preference, newValue ->
            onCacheSwitchChange(this, preference, newValue)
        }
        gameHangingPreference?.setOnPreferenceChangeListener { preference, newValue ->
            onHangingPreferenceChange(this, preference, newValue)
        }
        desktopRemindPreference?.setOnPreferenceChangeListener { preference, newValue ->
            onDesktopRemindChange(this, preference, newValue)
        }
    }

    /**
     * Routes by preference key; a key not listed does nothing extra. The super result is always
     * returned.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            "current_cache_size" -> {
                SettingStatReporter.reportCacheEntryShow()
                showClearCacheDialog()
            }

            "push_setting" -> {
                activity?.let {
                    VRouter.openPath(it, "/pushSetting")
                }
            }

            "update_for_platform" -> {
                activity?.let {
                    // If the hybrid platform is available, this runs an upgrade check; otherwise
                    // it offers to install it.
                    if (HybridUtil.isHybridAvailable()) {
                        CommonHybridDataModel2.checkUpgrade(it)
                    } else {
                        CommonHybridDataModel2.showInstallDialog(it)
                    }
                }
            }

            "update_for_app" -> {
                SettingStatReporter.reportMessageEntryShow()
                UpgradeManager.getImpl().checkUpgrade(activity)
            }

            "user_info" -> openUserInfo(getActivity())
            "third_info_shared" -> openThirdPartyInfo(getActivity())
            "about" -> {
                SettingStatReporter.reportAccountEntryShow()
                activity?.let { VRouter.openPath(it, "/about") }
            }

            "real_name" -> {
                RealNameManager.checkRealName(activity)
                RealNameReporter.reportRealNameExposure()
            }

            "faq" -> {
                // A logged-in user goes straight to the FAQ page. Otherwise a login is started: on
                // success it reports and then opens the FAQ, and on failure it only reports. The
                // need-login toast is shown at once either way.
                val currentActivity = activity
                if (currentActivity != null) {
                    val isLogin = LoginState.isLoggedIn()
                    if (isLogin) {
                        AppLaunchHelper.openHybridWeb(
                            currentActivity,
                            "https://faq.example/faqstatic/index.html?appCode=minigame"
                        )
                    } else {
                        // If getInstance returns null, the whole chain is skipped and only the
                        // toast appears. In both callbacks the first report argument is the login
                        // outcome ("1" or "0") and the second is the real-name check done at
                        // callback time.
                        AccountManager2.getInstance()
                            ?.setEnabled(false)
                            ?.setListener(object : LoginCallback {
                                override fun onFailure(reason: String?) {
                                    SettingStatReporter.reportRealNameStatus(
                                        "0",
                                        if (RealNameManager.isRealNameVerified()) "1" else "0"
                                    )
                                }

                                override fun onSuccess() {
                                    SettingStatReporter.reportRealNameStatus(
                                        "1",
                                        if (RealNameManager.isRealNameVerified()) "1" else "0"
                                    )
                                    AppLaunchHelper.openHybridWeb(
                                        currentActivity,
                                        "https://faq.example/faqstatic/index.html?appCode=minigame"
                                    )
                                }
                            })
                            ?.sync(currentActivity, true)
                        showToast(getString(R.string.mini_mine_setting_need_login))
                    }
                    // isLogin is the value read before any login attempt, so this reports the
                    // state at the time of the click.
                    SettingStatReporter.reportLoginStatus(
                        isLogin,
                        RealNameManager.isRealNameVerified()
                    )
                }
            }

            "monitor" -> {
                SettingStatReporter.reportFeedbackEntryShow()
                activity?.let { VRouter.openPath(it, "/monitor") }
            }

            "update_for_apf_engine" -> GarreTixHelper.openApfDownload(requireActivity())
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Builds and shows the dialog only when none exists; the dismiss listener resets the field to
     * null afterwards.
     */
    private fun showClearCacheDialog() {
        if (clearCacheDialog == null) {
            clearCacheDialog = e_2(activity, -2)
                .W(R.string.mini_mine_clear_cache_title)
                .h0(R.string.mini_mine_clear_cache_content)
                .S(R.string.mini_mine_confirm_clear_cache) { dialog, id ->
                    onClearCacheConfirmed(this, dialog, id)
                }
                .Q(R.string.mini_common_game_dialog_cancel_2) { dialog, id ->
                    onClearCacheCancelled(this, dialog, id)
                }
                .c()
            // The listener is set before show so that every way of closing the dialog clears
            // clearCacheDialog.
            clearCacheDialog?.setOnDismissListener { onClearCacheDialogDismissed(this, it) }
            clearCacheDialog?.q(2)
            clearCacheDialog?.setCanceledOnTouchOutside(false)
            clearCacheDialog?.show()

            SettingStatReporter.reportCacheClearShow()
        }
    }

    /**
     * A new dialog is built on every call; unlike the clear-cache dialog, no field tracks it.
     */
    private fun showRealNameExplainDialog() {
        val dialog = e_2(activity, -1)
            .W(R.string.mini_mine_real_name_explain_title)
            .g0(getString(R.string.mini_mine_real_name_explain_content))
            .S(R.string.mini_mine_real_name_explain_ok) { dialog, id ->
                onRealNameExplainConfirmed(dialog, id)
            }
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun showToast(text: String?) {
        // Toasts are skipped when the fragment is not added, is detached, has a null context or
        // gets null text.
        if (isAdded.not() || isDetached) return
        if (text == null) return
        val context = context ?: return
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Platform versions below 11030201, and exactly 11030223, hide the whole game-settings
     * category and skip the request. For example, 11030222 and 11030223 are hidden and 11030224 is
     * shown.
     */
    private fun refreshHangingState() {
        val gameVersionCode = HybridSdk.getPlatformInfo(activity).getVersionCode()
        if (gameVersionCode < 11030201 || gameVersionCode == 11030223) {
            gameSettingCategory?.setVisible(false)
            return
        }

        gameSettingCategory?.setVisible(true)
        // The request fills the *Setting LiveData, whose observers then sync the three switches.
        getSettingViewModel().requestGameSettings()
        gameHangingPreference?.setVisible(isHangingSupported(gameVersionCode))
        SettingStatReporter.reportSoundSwitchShow()
        SettingStatReporter.reportVibrateSwitchShow()
    }

    /**
     * All three checks must pass: a version of at least 12000430, a device that is not foldable,
     * and API 26 or above. For example, 12000429 returns false.
     */
    private fun isHangingSupported(gameVersionCode: Int): Boolean {
        if (gameVersionCode < 12000430) return false
        if (DeviceUtils.isFoldable()) return false
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    /**
     * Writes the real-name summary. It is cleared when all four device identifiers are empty. A
     * status of 1 with a masked name gives a two-colour span, 1 without a name gives the plain
     * pass text, and any other status gives not-pass.
     */
    private fun updateRealNameSummary(realNameInfo: RealNameInfo?) {
        if (realNameInfo == null) return

        val id = DeviceUtils
        if (TextUtils.isEmpty(id.imei) && TextUtils.isEmpty(id.oaid)
            && TextUtils.isEmpty(id.vaid) && TextUtils.isEmpty(id.aaid)
        ) {
            realNamePreference?.setSummary("")
            return
        }

        if (realNameInfo.authenticationStatus == 1) {
            if (!TextUtils.isEmpty(realNameInfo.maskedRealName)) {
                // With a masked name of length 3, the range [0,3) is coloured black and [3,end)
                // gray, covering the two spaces and the pass label.
                val suffix = "  " + getString(R.string.mini_mine_real_name_pass)
                val plain = realNameInfo.maskedRealName.toString() + suffix
                val span = SpannableString(plain)
                span.setSpan(
                    ForegroundColorSpan(
                        ColorUtils.getColorFromResource(R.color.mini_settings_content_black)
                    ),
                    0,
                    realNameInfo.maskedRealName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                span.setSpan(
                    ForegroundColorSpan(
                        ColorUtils.getColorFromResource(R.color.mini_settings_right_gray)
                    ),
                    realNameInfo.maskedRealName.length,
                    plain.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                realNamePreference?.setSummary(span)
            } else {
                realNamePreference?.setSummary(getString(R.string.mini_mine_real_name_pass))
            }
        } else {
            realNamePreference?.setSummary(getString(R.string.mini_mine_real_name_not_pass))
        }
    }

    /**
     * Visibility comes from the global config: the desktop switch is hidden when
     * ignoreDesktopBadge is set, and the download switch is shown only when offlinesilencedownload
     * equals "1". Each version summary is the "present" string, a space and the version name.
     */
    private fun refreshPreferenceSummaries() {
        val globalConfig = AppPreferences.getGlobalConfigBean()
        desktopRemindPreference?.setVisible(!globalConfig.ignoreDesktopBadge)
        downloadPreference?.setVisible(globalConfig.offlinesilencedownload == "1")

        val currentActivity = getActivity()
        val versionName = AppLaunchHelper.getVersionName(activity, currentActivity?.packageName)
        if (versionName != null) {
            appUpdatePreference?.setSummary(
                DisplayHelper.getStringById(R.string.mini_mine_present).plus(" ").plus(versionName)
            )
        }

        val gamePlatformInfo = HybridSdk.getPlatformInfo(activity)
        if (gamePlatformInfo != null) {
            platformUpdatePreference?.setSummary(
                if (gamePlatformInfo.getVersionName() == null) {
                    DisplayHelper.getStringById(R.string.mini_mine_no_mini_game_plat)
                } else {
                    DisplayHelper.getStringById(R.string.mini_mine_present).plus(" ")
                        .plus(gamePlatformInfo.getVersionName())
                }
            )
        }

        // The engine item is shown only when that package is installed, and it gets a summary only
        // for a non-empty version name.
        activity?.packageManager?.let { packageManager ->
            if (AppLaunchHelper.isPackageInstalled("com.vivo.apf", packageManager)) {
                apfEnginePreference?.setVisible(true)
                val apfVersionName = AppLaunchHelper.getVersionName(activity, "com.vivo.apf")
                if (!TextUtils.isEmpty(apfVersionName)) {
                    apfEnginePreference?.setSummary(
                        DisplayHelper.getStringById(R.string.mini_mine_present).plus(" ")
                            .plus(apfVersionName)
                    )
                }
            } else {
                apfEnginePreference?.setVisible(false)
            }
        }
    }

    /**
     * Updates the badge with the current total count, shown or hidden by the new state. It then
     * reports, shows a toast and saves the state on WorkerThread.
     */
    private fun applyDesktopRemind(enabled: Boolean) {
        val message = if (enabled) {
            DisplayHelper.getStringById(R.string.mini_mine_desktop_note_open)
        } else {
            DisplayHelper.getStringById(R.string.mini_mine_desktop_note_close)
        }

        NotificationBadge.setBadgeCount(
            BadgeCounts.getTotalBadgeCount(getAppViewModel())
        ).showBadge(enabled)
        SettingStatReporter.reportWifiSwitchClick(enabled)
        showToast(message)
        WorkerThread.post { persistDesktopRemind(enabled) }
    }

    /**
     * The view model is updated first, and turning the switch on also refreshes the cached games.
     * When the hybrid cache status is 1 or 17, the method returns before the report, the toast and
     * the save, so the new state is not written to preferences.
     */
    private fun applyCacheEnabled(enabled: Boolean) {
        getSettingViewModel().setHangingEnabled(enabled)
        val message = if (enabled) {
            getSettingViewModel().refreshCacheGames(true)
            DisplayHelper.getStringById(R.string.mini_mine_cache_note_open)
        } else {
            DisplayHelper.getStringById(R.string.mini_mine_cache_note_close)
        }
        val accessType = CommonPreferencesManager.getHybridCacheStatus()
        if (accessType == 1 || accessType == 17) return
        SettingStatReporter.reportAutoDownloadSwitch(enabled)
        showToast(message)
        WorkerThread.post { persistCacheEnabled(enabled) }
    }

    /**
     * Runs at most once per opening from the hanging source. The flag is cleared first, so later
     * resumes do not highlight again. The callback given to gameHangingPreference.D calls
     * highlightHangingItem.
     */
    private fun highlightRealNameTitleIfNeeded() {
        if (isGameHanging) {
            isGameHanging = false
            gameHangingPreference?.D { item ->
                highlightHangingItem(this, item)
            }
        }
    }

    /**
     * Each lookup casts to the expected type, so a key bound to another preference type would
     * throw. A missing key gives null. Vibrate, volume and hanging start from their fields (true
     * by default); recommend, download and desktop start from stored preferences.
     */
    private fun initPreferences() {
        gameSettingCategory = findPreference<Preference>("game_setting") as PreferenceCategory?

        gameVibratePreference = findPreference<Preference>("game_vibrate") as SwitchPreference?
        gameVibratePreference?.setChecked(vibrateEnabled)
        gameVolumePreference = findPreference<Preference>("game_volume") as SwitchPreference?
        gameVolumePreference?.setChecked(volumeEnabled)
        recommendPreference = findPreference<Preference>("recommend") as SwitchPreference?
        recommendPreference?.setChecked(AppPreferences.getRecommendStatus())
        platformUpdatePreference = findPreference<Preference>("update_for_platform") as PreferenceScreen?
        appUpdatePreference = findPreference<Preference>("update_for_app") as PreferenceScreen?
        apfEnginePreference = findPreference<Preference>("update_for_apf_engine") as PreferenceScreen?
        downloadPreference = findPreference<Preference>("download") as SwitchPreference?
        downloadPreference?.setChecked(CommonPreferencesManager.isCacheEnabled())
        cacheSizePreference = findPreference<Preference>("current_cache_size") as PreferenceScreen?
        cacheSizePreference?.setSummary("${cacheSize}M")
        realNamePreference = findPreference<Preference>("real_name") as PreferenceScreen?
        realNamePreference?.let { screen ->
            screen.y(true)
            screen.D { view ->
                decorateRealNameTitle(screen, this, view)
            }
        }
        desktopRemindPreference = findPreference<Preference>("desktop_remind") as SwitchPreference?
        desktopRemindPreference?.setChecked(AppPreferences.getDesktopNoteState())
        gameHangingPreference = findPreference<Preference>("game_hanging") as SwitchPreference?
        gameHangingPreference?.setChecked(hangingEnabled)
    }

    /**
     * Sent on every onResume. The desktop-switch exposure is reported only when that switch is not
     * hidden by config.
     */
    private fun reportPageStats() {
        val reporter = SettingStatReporter
        reporter.reportLoginExpose()
        reporter.reportReceiveSwitch(PreferencesManager.isPushState())
        reporter.reportMessageEntryClick()
        reporter.reportAccountEntryClick()
        reporter.reportFeedbackEntryClick()
        if (AppPreferences.getGlobalConfigBean().ignoreDesktopBadge.not()) {
            reporter.reportWifiSwitchExpose()
        }
    }

    /**
     * Opens the "/h5" route with the third-party info URL from config; a null context does
     * nothing.
     */
    private fun openThirdPartyInfo(context: Context?) {
        if (context == null) return
        val url = AppPreferences.getGlobalConfigBean().thirdPartyInfoUrl
        VRouter.openPath(context, "/h5") { buildUrlNavigation(url, this) }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The vendor fork's r1(true) (its list style) has no member in the served PreferenceFragmentCompat.
        setPreferencesFromResource(R.xml.mini_setting_preference, rootKey)

        initPreferences()
        bindPreferenceListeners()
    }

    /**
     * Removes the item animator and adds a scroll listener. canScrollVertically(-1) is true once
     * the list has left the top, which shows the title divider. If the host is not
     * SettingActivity2, no divider is toggled.
     */
    override fun onCreateRecyclerView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): RecyclerView {
        return super.onCreateRecyclerView(inflater, parent, savedInstanceState).apply {
            val settingsActivity = activity as? SettingActivity2
            setItemAnimator(null)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    settingsActivity?.setTitleDividerVisible(
                        recyclerView.canScrollVertically(-1)
                    )
                }
            })
        }
    }

    private fun getAppViewModel() = appViewModelLazy

    private fun getSettingViewModel() = settingViewModelLazy

    /**
     * Same as openThirdPartyInfo, but uses the userInfoUrl from config.
     */
    private fun openUserInfo(context: Context?) {
        if (context == null) return
        val url = AppPreferences.getGlobalConfigBean().userInfoUrl
        VRouter.openPath(context, "/h5") { buildUserInfoNavigation(url, this) }
    }

    /**
     * Reads sourceType from the query string of the launching Intent's data URI; a missing
     * activity, Intent or URI leaves the flag false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sourceType = activity?.intent?.data?.getQueryParameter("sourceType")
        if (sourceType == "game_hanging") {
            isGameHanging = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so events stop while there is no view to
        // update.
        EventBus.getDefault().unregister(this)
        UpgradeManager.getImpl().release()
    }

    /**
     * Order matters: real-name info is refreshed and stats are reported, then refreshHangingState
     * decides category visibility and requests settings, and the hanging item is highlighted last.
     */
    override fun onResume() {
        super.onResume()
        RealNameManager.refreshRealNameInfo()
        reportPageStats()
        refreshHangingState()
        highlightRealNameTitleIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers before reading the current real-name info, so an event posted after this read
        // still updates the summary.
        EventBus.getDefault().register(this)
        updateRealNameSummary(RealNameManager.getRealNameInfo())
        // The cache query is sent before the observers attach; LiveData still delivers the latest
        // value once observation starts.
        getSettingViewModel().queryGameCache()
        observeViewModel()
        refreshPreferenceSummaries()
    }
}
