/*
 * Shows a loading screen while a game package is prepared and launched, with download progress, a
 * retry state and a short row of recommended games. onCreate reads the game's details from the
 * intent, looks up its GameBean in the download history and picks a layout variant for the screen
 * type. After the progress bar is first measured, it subscribes to PackageStatusManager for that
 * package and passes each status to handlePackageStatus on the main thread. The internal fields
 * and methods (downloadEnabled, launchOnResume, setLoadingProgress, showLoadFailed and others) are
 * the shared state that the status handling and ClickHandler act on. onDestroy reports the session
 * using the start time and the flags gathered along the way.
 */
package com.vivo.minigamecenter.apf.loading

import app.loading.recommend.RecommendAdapter
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.torviria.core.utils.VDeviceUtils
import com.torviria.core.utils.VStatusBarUtils
import com.torviria.widget.dialog.d_2
import com.torviria.widget.dialog.e_2
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.game.download.DownloadInfo
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem
import com.vivo.minigamecenter.apf.loading.viewmodel.ApfLoadingViewModel
import com.vivo.minigamecenter.core.base.BaseActivity
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.common.image.ImagePreLoad
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.ActivityRecreateHelper
import com.vivo.minigamecenter.core.util.ViewExposureUtils
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import apf.loading.binding.ApfLoadingActivityBinding
import app.feedback.ui.GridSpacingDecoration
import exposure.ExposureReporter
import app.util4.SystemInfoUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.gamestart.GameStartHelper
import app.preferences.DownloadPrefs
import app.preferences.MmkvStore
import report.event.GameReporter
import ui.ViewUtils
import app.util5.AppPreferences
import com.vivo.minigamecenter.core.utils.PackageUtils
import app.util5.DisplayHelper
import app.util5.NetworkUtil
import app.util5.DeviceUtils as ScreenUtils
import app.util5.WebCommonHelper
import app.util5.WorkerThread

/**
 * Registers itself as the RecommendItemClickListener of the RecommendAdapter built in onCreate, so
 * taps on a recommended game arrive at onRecommendItemClick.
 */
class ApfLoadingActivity : BaseActivity(), RecommendItemClickListener {
    /**
     * Assigned in onCreate by DataBindingUtil; any access before that throws, because the property
     * is lateinit.
     */
    internal lateinit var binding: ApfLoadingActivityBinding

    /**
     * Stays null only when the activity has no intent; when true, onCreate sets the view model
     * state to 3, and onDownloadClick passes the value to PackageStatusManager.download.
     */
    private var forceUpdate: Boolean? = null

    /**
     * Found by package name in DownloadPrefs history; while it is null, the download and
     * cancel-download buttons report their clicks but start or pause nothing.
     */
    internal var gameBean: GameBean? = null
    private var fromFloatBall: Boolean = false
    /**
     * Stays 0 until the window attaches; it is reported in onDestroy as the start of the loading
     * session.
     */
    private var startTimeMillis: Long = 0L
    /**
     * Zero means the bar has not been measured yet; the pre-draw listener and setLoadingProgress
     * fill it in.
     */
    private var progressWidth: Float = 0f
    /**
     * Stops showForceUpgradeDialog from opening a second prompt over the first; only the two
     * prompt buttons clear it.
     */
    private var upgradeDialogShown: Boolean = false
    /**
     * This class never sets it to true; onDestroy sends it in the loading-finish report.
     */
    internal var loadFinished: Boolean = false
    /**
     * Picks the branch of onDownloadClick: when true, the game is launched directly instead of
     * being downloaded.
     */
    internal var downloadEnabled: Boolean = false
    /**
     * When set, every onResume calls launchGame again, as long as both pkgName and gameVersionCode
     * are non-empty.
     */
    internal var launchOnResume: Boolean = false

    internal var downloadDialog: d_2? = null

    /**
     * Scoped to this activity by viewModels(); its integer state is set to 2 before a launch and
     * to 3 for a forced update, and a value of 1 makes back navigation show the preparing tip.
     */
    private val viewModel: ApfLoadingViewModel by viewModels()

    private var gameName: String = ""

    private var gameIcon: String = ""

    internal var pkgName: String = ""

    internal var gameVersionCode: String = ""

    /**
     * Keeps the window-mode state recorded in onCreate, which the configuration and multi-window
     * callbacks use to decide whether to recreate the activity.
     */
    private val layoutHelper = ActivityRecreateHelper()

    /**
     * Together with getLoadingImageWidth, this matches the 2200:660 or 1080:660 ratio that
     * onCreate gives ivBg, so the cropped image has the same shape as its view.
     */
    private fun getLoadingImageHeight(): Int {
        return 660
    }

    private fun getLoadingImageWidth(): Int {
        return if (DeviceUtils.isPureLargeScreen()) 2200 else 1080
    }

    private fun setupStatusBar() {
        WebCommonHelper.setStatusBarStyle(this, true)
        WebCommonHelper.setStatusBarColor(this, 0)
    }

    /**
     * The loaded flag is ignored; any change to the loading data asks the page tracker to check
     * exposures again, because the recommendation list may have new items.
     */
    private fun onLoadingDataChanged(loaded: Boolean?) {
        ExposureReporter.getOrCreatePageTracker("ApfLoadingActivity")?.scheduleCheck()
    }

    /**
     * Two sets of margins: one for density levels above LEVEL_3, which depends on orientation, and
     * one for other levels. Margin sides use setViewMargin's codes (0 left, 1 top, 2 right, 3
     * bottom).
     */
    fun applyLargeScreenLayout() {
        val zIsPortrait = ScreenUtils.isPortrait(this)
        if (DensityUtils.getDensityLevel().compareTo(DensityUtils.DensityLevel.LEVEL_3) > 0) {
            setViewMargin(binding.tvLoadFailed, 1, if (zIsPortrait) 6.0f else 4.0f)
            // The width and height are changed in place on the existing params object; because
            // this runs in onCreate before the first layout, the changes apply without a separate
            // requestLayout.
            val layoutParams = binding.tvRetry.layoutParams
            layoutParams.width = DisplayHelper.dipToPxForContext(this, 104.0f)
            binding.tvRetry.layoutParams.height = DisplayHelper.dipToPxForContext(this, if (zIsPortrait) 46.0f else 36.0f)
            setViewMargin(binding.tvRetry, 1, if (zIsPortrait) 20.0f else 12.0f)
            setViewMargin(binding.imageAppIcon, 1, if (zIsPortrait) 12.0f else 0.0f)
            setViewMargin(binding.recommendGameList, 1, if (zIsPortrait) 16.0f else 6.0f)
            setViewMargin(binding.viewRecommendGame, 1, if (zIsPortrait) 20.0f else 9.0f)
            binding.viewRecommendGame.layoutParams.height = DisplayHelper.dipToPxForContext(this, if (zIsPortrait) 191.0f else 168.0f)
            setViewMargin(binding.tvRecommendGameTitle, 1, if (zIsPortrait) 22.0f else 12.0f)
            // This second top margin for recommendGameList replaces the one set a few lines
            // earlier, so 27 or 11 dp is what takes effect.
            setViewMargin(binding.recommendGameList, 1, if (zIsPortrait) 27.0f else 11.0f)
            setViewMargin(binding.tvCancelDownlaod, 3, if (zIsPortrait) 29.0f else 15.0f)
            setViewMargin(binding.tvBottomTip3, 3, if (zIsPortrait) 24.0f else 14.0f)
            return
        }
        setViewMargin(binding.tvLoadFailed, 1, 4.0f)
        val layoutParams = binding.tvRetry.layoutParams
        layoutParams.width = DisplayHelper.dipToPxForContext(this, 104.0f)
        binding.tvRetry.layoutParams.height = DisplayHelper.dipToPxForContext(this, 46.0f)
        setViewMargin(binding.tvRetry, 1, 20.0f)
        setViewMargin(binding.imageAppIcon, 1, if (zIsPortrait) 48.0f else 28.0f)
        setViewMargin(binding.textAppName, 1, 17.0f)
        setViewMargin(binding.progressHorizontal, 1, 30.0f)
        setViewMargin(binding.downloadSpeed, 1, 11.0f)
        setViewMargin(binding.preparing, 1, 11.0f)
        setViewMargin(binding.downloadSize, 1, 11.0f)
        setViewMargin(binding.viewRecommendGame, 1, if (zIsPortrait) 42.0f else 20.0f)
        binding.viewRecommendGame.layoutParams.width = DisplayHelper.dipToPxForContext(this, 300.0f)
        binding.viewRecommendGame.layoutParams.height = DisplayHelper.dipToPxForContext(this, if (zIsPortrait) 192.0f else 166.0f)
        setViewMargin(binding.tvRecommendGameTitle, 1, if (zIsPortrait) 24.0f else 14.0f)
        setViewMargin(binding.recommendGameList, 0, 28.0f)
        setViewMargin(binding.recommendGameList, 1, if (zIsPortrait) 26.0f else 10.0f)
        setViewMargin(binding.recommendGameList, 2, 14.0f)
        setViewMargin(binding.tvCancelDownlaod, 3, if (zIsPortrait) 28.0f else 18.0f)
        setViewMargin(binding.tvBottomTip3, 3, if (zIsPortrait) 40.0f else 20.0f)
    }

    /**
     * Used for tablets. The cast requires ivBackLoad's parent to be a LinearLayout and throws
     * otherwise. The -1 and -2 below are the platform's MATCH_PARENT and WRAP_CONTENT.
     */
    fun applyCompactLayout() {
        (binding.ivBackLoad.layoutParams as LinearLayout.LayoutParams).leftMargin = DisplayHelper.dipToPxForContext(this, 6.5f)
        binding.imageAppIcon.layoutParams.width = DisplayHelper.dipToPxForContext(this, 72.0f)
        binding.imageAppIcon.layoutParams.height = DisplayHelper.dipToPxForContext(this, 72.0f)
        binding.viewRecommendGame.layoutParams.width = DisplayHelper.dipToPxForContext(this, 392.0f)
        binding.viewRecommendGame.layoutParams.height = DisplayHelper.dipToPxForContext(this, 191.2f)
        binding.progressHorizontal.layoutParams.width = -1
        binding.textAppName.setIncludeFontPadding(false)
        setViewMargin(binding.textAppName, 1, 12.0f)
        setViewMargin(binding.progressHorizontal, 1, 30.6f)
        // The same computed margin on the left and right, together with MATCH_PARENT width,
        // narrows the bar to three fifths of the shorter screen side and centres it.
        setViewMargin(binding.progressHorizontal, 0, getProgressMargin())
        setViewMargin(binding.progressHorizontal, 2, getProgressMargin())
        binding.downloadSize.setIncludeFontPadding(false)
        binding.preparing.setIncludeFontPadding(false)
        binding.downloadSpeed.setIncludeFontPadding(false)
        binding.loadingTextView.setIncludeFontPadding(false)
        binding.tvRecommendGameTitle.setIncludeFontPadding(false)
        binding.recommendGameList.layoutParams.width = -2
        binding.tvBottomTip3.setTextSize(14.0f)
        binding.tvBottomTip3.setIncludeFontPadding(true)
        // Portrait only moves the icon down and returns; the density check below applies only in
        // landscape.
        if (ScreenUtils.isPortrait(this)) {
            setViewMargin(binding.imageAppIcon, 1, 198.0f)
            return
        }
        if (DensityUtils.isAboveLevel(DensityUtils.DensityLevel.LEVEL_3)) {
            setViewMargin(binding.imageAppIcon, 1, 20.0f)
            setViewMargin(binding.progressHorizontal, 1, 23.0f)
        } else {
            setViewMargin(binding.imageAppIcon, 1, 27.6f)
            setViewMargin(binding.tvBottomTip3, 3, 8.0f)
        }
    }

    /**
     * A status from 200 to 499 counts as complete (100); any other status uses the byte ratio. For
     * example, 30 MB of 120 MB gives 25, while 1 MB of 100 MB gives 1, which is raised to 5. A
     * missing download info or a zero total gives 0, which also shows as 5.
     */
    internal fun calcDownloadPercent(downloadInfo: DownloadInfo?, status: Int): Int {
        val percent: Int
        if (200 <= status && status < 500) {
            percent = 100
        } else {
            percent = if (downloadInfo != null && downloadInfo.totalBytes > 0L) (downloadInfo.currentBytes.toFloat() / downloadInfo.totalBytes * 100).toInt() else 0
        }
        // Keep the shown progress between 5 and 100
        if (percent > 100) {
            return 100
        }
        return if (percent < 5) 5 else percent
    }

    /**
     * Builds "current/total"; with null info, both sides fall back to "0", as refreshSizeText
     * uses.
     */
    internal fun formatDownloadProgress(downloadInfo: DownloadInfo?): String {
        return formatByteSize(downloadInfo?.currentBytes) + "/" + formatByteSize(downloadInfo?.totalBytes)
    }

    /**
     * Null gives a bare "0" with no unit; other values are formatted by SystemInfoUtils.
     */
    fun formatByteSize(l: Long?): String {
        return if (l != null) SystemInfoUtils.formatFileSize(this, l) else "0"
    }

    /**
     * Returns null for pads; otherwise returns the first preloaded URL under the "fold_loading"
     * key on pure large screens, or under "loading".
     */
    fun getLoadingImageUrl(): String? {
        if (DeviceUtils.isPadDevice()) {
            return null
        }
        return if (DeviceUtils.isPureLargeScreen()) ImagePreLoad.getFirstImageUrl("fold_loading") else ImagePreLoad.getFirstImageUrl("loading")
    }

    /**
     * Example: for a 1280×800 dp landscape screen, the shorter side is 800, so the bar is 480 dp
     * wide and each margin is (1280 − 480) / 2 = 400 dp; for an 800×1280 dp portrait screen, the
     * margin is (800 − 480) / 2 = 160 dp.
     */
    fun getProgressMargin(): Float {
        val configuration = resources.configuration
        // Centers a bar that is three fifths of the shorter screen side
        return (configuration.screenWidthDp - configuration.screenWidthDp.coerceAtMost(configuration.screenHeightDp) * 3.0f / 5.0f) / 2.0f
    }

    /**
     * Failure callback of the background image load: a plain background with both masks hidden.
     */
    fun showDefaultBackground() {
        binding.backLayout.setBackgroundResource(R.drawable.mini_apf_loading_background_bg)
        binding.viewMask.visibility = View.GONE
        binding.viewMask2.visibility = View.GONE
    }

    /**
     * Sets state 2 before launching. Cancellation is rethrown so that a coroutine stopped by the
     * lifecycle does not switch the screen into its failed state; any other exception does switch
     * it.
     */
    internal fun launchGame(pkgName: String, gameVersionCode: String) {
        viewModel.getState().set(2)
        lifecycleScope.launch {
            try {
                com.vivo.minigamecenter.apf.loading.launchGame(pkgName, gameVersionCode, this@ApfLoadingActivity)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showLoadFailed()
            }
        }
    }

    /**
     * When there is no usable URL, neither callback runs and the background from the layout stays.
     * A destroyed context is checked before the load starts.
     */
    fun loadBackgroundImage(context: Context, imageView: ImageView) {
        if (DeviceUtils.isPadDevice()) {
            return
        }
        val loadingImageUrl = getLoadingImageUrl()
        if (loadingImageUrl != null && loadingImageUrl.isNotBlank()) {
            if (ViewUtils.isContextDestroyed(context)) {
                return
            }
            ImagePreLoad.loadCroppedImage(
                context,
                imageView,
                loadingImageUrl,
                getLoadingImageWidth(),
                getLoadingImageHeight(),
                { showAtmosphereBackground() },
                { showDefaultBackground() }
            )
        }
    }

    /**
     * The flow is collected in lifecycleScope, so collection stops when the activity is destroyed.
     * Only statuses for this package pass the filter, and each is handled on the main thread,
     * because handlePackageStatus touches views.
     */
    private fun observePackageStatus(pkgName: String) {
        PackageStatusManager.observePackageStatus(pkgName)
            .filter { it.pkgName == pkgName }
            .onEach { status ->
                withContext(Dispatchers.Main) {
                    handlePackageStatus(status, this@ApfLoadingActivity)
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Codes 1, 3 and 5 lead to the force-upgrade prompt, and every other code leads to the failure
     * views; in both cases the progress bar is first moved to 100.
     */
    internal fun handleStatus(i: Int) {
        resetProgressBar()
        if (i != 1 && i != 3 && i != 5) {
            showLoadFailed()
        } else {
            showForceUpgradeDialog()
        }
    }

    internal fun finishLoading() {
        resetProgressBar()
        finish()
    }

    /**
     * Side codes: 0 left, 1 top, 2 right, 3 bottom; values are in dp and converted to pixels. Any
     * other code changes nothing but still reassigns the params, which triggers a relayout. The
     * view must sit in a ConstraintLayout, or the cast throws.
     */
    fun setViewMargin(view: View, i: Int, f: Float) {
        val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        if (i == 0) {
            layoutParams.leftMargin = DisplayHelper.dipToPxForContext(this, f)
        } else if (i == 1) {
            layoutParams.topMargin = DisplayHelper.dipToPxForContext(this, f)
        } else if (i == 2) {
            layoutParams.rightMargin = DisplayHelper.dipToPxForContext(this, f)
        } else if (i == 3) {
            layoutParams.bottomMargin = DisplayHelper.dipToPxForContext(this, f)
        }
        view.layoutParams = layoutParams
    }

    /**
     * Moving to 100 also puts the animation view at the right end of the bar.
     */
    fun resetProgressBar() {
        setLoadingProgress(100)
    }

    /**
     * Returns early while the activity is finishing or destroyed, since a window cannot be shown
     * for it. Both buttons clear the flag and close the activity; confirm first opens the
     * configured unionApkUrl in a browser.
     */
    fun showForceUpgradeDialog() {
        if (isFinishing || isDestroyed) {
            return
        }
        if (upgradeDialogShown) {
            return
        }
        upgradeDialogShown = true
        val dVarC = e_2(this, -2)
            .W(R.string.mini_apf_loading_dialog_force_upgrade_union_title)
            .h0(R.string.mini_apf_loading_dialog_force_upgrade_union_message)
            .S(R.string.mini_apf_loading_dialog_force_upgrade_confirm) { _, _ ->
                PackageUtils.openInBrowser(this, AppPreferences.getGlobalConfigBean().unionApkUrl)
                upgradeDialogShown = false
                finish()
            }
            .Q(R.string.mini_apf_loading_dialog_force_upgrade_cancel) { _, _ ->
                upgradeDialogShown = false
                finish()
            }
            .c()
        // Touches outside do not cancel it. Cancelling any other way runs the empty listener, so
        // the activity stays open and upgradeDialogShown remains true.
        dVarC.setCanceledOnTouchOutside(false)
        dVarC.show()
        dVarC.setOnCancelListener { }
    }

    /**
     * Reverses showLoadFailed for the progress views and hides the failure text and retry button;
     * preparing and tvCancelDownlaod keep whatever visibility they had.
     */
    private fun showProgressViews() {
        binding.animationView.visibility = View.VISIBLE
        binding.progressHorizontal.visibility = View.VISIBLE
        binding.downloadSize.visibility = View.VISIBLE
        binding.downloadSpeed.visibility = View.VISIBLE
        binding.loadingTextView.visibility = View.VISIBLE
        binding.tvLoadFailed.visibility = View.INVISIBLE
        binding.tvRetry.visibility = View.INVISIBLE
    }

    fun showAtmosphereBackground() {
        binding.backLayout.setBackgroundResource(R.drawable.mini_apf_loading_background_atmosphere_bg)
        binding.viewMask.visibility = View.VISIBLE
        binding.viewMask2.visibility = View.VISIBLE
    }

    /**
     * The count is stored in MMKV, so it persists across sessions. For example, a stored count of
     * 2 shows the toast and saves 3, and from then on no toast is shown.
     */
    private fun showPreparingTip() {
        var preparingTipCount = MmkvStore.getInt("KEY_MINI_APF_LOADING_PREPARING_TIP_COUNT", 0)
        // The tip is shown at most three times
        if (preparingTipCount < 3) {
            Toast.makeText(this, getString(R.string.mini_apf_loading_preparing_tip), Toast.LENGTH_SHORT).show()
            preparingTipCount++
            MmkvStore.putInt("KEY_MINI_APF_LOADING_PREPARING_TIP_COUNT", preparingTipCount)
        }
    }

    /**
     * Reports a load failure on every call, even if the failure views are already visible.
     */
    internal fun showLoadFailed() {
        binding.animationView.visibility = View.INVISIBLE
        binding.progressHorizontal.visibility = View.INVISIBLE
        binding.downloadSize.visibility = View.INVISIBLE
        binding.downloadSpeed.visibility = View.INVISIBLE
        binding.loadingTextView.visibility = View.INVISIBLE
        binding.preparing.visibility = View.GONE
        binding.tvCancelDownlaod.visibility = View.GONE
        binding.tvLoadFailed.visibility = View.VISIBLE
        binding.tvRetry.visibility = View.VISIBLE
        GameReporter.reportLoadFailed(pkgName)
    }

    /**
     * Resets the speed to a formatted zero and the size text to "0/0" before a new download
     * starts.
     */
    private fun refreshSizeText() {
        binding.setDownloadSpeed(SystemInfoUtils.formatFileSize(this, 0L))
        binding.setPercentText(formatDownloadProgress(null))
    }

    /**
     * Posted with runOnUiThread, so callers on any thread may use it. For example, with a 600 px
     * bar, a value of 40 moves the animation view 240 px. If the bar is still unmeasured, the
     * width stays 0 and is read again on the next call.
     */
    internal fun setLoadingProgress(i: Int) {
        runOnUiThread {
            binding.setProgress(i)
            if (progressWidth == 0.0f) {
                progressWidth = binding.progressHorizontal.width.toFloat()
            }
            binding.animationView.translationX = i.toFloat() / 100 * progressWidth
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * super.onBackPressed runs first (by default it finishes the activity). Reason code 0
     * separates the system back key from the on-screen button, which reports 1.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        GameReporter.reportFloatingBallBack(fromFloatBall, pkgName, 0)
        if (1 == viewModel.getState().get()) {
            showPreparingTip()
        }
    }

    /**
     * Refreshes the freeform flag in the binding and lets layoutHelper recreate the activity if
     * the window state changed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.setHasError(WindowModeUtils.isFreeformMode(this))
        layoutHelper.recreateIfChanged(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the content view is set, so the helper's record matches the window mode in
        // which this layout is built.
        layoutHelper.updateFreeformState(this)
        binding = DataBindingUtil.setContentView(this, R.layout.mini_apf_loading_act)
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        setupStatusBar()
        val layoutParams = binding.btnBack.layoutParams
        val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
        // Adds the status bar height to the back button's existing top margin, treating a missing
        // MarginLayoutParams as 0.
        ViewExposureUtils.setTopMargin(binding.btnBack, (marginLayoutParams?.topMargin ?: 0) + VStatusBarUtils.getStatusBarHeight(this))
        // These ratios match getLoadingImageWidth and getLoadingImageHeight, so the background and
        // its two masks line up with the cropped image.
        binding.ivBg.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = if (DeviceUtils.isPureLargeScreen()) "2200:660" else "1080:660"
        }
        binding.viewMask.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = if (DeviceUtils.isPureLargeScreen()) "2200:378" else "1080:378"
        }
        binding.viewMask2.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = if (DeviceUtils.isPureLargeScreen()) "2200:42" else "1080:42"
        }
        loadBackgroundImage(this, binding.ivBg)
        ViewUtils.setNightMode(binding.ivBackLoad, 0)
        viewModel.loading.observe(this) { onLoadingDataChanged(it) }
        binding.setClickHandler(ClickHandler())
        binding.setHasError(WindowModeUtils.isFreeformMode(this))
        gameIcon = intent?.getStringExtra("gameIcon") ?: ""
        gameName = intent?.getStringExtra("gameName") ?: ""
        pkgName = intent?.getStringExtra("pkgName") ?: ""
        forceUpdate = intent?.getBooleanExtra("forceUpdate", false)
        gameBean = DownloadPrefs.findHistoryGame(pkgName)
        gameVersionCode = intent?.getStringExtra("gameVersionCode") ?: ""
        // True only when the INTENT_FROM extra is exactly "INTENT_FROM_FLOAT_BALL"; the flag is
        // passed to the adapter and to every report.
        fromFloatBall = "INTENT_FROM_FLOAT_BALL" == intent?.getStringExtra("INTENT_FROM")
        binding.setTipText(gameName)
        binding.setIconUrl(gameIcon)
        (binding.animationView.background as? AnimationDrawable)?.start()
        // The posted margins run after onCreate returns, so for imageAppIcon and
        // progressHorizontal they override both the values set just below and any values from the
        // layout-variant branch further down.
        if (WindowModeUtils.isSplitScreenMode(this) && (VDeviceUtils.isCommonPhone() || ScreenUtils.isFoldable())) {
            binding.imageAppIcon.post {
                setViewMargin(binding.imageAppIcon, 1, 10.0f)
                setViewMargin(binding.progressHorizontal, 1, 20.0f)
            }
            if (DensityUtils.getDensityLevel().compareTo(DensityUtils.DensityLevel.LEVEL_3) > 0 || MiniGameFontUtils.isFontLevelSupported(this, 5)) {
                setViewMargin(binding.tvRetry, 1, 12.0f)
                setViewMargin(binding.progressHorizontal, 1, 4.0f)
                setViewMargin(binding.imageAppIcon, 1, 12.0f)
                setViewMargin(binding.tvCancelDownlaod, 3, 4.0f)
                setViewMargin(binding.tvBottomTip3, 3, 8.0f)
            }
        }
        ViewUtils.setNightMode(binding.viewRecommendGame, 0)
        ViewUtils.setNightMode(binding.textAppName, 0)
        ViewUtils.setNightMode(binding.tvRecommendGameTitle, 0)
        ViewUtils.setNightMode(binding.tvCancelDownlaod, 0)
        // The checks run in order: large screen first, then tablet, then a single margin change
        // for phones above density LEVEL_3.
        if (ScreenUtils.isLargeScreen(this)) {
            applyLargeScreenLayout()
        } else if (ScreenUtils.isTablet) {
            applyCompactLayout()
        } else if (DensityUtils.getDensityLevel().compareTo(DensityUtils.DensityLevel.LEVEL_3) > 0) {
            setViewMargin(binding.recommendGameList, 1, 12.0f)
        }
        refreshSizeText()
        binding.recommendGameList.adapter = RecommendAdapter(fromFloatBall, pkgName, this)
        // Landscape tablets get 24 dp, large screens get no spacing, and everything else uses the
        // base size dimension.
        val spacing = if (ScreenUtils.isTablet && !ScreenUtils.isPortrait(this)) {
            DisplayHelper.dipToPxForContext(this, 24.0f)
        } else if (ScreenUtils.isLargeScreen(this)) {
            0
        } else {
            DisplayHelper.getPixelSizeById(R.dimen.mini_widgets_base_size_6)
        }
        binding.recommendGameList.addItemDecoration(GridSpacingDecoration(3, spacing, 0))
        // With an empty package name, or on API 25 (Android 7.1) and lower, the recommendation
        // section is hidden and no recommendations are requested.
        if (pkgName.length == 0) {
            binding.recommendGameList.visibility = View.GONE
            binding.tvRecommendGameTitle.visibility = View.GONE
            binding.viewRecommendGame.visibility = View.GONE
        } else if (Build.VERSION.SDK_INT <= 25) {
            binding.recommendGameList.visibility = View.GONE
            binding.tvRecommendGameTitle.visibility = View.GONE
            binding.viewRecommendGame.visibility = View.GONE
        } else {
            viewModel.loadRecommendGames(pkgName, 3)
        }
        // Status updates need the final width of the progress bar
        binding.progressHorizontal.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first keeps this to one run, so the package status flow is
                // subscribed once; returning true lets the frame draw.
                binding.progressHorizontal.viewTreeObserver.removeOnPreDrawListener(this)
                progressWidth = binding.progressHorizontal.width.toFloat()
                observePackageStatus(pkgName)
                return true
            }
        })
        // Set after the listener is registered, but still before any status is collected, because
        // the subscription starts only at the first pre-draw.
        if (forceUpdate == true) {
            viewModel.getState().set(3)
        }
        GameReporter.reportFloatingBallShow(fromFloatBall, pkgName)
        GameReporter.reportLoadingShow(pkgName)
        ExposureReporter.getOrCreatePageTracker("ApfLoadingActivity")?.attachTo(binding.recommendGameList)
    }

    /**
     * The binding is used after super.onDestroy; clearing the adapter releases its reference to
     * this activity, which it holds as the listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        ExposureReporter.getOrCreatePageTracker("ApfLoadingActivity")?.release()
        (binding.animationView.background as? AnimationDrawable)?.stop()
        binding.recommendGameList.adapter = null
        GameReporter.reportLoadingFinish(fromFloatBall, pkgName, startTimeMillis, loadFinished, downloadEnabled)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        layoutHelper.recreateIfNotSupported(this)
    }

    override fun onPause() {
        super.onPause()
        ExposureReporter.getOrCreatePageTracker("ApfLoadingActivity")?.checkExposure(false)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the download scheduler on a worker thread so that onResume does not wait for
        // it.
        WorkerThread.post { GameDownloader.refreshScheduler() }
        if (launchOnResume && !TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(gameVersionCode)) {
            launchGame(pkgName, gameVersionCode)
        }
        // Resume and pause pass true and false, so the tracker can tell visible time from hidden
        // time.
        ExposureReporter.getOrCreatePageTracker("ApfLoadingActivity")?.checkExposure(true)
    }

    /**
     * Tells the user the current game keeps loading in the background, starts the chosen
     * recommended game with source "m_apf_loading", reports the click and closes this screen.
     */
    override fun onRecommendItemClick(view: View, data: RecommendGameItem) {
        Toast.makeText(this, gameName + "为您后台加载~", Toast.LENGTH_SHORT).show()
        GameStartHelper.startGame(
            this,
            data.gameBean.pkgName,
            data.gameBean.gameVersionCode,
            data.gameBean.screenOrient,
            data.gameBean.downloadUrl,
            data.gameBean.rpkCompressInfo,
            data.gameBean.rpkUrlType,
            "m_apf_loading",
            null
        )
        GameReporter.reportRecommendClick(fromFloatBall, pkgName, data)
        finish()
    }

    /**
     * Set on the binding in onCreate; the layout calls these methods from its click bindings.
     */
    inner class ClickHandler {

        /**
         * Reports reason 1 (the on-screen button), shows the preparing tip in state 1 and always
         * closes the activity.
         */
        fun onBackClick() {
            GameReporter.reportFloatingBallBack(fromFloatBall, pkgName, 1)
            if (1 == viewModel.getState().get()) {
                showPreparingTip()
            }
            finish()
        }

        /**
         * A new prompt is built on each click. "Continue" only dismisses it and reports "1".
         * "Cancel" pauses the job and then finishes inside a coroutine, so the activity closes
         * only after pauseJob returns; with no gameBean package name, nothing is paused and the
         * activity stays open, though "0" is still reported.
         */
        fun onCancelDownload() {
            GameReporter.reportPackageCancel(pkgName)
            downloadDialog = e_2(this@ApfLoadingActivity, -2)
                .t("真的要取消加载吗？超多精彩游戏内容等你发掘噢，先试玩看看吧～")
                .r("继续加载") { dialogInterface, _ ->
                    dialogInterface.dismiss()
                    GameReporter.reportPackageButtonClick(pkgName, "1")
                }
                .q("取消加载") { _, _ ->
                    gameBean?.pkgName?.let { gamePkgName ->
                        lifecycleScope.launch {
                            GameDownloader.pauseJob(gamePkgName)
                            finish()
                        }
                    }
                    GameReporter.reportPackageButtonClick(pkgName, "0")
                }
                .c()
            // The show listener is attached before show() so that the display report fires.
            downloadDialog?.setOnShowListener {
                GameReporter.reportCancelDialogShow(pkgName)
            }
            downloadDialog?.setCanceledOnTouchOutside(false)
            downloadDialog?.show()
        }

        /**
         * With a network connection, retrying closes this screen; without one, a toast is shown.
         * The retry is reported in both cases.
         */
        fun onRetryClick() {
            if (NetworkUtil.isNetworkAvailable()) {
                finish()
            } else {
                Toast.makeText(this@ApfLoadingActivity, getString(R.string.mini_apf_loading_network_error), Toast.LENGTH_SHORT).show()
            }
            GameReporter.reportRetryClick(fromFloatBall, pkgName)
        }

        /**
         * When downloadEnabled is true, the game launches directly. Otherwise a network connection
         * is required; without one, the method returns before the download click is reported. With
         * no gameBean, or an empty package name, the progress views are shown but no download
         * starts.
         */
        fun onDownloadClick() {
            if (downloadEnabled) {
                showProgressViews()
                launchGame(pkgName, gameVersionCode)
            } else {
                if (!NetworkUtil.isNetworkAvailable()) {
                    Toast.makeText(this@ApfLoadingActivity, R.string.mini_apf_loading_no_net, Toast.LENGTH_SHORT).show()
                    return
                }
                showProgressViews()
                refreshSizeText()
                if (gameBean != null) {
                    if (!TextUtils.isEmpty(gameBean?.pkgName)) {
                        // the job's own status picks the branch: a paused job continues, a deleted one is added anew
                        lifecycleScope.launch {
                            // The package's current state is passed to download, so the job's
                            // status decides whether it resumes or is added again; the result
                            // callback is ignored.
                            val packageStatusInfo = PackageStatusManager.getPkgState(gameBean?.pkgName!!)
                            PackageStatusManager.download(
                                this@ApfLoadingActivity,
                                gameBean!!,
                                packageStatusInfo,
                                forceUpdate,
                                false
                            ) { _, _ -> }
                        }
                    }
                }
            }
            GameReporter.reportDownloadClick(pkgName)
        }
    }

    companion object
}
