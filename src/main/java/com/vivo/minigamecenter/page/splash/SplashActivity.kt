/*
 * Runs the launch screen: it decides between privacy consent dialogs, a first-trial page, a timed
 * splash image or going straight to the main page. onCreate records launch statistics and may
 * start SDK setup, onInit wires the splash view, and onDetach branches on consent state. Without
 * consent, a background page fades in and then the policy dialog opens; declining or pressing back
 * there leads to the tourist dialog. With consent, fetchFirstTrial either requests first-trial
 * data under a 500 ms timeout or races the splash request against a 500 ms fallback to cached
 * data, and showSplash then loads one entry's image. The flags hasJumped, autoJump and pendingJump
 * carry state between these asynchronous callbacks and the activity lifecycle.
 */
package com.vivo.minigamecenter.page.splash

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.net.toUri
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.animation.PathInterpolatorCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.torviria.widget.launchersplash.VLauncherSplashAdView
import com.vivo.ic.VLog
import com.vivo.minigamecenter.GameCenterApplication
import com.vivo.minigamecenter.MiniGameFlags
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.base.BaseMVPActivity
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.bean.MiniGameResponseBaseBean
import com.vivo.minigamecenter.core.util.JsonUtil
import com.vivo.minigamecenter.core.util.NavigationBarUtils
import com.vivo.minigamecenter.core.util.WindowInsetsHelper
import com.vivo.minigamecenter.core.util.ActivityUtils
import com.vivo.minigamecenter.core.utils.image.CropTransformation
import com.vivo.minigamecenter.page.firsttrial.FirstTrialActivity
import com.vivo.minigamecenter.page.firsttrial.bean.FirstTrialBean
import com.vivo.minigamecenter.page.splash.bean.SplashGameBean
import com.vivo.minigamecenter.page.splash.bean.SplashScreenBean
import com.vivo.minigamecenter.utils.GameUtils
import com.vivo.minigamecenter.utils.PreferencesManager

import api.ApiUrls
import app.util5.AppLaunchHelper
import app.util5.AppPreferences
import app.util5.WebCommonHelper
import app.util5.DeviceUtils
import app.util5.NetworkUtil
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import app.util5.StatsCounter
import app.util5.TouristModeManager
import app.util5.UriUtils
import app.util5.WorkerThread
import privacy.dialog.PrivacyComplianceDialogImpl
import privacy.dialog.PrivacyDialogListener
import privacy.dialog.PrivacyRetainDialogListener
import privacy.dialog.PrivacyRetainDialog
import app.gamestart.GameStartHelper
import launcher.AppLauncher
import app.net.CallHandle
import app.net.RequestFactory
import presenter.PresenterView
import presenter.SplashSetup
import presenter.ViewPresenter
import app.privacy2.ActivationReporter
import app.privacy2.AppInitializer
import app.privacy2.DialogFactory
import app.privacy2.EventReporter
import app.report.DataReportUtils
import app.report.ReportSession
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.router.dsl.openActivity
import app.splash.SplashGameSelector
import com.bumptech.glide.request.target.Target as ImageTarget
import ui.ViewUtils

import java.lang.ref.WeakReference
import java.util.HashMap

class SplashActivity : BaseMVPActivity<ViewPresenter>(), PresenterView,
    View.OnClickListener {

    /**
     * Launcher splash view that holds the big image, the skip button group, the countdown and the
     * extend area; every access is null-safe, so a missing view only disables those features.
     */
    private var splashView: VLauncherSplashAdView? = null

    /**
     * 扩展区域
     */
    private var extendAreaView: SplashExtendAreaView? = null

    /**
     * Quick game of the chosen splash entry, set in showSplash; handleSplashAction uses it for
     * relateType 1 and sends the user to the main page when it is null.
     */
    private var gameBean: GameBean? = null

    /**
     * Entry chosen by showSplash; its relateType drives handleSplashAction and buildStatisticsMap,
     * and while it is null buildStatisticsMap returns null.
     */
    private var splashGame: SplashGameBean? = null

    /**
     * Latest network response; it stays null until fetchSplashData succeeds, so an earlier
     * fallback in onJumpDelay passes null and parseSplashScreen reads the cached copy instead.
     */
    private var splashResponse: MiniGameResponseBaseBean? = null

    /**
     * Created only in the branch of fetchFirstTrial that fetches splash data; onPause and onResume
     * pause and resume it.
     */
    private var exposureReporter: ReportSession? = null

    /**
     * Set when a splash action opened another screen; onResume then goes to the main page, and the
     * value survives recreation under the "auto_jump" key.
     */
    private var autoJump = false

    /**
     * Set by onJumpDelay after the 500 ms fallback has run, so a later network success does not
     * call showSplash a second time.
     */
    private var hasJumped = false

    /**
     * Set when the countdown ends while the app is not in the foreground; onResume performs the
     * deferred jump.
     */
    private var pendingJump = false

    /**
     * Guards the cold-start bookkeeping in onCreate.
     */
    private var initialized = false

    /**
     * Handle of the first-trial request, kept so onTimeout can cancel it.
     */
    private var trialRequest: CallHandle? = null

    /**
     * Fades out once the splash image is ready; onDetach makes its background transparent before
     * the background page fades in.
     */
    private var logoContainer: View? = null

    private var logoView: ImageView? = null

    private var rootLayout: FrameLayout? = null

    /**
     * Kept so onDestroy can strip its listeners and cancel it before the end callback runs.
     */
    private var alphaAnimator: ObjectAnimator? = null

    /**
     * The dialog references are weak; when one is cleared or collected, the matching show method
     * builds a new dialog.
     */
    private var insertScreenDialogRef: WeakReference<PrivacyComplianceDialogImpl>? = null

    private var touristDialogRef: WeakReference<PrivacyRetainDialog>? = null

    private var dialogRef: WeakReference<Dialog>? = null

    /**
     * Starts empty and is set only when the chosen entry has not expired; an empty value makes
     * showSplash go to the main page.
     */
    private var imageUrl: String? = ""

    /**
     * Created with the looper of the thread that constructs the activity; it runs the fallback and
     * timeout runnables.
     */
    private var handler: Handler? = Handler()

    /**
     * Fallback posted 500 ms after the splash request starts.
     */
    private val jumpRunnable: Runnable = Runnable { onJumpDelay() }

    /**
     * Posted 500 ms after the first-trial request starts; either request callback removes it.
     */
    private var timeoutRunnable: Runnable = Runnable { onTimeout() }

    override fun onInit() {
        initSplashView()
    }

    override fun createPresenter(): ViewPresenter {
        return ViewPresenter(this, this)
    }

    override fun isInsetsDisabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.mini_view_splash
    }

    /**
     * Dismisses the dialog if it is still reachable and clears the reference, so the next
     * showInsertScreen builds a fresh one.
     */
    private fun dismissInsertScreenDialog() {
        insertScreenDialogRef?.get()?.dismiss()
        insertScreenDialogRef?.clear()
    }

    private fun initSplashView() {
        splashView = findViewById(R.id.splash_view)
        setupExtendArea()
        // CENTER_CROP fills the image view and crops the overflow instead of letting the image
        // box.
        splashView?.adBigimgViewIv?.scaleType = ImageView.ScaleType.CENTER_CROP
        // The skip button stays hidden until onResourceReady confirms that the image has loaded.
        splashView?.setSkipViewGroupVisiable(View.GONE)
        splashView?.setSkipViewOnClickListener(View.OnClickListener { onSkipAction() })
        // Only a remaining value of -1 or lower counts as finished, so ordinary ticks are ignored.
        splashView?.setCountDownCallback { millisUntilFinished ->
            if (millisUntilFinished <= -1) {
                onCountdownFinished()
            }
        }
        logoContainer = findViewById(R.id.mini_game_center_logo_container)
        logoView = findViewById(R.id.logo)
        // On tablets the logo is pushed down by the navigation bar height through
        // adjustLogoMargin.
        if (DeviceUtils.isTablet) {
            adjustLogoMargin(logoView)
        }

        rootLayout = findViewById(R.id.fl_container)
        // Tapping the background page reopens the policy dialog with source 7 through onClick.
        rootLayout?.setOnClickListener(this)

        // With gesture navigation the root gets bottom padding equal to the navigation bar height;
        // if the view is not yet attached, the padding waits for attachment, and the listener
        // removes itself so it runs once.
        if (NavigationBarUtils.isGestureNavigationOn(this)) {
            rootLayout?.let { layout ->
                if (layout.isAttachedToWindow) {
                    rootLayout?.setPadding(0, 0, 0, WindowInsetsHelper.getNavigationBarHeight(this))
                } else {
                    layout.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            layout.removeOnAttachStateChangeListener(this)
                            rootLayout?.setPadding(0, 0, 0, WindowInsetsHelper.getNavigationBarHeight(this@SplashActivity))
                        }

                        override fun onViewDetachedFromWindow(v: View) {
                        }
                    })
                }
            }
        }
    }

    /**
     * A query parameter on the data URI takes precedence, and the extra is read only when no data
     * URI exists; for example "?disableInsertScreen=true" gives true, a missing parameter gives
     * false, and any exception also yields false.
     */
    private fun isInsertScreenDisabled(): Boolean {
        try {
            val uri = intent?.data
            if (uri != null) {
                return uri.getBooleanQueryParameter("disableInsertScreen", false)
            }

            return intent?.getBooleanExtra("disableInsertScreen", false) ?: false
        } catch (_: Exception) {
        }

        return false
    }

    /**
     * The view is made visible at alpha 0, then fades to 1 over 400 ms after a 300 ms delay with
     * an ease-in-out curve; the callback runs only from onAnimationEnd.
     */
    fun showWithFadeIn(view: View?, callback: (() -> Unit)? = null) {
        if (view == null) return
        view.alpha = 0f
        view.visibility = View.VISIBLE
        val imgBg = view.findViewById<ImageView>(R.id.iv_home_bg)
        imgBg?.let {
            ViewUtils.setVisibilityCompat(it, View.VISIBLE)
            // Posting defers the load until after layout, because loadBackground crops to the
            // container's measured size, which is zero before the first measure.
            imgBg.post { loadBackground(view = it, container = view) }
        }
        alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply {
            duration = 400
            startDelay = 300
            interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1f)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    callback?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}

            })
            start()
        }
    }

    /**
     * 按设备形态加载底页背景图，并按容器尺寸顶部裁剪
     */
    private fun loadBackground(view: ImageView, container: View) {
        // Skips the load once the activity is no longer alive, so Glide is never started against a
        // finished activity.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        // Tablet screens choose by orientation, expanded foldables get their own image, and every
        // other device gets the phone image.
        val bgRes = if (DeviceUtils.isTabletScreen(this)) {
            if (DeviceUtils.isPortrait(this)) {
                R.drawable.mini_splash_policy_dialog_bg_pad_portrait
            } else {
                R.drawable.mini_splash_policy_dialog_bg_pad_landscape
            }
        } else if (DeviceUtils.isFoldableFullscreenByContext(this)) {
            R.drawable.mini_splash_policy_dialog_bg_fold_expand
        } else {
            R.drawable.mini_splash_policy_dialog_bg_phone
        }
        // The image is cropped from the top to the container's size, and
        // DiskCacheStrategy.RESOURCE caches that transformed result.
        Glide.with(view).load(bgRes)
            .priority(Priority.HIGH)
            .transform(CropTransformation(container.measuredWidth, container.measuredHeight, CropTransformation.CropType.TOP))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .into(view)
    }

    /**
     * Builds the policy dialog once and reuses it while the weak reference holds; source is passed
     * to every report (1 after the fade-in, 7 from a background tap). Agreeing finishes through
     * onSplashFinished, declining opens the tourist dialog with source 0, and back opens it with
     * source 1.
     */
    fun showInsertScreen(source: Int) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }

        if (insertScreenDialogRef?.get() == null) {
            // The source package and type parsed from the launch intent are captured once for
            // every report this dialog sends.
            val (pkg, type) = GameUtils.parseSource(intent)
            insertScreenDialogRef = WeakReference(
                DialogFactory.createPolicyDialog(this,
                object : PrivacyDialogListener {
                    override fun onShow() {
                        // 统计首次触发事件
                        EventReporter.reportPopTrigger(
                            type, pkg,
                            1, source,
                        )
                    }

                    override fun onPositivePreClick() {
                        // 执行同意操作
                        TouristModeManager.startup()

                        // 首次弹窗触发后确认隐私合规操作
                        EventReporter.reportPopButton(
                            type, pkg,
                            true, 1, source
                        )
                        // onSplashFinished ignores its argument; it starts app initialization
                        // through launchAfterRoute and finishes.
                        onSplashFinished(1)
                        // 针对广告联盟按钮激活API上报
                        if (type == "guanggaolianmenglahuo") {
                            ActivationReporter.reportActivation()
                        }
                    }

                    override fun onNegativePreClick() {
                        // 首次弹窗触发后退出点击操作
                        EventReporter.reportPopButton(
                            type, pkg,
                            false, 1, source
                        )
                        // 触发二次弹窗挽留
                        onRetryFailed()
                    }

                    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                        // Back is consumed on ACTION_DOWN only; returning true stops the dialog
                        // from handling back itself after it has been dismissed here.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
                            // 上报关闭操作
                            EventReporter.reportPopShow(type, pkg, 1, source)
                            dialog?.dismiss()
                            // 触发二次弹窗
                            onTouristDialogDismiss()
                            return true
                        }
                        return super.onKey(dialog, keyCode, event)
                    }

                    // Clearing the reference makes the next showInsertScreen build a new dialog.
                    override fun onDismiss() {
                        insertScreenDialogRef?.clear()
                    }
                }))
        }
        insertScreenDialogRef?.get()?.show()
    }

    /**
     * Tourist dialog where the user chooses between full mode (state 0) and basic mode (state 1);
     * confirming starts the matching mode and continues through onRouteDismissed, while cancelling
     * finishes the activity through onInsertScreenExit.
     */
    fun showTouristDialog(source: Int) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }

        if (touristDialogRef?.get() == null) {
            val (pkg, type) = GameUtils.parseSource(intent)
            touristDialogRef = WeakReference(
                DialogFactory.createTouristDialog(this,
                    object : PrivacyRetainDialogListener {
                        // The state lives inside the listener, so each newly built dialog starts
                        // again at 0 (full mode) until a selection callback changes it.
                        var dialogState = 0

                        override fun onShow() {
                            // 二次弹窗首次触发事件
                            EventReporter.reportChooseStatus(type, pkg,
                                dialogState, source)
                        }

                        // For example, selecting basic mode sets state 1, so confirming calls
                        // enterTouristMode and the button report carries 1.
                        override fun onPositiveClick() {
                            if (dialogState == 0) {
                                // 选择完整版体验确认操作
                                TouristModeManager.startup()
                            } else {
                                // 选择基础版体验确认操作
                                TouristModeManager.enterTouristMode()
                            }
                            // 二次弹窗确认点击事件
                            EventReporter.reportChooseButton(type, pkg,
                                true, dialogState, source)
                            onRouteDismissed()
                            // 针对广告联盟按钮激活API上报
                            if (type == "guanggaolianmenglahuo") {
                                ActivationReporter.reportActivation()
                            }
                        }

                        override fun onNegativeClick() {
                            EventReporter.reportChooseButton(type, pkg, false,
                                dialogState, source)
                            onInsertScreenExit()
                        }

                        // Switching to full mode rebuilds the tip text from AppInitializer and
                        // reapplies the dialog colours.
                        override fun onFullFunSelected() {
                            dialogState = 0
                            val touristText = AppInitializer.buildTouristText(this@SplashActivity)
                            touristDialogRef?.get()?.setPrivacyState(touristText)
                            touristDialogRef?.get()?.let { AppInitializer.applyTouristDialogColors(it) }
                        }

                        override fun onBaseFunSelected() {
                            dialogState = 1
                            touristDialogRef?.get()?.setPrivacyState(
                                getString(R.string.mini_tourist_dialog_tip_content4)
                            )
                            touristDialogRef?.get()?.let { AppInitializer.applyTouristDialogColors(it) }
                        }

                        override fun onDismiss() {
                            touristDialogRef?.clear()
                        }

                        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                            // onTouristExitAction has an empty body in this class, so after the
                            // report the default key handling decides what back does.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
                                EventReporter.reportChoose(type, pkg, dialogState, source)
                                onTouristExitAction(true)
                            }
                            return super.onKey(dialog, keyCode, event)
                        }
                    }))
        }
        touristDialogRef?.get()?.show()
    }

    /**
     * Returns early once the activity is finishing or destroyed; the image bypasses the memory
     * cache, and returning false from both listener methods lets Glide continue its normal
     * handling of the target.
     */
    fun loadSplashImage(imgUrl: String?) {
        if (isFinishing || isDestroyed) {
            return
        }

        splashView?.visibility = View.VISIBLE
        splashView?.adBigimgViewIv?.let { it ->
            Glide.with(this).load(imgUrl)
                .skipMemoryCache(true)
                .listener(object : RequestListener<Drawable> {

                    // On success the navigation bar turns transparent, the skip button appears, a
                    // countdown of 3 starts and the logo fades out; the bottom strip of the bitmap
                    // then decides the navigation bar style and the guide animation.
                    override fun onResourceReady(resource: Drawable, model: Any, target: ImageTarget<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        window?.apply {
                            navigationBarColor = Color.TRANSPARENT
                        }
                        splashView?.setSkipViewGroupVisiable(View.VISIBLE)
                        splashView?.startCountdown(3)
                        fadeOutView(logoContainer)
                        // Stays false unless the drawable is a BitmapDrawable and applyNavBarStyle
                        // finds a positive navigation bar height.
                        var light = false
                        if (resource is BitmapDrawable) {
                            applyNavBarStyle(resource.bitmap) { isLight -> light = isLight }
                        }
                        extendAreaView?.updateGuideAnimation(light)
                        return false
                    }

                    // A failed image load never leaves the user on the splash screen; it goes
                    // straight to the main page.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: ImageTarget<Drawable>, isFirstResource: Boolean): Boolean {
                        jumpToMainPage()
                        return false
                    }
                })
                .into(it)
        }
    }

    /**
     * 设置扩展区
     */
    private fun setupExtendArea() {
        // When the view offers no extend area, there is no swipe-up gesture and no guide
        // animation.
        splashView?.getExtendArea()?.let { extendContainer: FrameLayout ->
            val extendAreaView = SplashExtendAreaView(this)
            extendAreaView.attachToContainer(extendContainer)
            // Swiping up runs the same action as the entry's relateType would trigger.
            extendAreaView.setSwipeUpCallback {
                handleSplashAction()
            }
            this.extendAreaView = extendAreaView
        }
    }

    /**
     * Intent data, extras, source and target URL are read before routing so the interceptor can
     * copy them onto the "/main" intent.
     */
    fun jumpToMainPage() {
        try {
            val bundle = intent?.extras
            val uri = intent?.data

            // Any exception outside the interceptor falls back to a plain "/main" navigation, and
            // both paths finish this activity.
            val (pkg, type) = GameUtils.parseSource(intent)
            val schemeUrl = getSchemeUrl()
            val isDisableInsertScreen = isInsertScreenDisabled()

            VRouter.navigation(this, "/main") {
                interceptor = { it ->
                    try {
                        appendQueryExtras(it, uri)
                        if (bundle != null) {
                            it.putExtras(bundle)
                        }
                        it.putExtra("sourcePkg", pkg)
                        it.putExtra("sourceType", type)
                        schemeUrl?.let { dpTarget ->
                            it.putExtra("dpTarget", dpTarget)
                        }
                        // The flag is forwarded only when it is set; failures inside the
                        // interceptor are swallowed so navigation still proceeds.
                        if (isDisableInsertScreen) {
                            it.putExtra("disableInsertScreen", true)
                        }
                    } catch (_: Exception) {
                    }
                }
            }
            // finish is overridden to drop the transition animation.
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            VRouter.navigation(this, "/main")
            finish()
        }
    }

    /**
     * authResult is ignored; launchAfterRoute hands the launch intent to AppInitializer before the
     * activity closes.
     */
    override fun onSplashFinished(authResult: Int) {
        launchAfterRoute()
        finish()
    }

    private fun removeJumpCallback() {
        handler?.removeCallbacks(jumpRunnable)
    }

    /**
     * Fallback: if the splash request has not answered within 500 ms, onJumpDelay shows whatever
     * data is available.
     */
    private fun postJumpDelay() {
        handler?.postDelayed(jumpRunnable, 500L)
    }

    /**
     * hasJumped is set even when showSplash already ran, which makes later network success only
     * store the response.
     */
    fun onJumpDelay() {
        if (!hasJumped) {
            showSplash(splashResponse)
        }
        hasJumped = true
    }

    /**
     * Samples a strip at the bottom of the bitmap as tall as the navigation bar; for a 1080x2400
     * bitmap and a 126 px bar, the region starts at y=2274 and spans the full width. A null bitmap
     * or a bar height of zero leaves the style untouched and never calls the callback.
     */
    fun applyNavBarStyle(bitmap: Bitmap?, callback: (Boolean) -> Unit) {
        if (bitmap == null) return
        val navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(this)
        if (navigationBarHeight <= 0) return

        val isLight = WebCommonHelper.isBrightRegion(bitmap, 0, bitmap.height - navigationBarHeight,
            bitmap.width, navigationBarHeight, 200, 4)
        // The callback receives the result before the window's navigation bar appearance is
        // changed.
        callback.invoke(isLight)
        this.window?.let {
            WindowInsetsControllerCompat(it, it.decorView).apply {
                isAppearanceLightNavigationBars = isLight
            }
        }
    }

    /**
     * Cancels the first-trial request before leaving, so its callbacks cannot open a second screen
     * afterwards.
     */
    fun onTimeout() {
        trialRequest?.cancel()
        jumpToMainPage()
    }

    /**
     * Reached when the policy dialog is declined; the tourist dialog opens with source 0.
     */
    override fun onRetryFailed() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        showTouristDialog(0)
    }

    private fun launchAfterRoute() {
        AppInitializer.start(application, intent) { handleSchemeIntent() }
    }

    /**
     * The fresh response wins over the cache, and the JSON round trip converts the generic
     * response bean into SplashScreenBean; a null response with no cached copy is serialized and
     * parsed as null.
     */
    fun parseSplashScreen(splashResponse: MiniGameResponseBaseBean?): SplashScreenBean? {
        // 始终以最新返回的数据为准
        val data: MiniGameResponseBaseBean? = splashResponse ?: PreferencesManager.getSplashScreen()
        return JsonUtil.fromJson2(JsonUtil.toJson(data), SplashScreenBean::class.java)
    }

    fun getSchemeUrl(): String? {
        return intent?.data?.let {
            var schemeUrl: String? = null
            val path = it.path ?: return null
            if (path != "/main") {
                schemeUrl = it.toString()
            }

            return schemeUrl
        }
    }

    /**
     * relateType 1 reports the quick game package, 2 the link, 4 the package name, and any other
     * type only the id and type; a null id or type is written as the text "null".
     */
    fun buildStatisticsMap(): HashMap<String, String?>? {
        if (splashGame == null) return null

        val map = HashMap<String, String?>()
        map["plan_id"] = (splashGame?.id.toString())
        map["plan_type"] = (splashGame?.relateType.toString())

        when (splashGame?.relateType) {
            1 -> map["plan_content"] = (splashGame?.quickgame?.pkgName)
            2 -> map["plan_content"] = (splashGame?.relateLink)
            4 -> map["plan_content"] = (splashGame?.pkgName)
        }

        return map
    }

    private fun dismissTouristDialog() {
        touristDialogRef?.get()?.dismiss()
        touristDialogRef?.clear()
    }

    private fun dismissDialog() {
        dialogRef?.get()?.dismiss()
        dialogRef?.clear()
    }

    /**
     * Without consent and without tourist mode, devices that pass the cached support check go
     * directly to the main page, and every other device gets the background page and then the
     * policy dialog; any consented or tourist state goes on to fetchFirstTrial.
     */
    override fun onDetach() {
        if (!TouristModeManager.isAgreed() && !TouristModeManager.isTouristMode()) {
            if (TouristModeManager.isDeviceSupportedCached()) {
                jumpToMainPage()
            } else {
                // 展示底页
                logoContainer?.setBackgroundResource(R.color.mini_common_transparent)
                showWithFadeIn(rootLayout) { retryInsertScreen() }
            }
        } else {
            fetchFirstTrial()
        }
    }

    /**
     * The network request races the 500 ms fallback; on success the response is stored, persisted
     * on a worker thread and the fallback is cancelled. Null data jumps to the main page, and
     * showSplash runs only if the fallback has not already run.
     */
    private fun fetchSplashData() {
        RequestFactory.newRequest(ApiUrls.getSplashUrl())
            .getRequest(null)
            .request(MiniGameResponseBaseBean::class.java)
            .setCallBack(object : RequestFactory.Callback<MiniGameResponseBaseBean> {
                override fun onSuccess(response: MiniGameResponseBaseBean) {
                    if (isFinishing || isDestroyed) {
                        return
                    }
                    splashResponse = response
                    WorkerThread.post {
                        PreferencesManager.saveSplashScreen(response)
                    }
                    removeJumpCallback()
                    if (response.data == null) {
                        VLog.d(getTagName(), "splash screen data is null")
                        jumpToMainPage()
                    } else if (!hasJumped) {
                        showSplash(response)
                    }
                }

                // Any request error cancels the fallback and goes to the main page.
                override fun onError(code: Int, message: String?) {
                    removeJumpCallback()
                    jumpToMainPage()
                }

                override fun onComplete() {
                }
            }).execute2()

        // 启动jumpRunnable
        postJumpDelay()
    }

    /**
     * Three cases: if the preference flag is set and the app is initialized, splash data is
     * fetched; if the flag is set but the app is not initialized, the main page opens; otherwise
     * the first-trial request runs under a 500 ms timeout. The stored flag makes later launches
     * skip that request.
     */
    private fun fetchFirstTrial() {
        if (PreferencesManager.shouldShowFirstTrialPage() && GameCenterApplication.isAppInitialized()) {
            fetchSplashData()
            exposureReporter = ReportSession(
                "024|001|02|113",
                true
            )
            // splashGame is still null here on a fresh launch, so the params are usually null
            // until showSplash sets them again.
            exposureReporter?.setParams(buildStatisticsMap() as HashMap<String, String>?)
        } else if (PreferencesManager.shouldShowFirstTrialPage()) {
            jumpToMainPage()
        } else {
            trialRequest = RequestFactory.newRequest(ApiUrls.getFirstTrialUrl())
                .getRequest(null)
                .request(FirstTrialBean::class.java)
                .setCallBack(object : RequestFactory.Callback<FirstTrialBean> {
                    // Every callback first removes the timeout so onTimeout cannot also navigate;
                    // a response without a quick game stores the flag and falls back to the main
                    // page.
                    override fun onSuccess(bean: FirstTrialBean) {
                        handler?.removeCallbacks(timeoutRunnable)
                        if (bean.quickgame == null) {
                            WorkerThread.post {
                                PreferencesManager.saveShouldShowFirstTrialPage()
                            }
                            jumpToMainPage()
                            return
                        }
                        openFirstTrialPage(bean)
                    }

                    override fun onError(code: Int, message: String?) {
                        handler?.removeCallbacks(timeoutRunnable)
                        WorkerThread.post {
                            PreferencesManager.saveShouldShowFirstTrialPage()
                        }
                        jumpToMainPage()
                    }

                    override fun onComplete() {
                    }
                }).execute2()
            handler?.postDelayed(timeoutRunnable, 500L)
        }
    }

    /**
     * True only when a running process has exactly the package name and IMPORTANCE_FOREGROUND; a
     * null process list counts as background.
     */
    fun isAppInForegroundState(): Boolean {
        val activityManager: ActivityManager =
            applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName: String = applicationContext.packageName

        // 获取在运行的processes
        val processInfos = activityManager.runningAppProcesses ?: return false
        for (processInfo in processInfos) {
            // 找到该Process并比较重要程度
            if (processInfo.processName == packageName &&
                processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ) {
                return true
            }
        }

        return false
    }

    /**
     * Forwards the launch source and the trial game's package, name and icon, then finishes after
     * openActivity returns.
     */
    fun openFirstTrialPage(bean: FirstTrialBean) {
        val (pkg, type) = GameUtils.parseSource(intent)
        VRouter.openActivity(this, FirstTrialActivity::class.java) {
            interceptor = { it ->
                it.putExtra("sourcePkg", pkg)
                it.putExtra("sourceType", type)
                it.putExtra("packageName", bean.quickgame?.pkgName)
                it.putExtra("gameName", bean.quickgame?.gameName)
                it.putExtra("gameIcon", bean.quickgame?.icon)
            }
        }.also {
            finish()
        }
    }

    /**
     * Zero enter and exit animations remove the window transition for every finish path.
     */
    override fun finish() {
        super.finish()
        // 去除切换窗口动画
        overridePendingTransition(0, 0)
    }

    /**
     * relateType 1 starts the quick game, 2 opens the red-envelope page or a web view, 4 opens an
     * installed app by deep link, and other types do nothing; the click event is reported in every
     * case.
     */
    private fun handleSplashAction() {
        when (splashGame?.relateType) {
            1 -> {
                // With no game, the main page opens but the branch continues, so autoJump is still
                // set.
                if (gameBean == null) {
                    jumpToMainPage()
                }
                autoJump = true
                // 点击打开快游戏
                gameBean?.let { game ->
                    GameStartHelper.startGame(
                        this, game.pkgName, game.gameVersionCode, game.screenOrient,
                        game.downloadUrl, game.rpkCompressInfo, game.rpkUrlType,
                        "m_splash", null
                    )
                }
                // The countdown is reset only when the network is available.
                if (NetworkUtil.isNetworkAvailable()) {
                    releaseAdView()
                }
            }

            2 -> {
                if (splashGame?.relateLink != null) {
                    autoJump = true
                    val redEnvelopeUrl = AppPreferences.getGlobalConfigBean().redEnvelopeUrl ?: ""
                    val relateLinkUri = Uri.parse(splashGame?.relateLink)
                    val names = relateLinkUri.queryParameterNames
                    val redEnvelopeUri = redEnvelopeUrl.toUri()
                    // A link matching the red-envelope URL by path prefix goes to "/envelope" as a
                    // new task, together with the value of the first query parameter whose name
                    // contains "type"; for "...?sub_type=3" that extra is type="3".
                    if (UriUtils.isPathPrefixMatch(relateLinkUri, redEnvelopeUri)) {
                        VRouter.navigation(BaseApplication.getAppContext(), "/envelope") {
                            interceptor = { builder ->
                                builder.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                builder.putExtra("url", splashGame?.relateLink)
                                for (name in names) {
                                    if (name.contains("type")) {
                                        builder.putExtra("type", relateLinkUri.getQueryParameter(name))
                                        break
                                    }
                                }
                            }
                        }
                    } else {
                        VRouter.navigation(this, "/webview") {
                            interceptor = { it ->
                                it.putExtra("url", splashGame?.relateLink)
                            }
                        }
                    }
                }
                // The countdown is reset for relateType 2 whether or not a link was present.
                releaseAdView()
            }

            4 -> {
                // The branch needs both a package name and an installed package; otherwise a toast
                // with the app name appears and the countdown keeps running.
                if (splashGame?.pkgName != null &&
                    AppLaunchHelper.isPackageInstalled(splashGame?.pkgName ?: "", packageManager)
                ) {
                    // 已安装
                    try {
                        val uri = Uri.parse(splashGame?.relateLink)
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data = uri
                        }
                        // When no activity resolves the link, nothing launches and autoJump stays
                        // false; parse or launch errors are swallowed, and the countdown is still
                        // reset.
                        if (intent.resolveActivity(packageManager) != null) {
                            autoJump = true
                            startActivity(intent)
                        }
                    } catch (_: Exception) {
                    }

                    releaseAdView()
                } else {
                    // 应用未安装
                    val tip = resources.getString(R.string.mini_insert_screen_dialog_not_find_app)
                    Toast.makeText(
                        this, String.format(tip, splashGame?.appName), Toast.LENGTH_SHORT
                    ).show()
                }
            }

        }

        DataReportUtils.traceImmediateEvent(
            "024|001|00|113", 2, buildStatisticsMap()
        )
    }

    /**
     * In the foreground the main page opens at once; otherwise pendingJump defers the jump to
     * onResume.
     */
    fun onCountdownFinished() {
        if (isAppInForegroundState()) {
            jumpToMainPage()
        } else {
            pendingJump = true
        }
    }

    /**
     * Closes without opening the main page; this is the exit path when the tourist dialog is
     * cancelled.
     */
    override fun onInsertScreenExit() {
        finish()
    }

    /**
     * Fades the view to alpha 0 over 250 ms with the same curve used for the fade-in.
     */
    fun fadeOutView(view: View?) {
        if (view == null) return
        ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).apply {
            duration = 250
            interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1f)
            start()
        }
    }

    /**
     * Reached from the back key on the policy dialog; the tourist dialog opens with source 1.
     */
    override fun onTouristDialogDismiss() {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        showTouristDialog(1)
    }

    /**
     * Resets the countdown before routing to the main page, and the skip click is reported after
     * navigation starts.
     */
    fun onSkipAction() {
        releaseAdView()
        jumpToMainPage()
        DataReportUtils.traceImmediateEvent(
            "024|002|01|113", 2, buildStatisticsMap()
        )
    }

    /**
     * Same ending as onSplashFinished: start app initialization, then close.
     */
    override fun onRouteDismissed() {
        launchAfterRoute()
        finish()
    }

    override fun onTouristExitAction(exit: Boolean) {
    }

    /**
     * Without consent, back closes the app screen without opening the main page; with consent it
     * goes to the main page.
     */
    override fun onBackPressed() {
        if (!TouristModeManager.isAgreed() && !TouristModeManager.isTouristMode()) {
            finish()
            return
        }

        jumpToMainPage()
    }

    /**
     * While consent is pending, the fade-in runs again, which reloads the background image for the
     * new size and orientation; no callback is passed, so the dialog is not reopened.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (!TouristModeManager.isAgreed() && !TouristModeManager.isTouristMode()) {
            showWithFadeIn(rootLayout)
        }
    }

    /**
     * Launch statistics are recorded before super.onCreate, and SDKs start early only when either
     * consent flag is already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val stats = StatsCounter
        if (stats.launchCount == 0L) {
            stats.resumeTime = System.nanoTime()
        }
        stats.splashLaunched = true
        SplashSetup.beforeCreate(this)
        if (AppPreferences.getAgreePrivatePolicy() || TouristModeManager.isAgreed()) {
            AppInitializer.initSdks(application)
        }
        if (MiniGameFlags.initOnSplash) {
            initStatistics()
        }
        if (!initialized) {
            // Stores whether this was a cold start and then clears the flag, so later launches in
            // the same process count as warm.
            GameCenterApplication.setLastStartFlag(GameCenterApplication.isColdStart())
            GameCenterApplication.setColdStart(false)
            initialized = true
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Removing both runnables stops navigation after destroy; listeners are removed before cancel
     * because cancel would fire onAnimationEnd and reopen the policy dialog through
     * retryInsertScreen.
     */
    override fun onDestroy() {
        releaseAdView()
        handler?.removeCallbacks(jumpRunnable)
        handler?.removeCallbacks(timeoutRunnable)
        alphaAnimator?.removeAllListeners()
        alphaAnimator?.cancel()
        alphaAnimator = null
        super.onDestroy()
        // Dialogs are dismissed and their references cleared so none outlives the activity.
        dismissInsertScreenDialog()
        dismissTouristDialog()
        dismissDialog()
        extendAreaView?.playGuideAnimation()
    }

    /**
     * Exposure timing is paused and resumed with the activity's visibility.
     */
    override fun onPause() {
        exposureReporter?.pause()
        super.onPause()
    }

    /**
     * Restores autoJump so a recreated activity still jumps to the main page in onResume.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        autoJump = savedInstanceState.getBoolean("auto_jump", false)
    }

    override fun onResume() {
        // Either flag means the user should not see the splash again after returning, so the main
        // page opens.
        if (autoJump || pendingJump) {
            jumpToMainPage()
        }
        exposureReporter?.resume()
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("auto_jump", autoJump)
    }

    /**
     * Measures launch timing only when launchCount is non-zero; for example, a difference of
     * 350,000,000 gives a backgroundTime of 350.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            val stats = StatsCounter

            if (stats.launchCount != 0L) {
                stats.launchTime = System.nanoTime()
                // 纳秒差值换算为毫秒
                stats.backgroundTime = (stats.launchTime - stats.launchCount) / 1000000
            }
        }
    }

    /**
     * Only the root container is handled, and a tap there reopens the policy dialog with source 7.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fl_container -> {
                showInsertScreen(7)
            }
            else -> {}
        }
    }

    /**
     * Runs after the background fade-in ends and opens the policy dialog with source 1.
     */
    private fun retryInsertScreen() {
        showInsertScreen(1)
    }

    /**
     * Only the "vmini" scheme goes through AppLauncher; every other scheme, and an intent without
     * data, opens the main page.
     */
    private fun handleSchemeIntent() {
        when (intent?.data?.scheme) {
            "vmini" -> {
                AppLauncher.launcher.launch(this)
            }

            else -> {
                // 其它不用处理的scheme
                jumpToMainPage()
            }
        }
    }

    /**
     * Each query parameter becomes a string extra; a repeated name yields its first value, and
     * errors such as the exception an opaque URI throws are swallowed, leaving the extras added so
     * far.
     */
    private fun appendQueryExtras(intent: Intent?, uri: Uri?) {
        if (intent == null || uri == null) return
        try {
            val names = uri.queryParameterNames
            for (name in names) {
                val value = uri.getQueryParameter(name) ?: continue
                intent.putExtra(name, value)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Reads the global config on a worker thread and discards the value.
     */
    private fun initStatistics() {
        WorkerThread.post {
            GlobalConfigManager.config
        }
    }

    /**
     * Works only when the parent is a ConstraintLayout; the cloned constraint set gets a top
     * margin equal to the navigation bar height and is applied back to the layout.
     */
    fun adjustLogoMargin(view: View?) {
        if (view == null) return
        val cs = view.parent as? ConstraintLayout ?: return
        val set = ConstraintSet().apply { clone(cs) }
        val topMargin = NavigationBarUtils.getNavigationBarHeight(this)
        set.setMargin(
            view.id,
            ConstraintSet.TOP,
            topMargin
        )
        set.applyTo(cs)
    }

    /**
     * 处理启动页响应结果
     *
     * @param entity 启动页数据
     */
    @Synchronized
    fun showSplash(entity: MiniGameResponseBaseBean?) {
        // Empty data, an index beyond the list or a null entry all send the user to the main page.
        val response = parseSplashScreen(entity)
        val games = response?.data
        if (games.isNullOrEmpty()) {
            jumpToMainPage()
            return
        }

        // SplashGameSelector chooses which entry to show from the parsed response.
        val currentIndex = SplashGameSelector.pickNextIndex(response)
        if (currentIndex >= games.size) {
            jumpToMainPage()
            return
        }
        splashGame = games[currentIndex]
        if (splashGame == null) {
            jumpToMainPage()
            return
        }

        // The image is used only while the current time is before endDate; a null endDate counts
        // as 0, so the entry is treated as expired and, with imageUrl still empty, the main page
        // opens.
        if (System.currentTimeMillis() < (splashGame?.endDate ?: 0L)) {
            imageUrl = splashGame?.image
        }
        gameBean = splashGame?.quickgame
        // The exposure params are refreshed now that splashGame is known.
        exposureReporter?.setParams(buildStatisticsMap() as HashMap<String, String>?)
        if (imageUrl?.isNotEmpty() == true) {
            loadSplashImage(imageUrl)
        } else {
            jumpToMainPage()
        }
    }

    /**
     * Releasing the view only resets its countdown, which callers use before leaving or after
     * launching an action.
     */
    private fun releaseAdView() {
        splashView?.resetCountdown()
    }
}
