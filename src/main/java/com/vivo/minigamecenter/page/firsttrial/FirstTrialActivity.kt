/*
 * Shows a first-trial screen with two looping Lottie animations that offer one game to try, plus a
 * link to the main page. onCreate wires the views, sizes the animations by aspect ratio and, only
 * when tourist-mode consent is given, builds the trial game from Intent extras. Tapping an
 * animation launches that game and sets autoJump, so the next onResume forwards to the main page.
 * Every exit path (the link, back, the auto jump) goes through jumpToMain, which forwards the
 * source extras and finishes.
 */
package com.vivo.minigamecenter.page.firsttrial

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieListener
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseActivity
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.firsttrial.bean.FirstTrialBean
import com.vivo.minigamecenter.utils.PreferencesManager
import app.gamestart.GameStartHelper
import java.util.HashMap
import app.report.DataReportUtils
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.router.VRouter
import app.ui2.DoubleClickChecker
import app.util5.AppPreferences
import app.util5.TouristModeManager
import app.util5.WorkerThread
import com.vivo.ic.VLog

class FirstTrialActivity : BaseActivity() {
    private var animViewFirstTrial: LottieAnimationView? = null
    private var animBtnFirstTrial: LottieAnimationView? = null
    private var tvToMain: View? = null
    private var gamePkgName: String? = null
    private var gameVersionCode: String? = null
    private var gameScreenOrientation: Int? = null
    private var gameDownloadUrl: String? = null
    private var gameRpkCompressInfo: String? = null
    private var gameRpkUrlType: Int? = null
    /**
     * Saved in the instance state, so the flag survives if the activity is recreated while the
     * game runs.
     */
    private var autoJump: Boolean = false

    /**
     * Kept so the click handler can pass the launched game to addQuickGame.
     */
    private var trialBean: FirstTrialBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mini_activity_first_trial)
        // bindViews must run before setupLottieViews. The setup reaches the views through safe
        // calls and would silently do nothing if they were still null.
        bindViews()
        setupLottieViews()

        // Without consent no bean is loaded and gamePkgName stays null, so taps on the animations
        // do nothing.
        if (TouristModeManager.isAgreed()) {
            loadGameFromIntent()
        }
    }

    /**
     * 从 Intent extras 读取游戏类参数，构造 FirstTrialBean 并加载
     */
    private fun loadGameFromIntent() {
        val intent = getIntent()
        val pkgName = intent.getStringExtra("packageName")
        val gameName = intent.getStringExtra("gameName")
        val gameIcon = intent.getStringExtra("gameIcon")

        // Only the package name, game name and icon come from the Intent. The other fields that
        // loadTrialBean reads keep whatever the new bean holds.
        val trialBean = FirstTrialBean(GameBean()).apply {
            quickgame?.pkgName = pkgName
            quickgame?.gameName = gameName
            quickgame?.icon = gameIcon
        }
        loadTrialBean(trialBean)
    }


    /**
     * 初始化 Lottie 动画
     */
    private fun setupLottieViews() {
        animViewFirstTrial?.run {
            setFailureListener(lottieFailureListener)
            setAnimation("firstTrialAnimation.json")
            setImageAssetsFolder("first_trial_images")
            setRepeatCount(ValueAnimator.INFINITE)
            setOnClickListener(clickListener)
        }

        animBtnFirstTrial?.run {
            setFailureListener(lottieFailureListener)
            setAnimation("firstTrialBtnAnimation.json")
            setImageAssetsFolder("first_trial_images")
            setRepeatCount(ValueAnimator.INFINITE)
            setOnClickListener(clickListener)
        }

        tvToMain?.setOnClickListener { onToMainClick(it) }
    }

    /**
     * 绑定控件
     */
    private fun bindViews() {
        animViewFirstTrial = findViewById(R.id.lottie_anim)
        animBtnFirstTrial = findViewById(R.id.lottie_try_btn)
        tvToMain = findViewById(R.id.tv_to_main)
        setupStatusBar()

        // 按宽度等比调整动画高度（大图 + 按钮）
        startTrialAnimations()
    }


    /**
     * 加载首个试玩页面数据
     */
    fun loadTrialBean(trialBean: FirstTrialBean) {
        // The delay event is reported before the null check, so it fires even when the bean has no
        // quickgame.
        DataReportUtils.traceDelayEvent("009|001|02|113",1,null)
        if (trialBean.quickgame == null) return
        this.trialBean = trialBean

        gamePkgName = trialBean.quickgame?.pkgName
        gameVersionCode = trialBean.quickgame?.gameVersionCode
        gameScreenOrientation = trialBean.quickgame?.screenOrient
        gameDownloadUrl = trialBean.quickgame?.downloadUrl
        gameRpkCompressInfo = trialBean.quickgame?.rpkCompressInfo
        gameRpkUrlType = trialBean.quickgame?.rpkUrlType

        // The try button and the main-page link are made visible only when a non-empty package
        // name was loaded. Otherwise they stay as the layout defines them.
        if (animBtnFirstTrial != null && tvToMain != null
            && !TextUtils.isEmpty(gamePkgName)
        ) {
            animBtnFirstTrial?.visibility = View.VISIBLE
            tvToMain?.visibility = View.VISIBLE
        }
    }

    fun startTrialAnimations() {
        applyAspectRatio(animViewFirstTrial, ASPECT_RATIO_ANIM_VIEW)
        applyAspectRatio(animBtnFirstTrial, ASPECT_RATIO_BTN)
    }

    /** 按宽度等比变换 Lottie View 的高度 */
    fun applyAspectRatio(view: LottieAnimationView?, widthHeightRatio: Float) {
        if (view == null) return
        // The listener removes itself after the first layout with a positive width, so one call
        // per view applies the ratio once.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            AspectRatioLayoutListener(
                view,
                widthHeightRatio
            )
        )
    }

    /** Lottie 动画加载失败的监听 */
    private val lottieFailureListener = LottieListener<Throwable> { e ->
        VLog.d(getTagName(), "load lottie failed!", e)
    }

    /** 点击「首个试玩游戏」按钮的点击事件 */
    private val clickListener = View.OnClickListener {
        // DoubleClickChecker ignores fast repeated taps, and a tap before a package name is known
        // does nothing.
        if (!DoubleClickChecker.isDoubleClick()) {
            if (TextUtils.isEmpty(gamePkgName)) return@OnClickListener

            if (!AppPreferences.getMiniAppActivated()) {
                WorkerThread.post({ AppPreferences.setMiniAppActivated() })
            }

            val params = HashMap<String, String?>()
            params.put("package", gamePkgName)
            DataReportUtils.traceImmediateEvent("009|002|01|113", 2, params)
            WorkerThread.post({
                PreferencesManager.saveShouldShowFirstTrialPage()
            })
            // Set before the launch, so returning to this activity forwards to the main page
            // instead of showing the trial again.
            autoJump = true
            gamePkgName?.let { pkgName ->
                GameStartHelper.startGame(
                    this,
                    pkgName,
                    gameVersionCode,
                    gameScreenOrientation,
                    gameDownloadUrl,
                    gameRpkCompressInfo,
                    gameRpkUrlType,
                    SRC_NAME_NEWCOMER_DEMO,
                    null
                )
                GameStartHelper.addQuickGame(trialBean?.quickgame)
            }
        }
    }

    /** 点击跳转主页的点击事件 */
    private fun onToMainClick(view: View) {
        DataReportUtils.traceImmediateEvent("009|003|01|113", 2, null)
        WorkerThread.post { PreferencesManager.saveShouldShowFirstTrialPage() }
        jumpToMain()
    }

    fun jumpToMain() {
        // The source package and type that opened this activity are copied onto the main-page
        // Intent through the router interceptor. The activity then finishes and leaves the back
        // stack.
        val originPkg = intent.getStringExtra(EXTRA_SOURCE_PKG_NAME)
        val originType = intent.getStringExtra(EXTRA_SOURCE_TYPE)

        VRouter.navigation(this, "/main") {
            interceptor = { intent ->
                intent.putExtra(EXTRA_SOURCE_PKG_NAME, originPkg)
                intent.putExtra(EXTRA_SOURCE_TYPE, originType)
            }
        }
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_AUTO_JUMP, autoJump)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        autoJump = savedInstanceState.getBoolean(EXTRA_AUTO_JUMP, false)
    }

    override fun onResume() {
        super.onResume()
        if (autoJump) {
            jumpToMain()
        }
        animViewFirstTrial?.resumeAnimation()
        animBtnFirstTrial?.resumeAnimation()
    }

    override fun onPause() {
        super.onPause()
        animViewFirstTrial?.pauseAnimation()
        animBtnFirstTrial?.pauseAnimation()
    }

    override fun onBackPressed() {
        // Back does not call super. Like the link, it posts saveShouldShowFirstTrialPage and
        // routes to the main page.
        WorkerThread.post {
            PreferencesManager.saveShouldShowFirstTrialPage()
        }
        jumpToMain()
    }

    fun setupStatusBar() {
        // Both branches draw content under a transparent status bar. From API 23 the
        // light-status-bar flag is added as well, which makes the status bar icons dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = getWindow()
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // 状态栏变透明
            window.statusBarColor = Color.TRANSPARENT
        } else {
            val window = getWindow()
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    companion object {
        private const val EXTRA_AUTO_JUMP = "auto_jump"
        private const val EXTRA_SOURCE_PKG_NAME = "sourcePkg"
        private const val EXTRA_SOURCE_TYPE = "sourceType"
        private const val SRC_NAME_NEWCOMER_DEMO = "newcomer_demoplaypage"
        /**
         * Height-to-width ratios for applyAspectRatio: a 1000 px wide animation becomes 1200 px
         * tall, and a 1000 px wide button becomes 200 px tall.
         */
        private const val ASPECT_RATIO_ANIM_VIEW = 1.2f
        private const val ASPECT_RATIO_BTN = 0.2f
    }
}
