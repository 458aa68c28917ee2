/*
 * Sets up the application process: it records a launch timestamp and the process name before the
 * base context attaches, then onCreate builds caches, services, theme colors, SDKs, route and
 * event-bus indexes, and lifecycle observers. Order in onCreate matters: the game platform and
 * theme come first, then a guarded block whose exceptions are only printed, then initSdks, and
 * only after that is the app flagged initialized. initSdks starts the floating ball only on
 * supported devices, and starts the points SDK and the package add/remove receiver only once
 * agreement is cached. The companion object keeps process-wide startup flags.
 */
package com.vivo.minigamecenter

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import androidx.lifecycle.ProcessLifecycleOwner
import appstore.AppStoreCallback
import banner.BannerControllerImpl
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.floatball.ApfFloatBallManager
import com.vivo.apf.sdk.floatball.ApfFloatItemViewData
import com.vivo.apf.sdk.floatball.FloatBallTrack
import com.vivo.apf.sdk.floatball.FloatItemLoader
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.game.util.AppUtils
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.apf.loading.ApfLoadingActivity
import com.vivo.minigamecenter.appwidget.AppWidgetApplication
import com.vivo.minigamecenter.appwidget.pin.WidgetPinnedReceiver
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.common.image.ImagePreLoad
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.core.util.ReceiverCompat
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyMiniGameActivity
import com.vivo.minigamecenter.page.realname.RealNameManager
import com.vivo.minigamecenter.page.splash.SplashActivity
import com.vivo.minigamecenter.pointsdk.PointSdkManager
import com.vivo.minigamecenter.search.GameSearchReceiver
import com.vivo.minigamecenter.utils.PreferencesManager
import app.util5.StatsCounter
import app.util5.TouristModeManager
import app.util5.WorkerThread
import app.home.ui.BannerController
import app.home.ui.FragmentController
import org.greenrobot.eventbus.EventBus
import app.eventindex.ApfRouteTable
import app.eventindex.ListRouteTable
import app.eventindex.MainRouteTable
import app.eventindex.SearchRouteTable
import app.eventindex.SubscriberIndex
import account2.LoginState
import appstore.PackageStatusManager2
import miniplayer.PlaySdkManager
import minigame.account.ProviderHolder
import app.registry.ServiceLocator
import com.vivo.hybrid.game.card.GameCardUpdateManager
import com.vivo.hybrid.game.runtime.RuntimeApplicationDelegate
import com.vivo.hybrid.game.runtime.provider.GameModelProvider
import lib.platform.hybrid.main.provider.GameModelProviderImpl
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import web.WebFragmentHelper
import java.util.HashMap

/**
 * Being open, any subclass inherits this whole startup sequence; the widget helper below gets both
 * the creation and the configuration-change callbacks.
 */
open class GameCenterApplication : BaseApplication() {

    /**
     * A single helper instance per application, so widget state set up in onCreate is the same
     * state updated on configuration changes.
     */
    private val mAppWidgetApplication = AppWidgetApplication()

    override fun attachBaseContext(base: Context) {
        // System.nanoTime is monotonic but has no fixed origin, so launchCount only means
        // something as a difference from another nanoTime reading in the same process.
        val time = System.nanoTime()
        StatsCounter.launchCount = time
        // Runs before super.attachBaseContext, so the name is already set when the base class
        // attach logic runs.
        setProcessName("store")
        super.attachBaseContext(base)
    }

    private fun initSdks() {
        // EventBus lets installDefaultEventBus run only once, before anything calls
        // EventBus.getDefault(); a second install or an earlier getDefault() makes it throw, so
        // this must stay first.
        initTrackers()
        initAccountListener()
        // Route tables are built before the floating ball is set up, because its tap handler
        // navigates through VRouter.
        initRouteInterceptors()
        // 初始化apf
        ApfSdk.getInstance().init(this)
        if (TouristModeManager.isDeviceSupported()) {
            initFloatBall()
        }
        if (TouristModeManager.isAgreedCached()) {
            PointSdkManager.initSdkAsync(this)
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_PACKAGE_ADDED)
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
            // Package added/removed broadcasts carry a package: data URI, so without this scheme
            // the filter would match none of them.
            filter.addDataScheme("package")
            ReceiverCompat.registerReceiverCompat(this, GameSearchReceiver(), filter, true)
        }
    }

    private fun initTrackers() {
        EventBus.builder()
            .addIndex(SubscriberIndex())
            .installDefaultEventBus()
    }

    private fun initFloatBall() {
        ApfFloatBallManager.init(this, object : FloatItemLoader {

            override fun getStyle(): Int {
                return R.drawable.mini_common_mask_game_icon
            }

            override fun getItemCount(): Int {
                return R.drawable.mini_common_default_game_icon
            }

            override fun updateItems(
                context: Context,
                list: List<ApfFloatItemViewData>,
                isSingleItem: Boolean
            ) {
                // For example, a single-item tap with three entries opens the favorites list
                // tagged sourceType "3"; one entry launches that game; an empty list does nothing
                // but is still tracked below.
                if (isSingleItem) {
                    if (list.size > 1) {
                        // 多个条目，进收藏列表页
                        VRouter.navigation(context, "/favor") {
                            interceptor = { intent ->
                                intent.putExtra("sourceType", "3")
                                intent.putExtra("fromFloatBall", true)
                            }
                        }
                    } else if (list.size == 1) {
                        // 单个条目，直接启动游戏
                        launchFloatBallFromApp(context, list.getOrNull(0))
                    }
                } else {
                    hideFloatBall()
                }
                // Click tracking runs on every path, with 0 for a single-item tap and 1 otherwise.
                FloatBallTrack.trackClick(if (isSingleItem) 0 else 1)
                FloatBallTrack.reportClick(list)
            }

            fun hideFloatBall() {
                // The hide is deferred until the ball's view exists, so a tap that arrives before
                // then still ends up hiding it.
                ApfFloatBallManager.runWhenViewReady {
                    ApfFloatBallManager.scheduleHide()
                }
            }

            // Returns false for the splash, APF loading and my-games pages and true for any other
            // page name.
            override fun hasPackage(pageName: String): Boolean {
                return !listOf(
                    SplashActivity::class.java.name,
                    ApfLoadingActivity::class.java.name,
                    MyMiniGameActivity::class.java.name
                ).contains(pageName)
            }

        })
    }

    private fun initAccountListener() {
        val appStoreCallback = object : AppStoreCallback {
            override fun onPackageAdded() {

            }

            override fun onPackageRemoved() {

            }
        }
        PackageStatusManager2.getInstance().addCallback(this, true, appStoreCallback)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mAppWidgetApplication.onConfigurationChanged(this)
    }

    /**
     * super.onCreate runs first so the base class is ready before any init below.
     */
    override fun onCreate() {
        super.onCreate()
        // The JSON cache and the login-state provider are set before the platform and services
        // that may read them.
        LocalJsonCache.initCache(this)
        ProviderHolder.setProvider(LoginState)
        initGamePlatform()
        initThemeColors()
        // One exception skips the rest of this block but not startup: if AppUtils.init throws,
        // PlaySdkManager and the real-name load are skipped and onCreate goes on to initSdks.
        try {
            ServiceLocator.register(FragmentController::class.java, WebFragmentHelper())
            ServiceLocator.register(BannerController::class.java, BannerControllerImpl())
            AppUtils.init(this)
            PlaySdkManager.init2(this)
            RealNameManager.loadRealNameInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initSdks()
        // Set only after initSdks returns, so isAppInitialized stays false while any SDK setup is
        // still running.
        setAppInitialized(true)
        registerActivityLifecycleCallbacks(ColdActivityLifecycleCallbacks())
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        // Runs off the main thread; each new process stores the cold-launch flag, and widget
        // pinning is gated on the same device check as the floating ball.
        WorkerThread.post {
            PreferencesManager.saveIsColdLaunch(true)
            if (TouristModeManager.isDeviceSupported()) {
                pinWidget()
            }
        }
        mAppWidgetApplication.onCreate(this)
        ImagePreLoad.preLoad()
    }

    /** What the game platform's start (MainApplication, left out) sets up: its context, game list and installed cards. */
    private fun initGamePlatform() {
        RuntimeApplicationDelegate.getInstance().setContext(this)
        // Fully qualified because the imported ServiceLocator is a different registry from this
        // one.
        lib.core.framework.service.ServiceLocator.getInstance().register(GameModelProvider.NAME, GameModelProviderImpl())
        GameCardUpdateManager.getInstance(this).onMainApplicationCreate()
    }

    private fun initRouteInterceptors() {
        VRouter.createBuilder()
            .addIndex(MainRouteTable())
            .addIndex(ListRouteTable())
            .addIndex(SearchRouteTable())
            .addIndex(ApfRouteTable())
            .build()
    }

    private fun launchFloatBallFromApp(context: Context, data: ApfFloatItemViewData?) {
        // A null item or a null game bean does nothing; otherwise the bean is passed as a
        // download/launch click tagged as coming from the floating ball.
        data?.getGameBean()?.let {
            GameViewClickManager.handleDownloadClick(
                context,
                it as GameBean,
                false,
                "INTENT_FROM_FLOAT_BALL"
            )
        }
    }

    private fun pinWidget() {
        WidgetPinnedReceiver.pin(this)
    }

    private fun initThemeColors() {
        // The keys in the map below are read by the torviria widgets. Primary and secondary colors
        // come from app resources.
        VThemeIconUtils.setThemeMainColor(
            ColorUtils.getColorFromResource(
                com.vivo.minigamecenter.R.color.mini_widgets_primary_color
            )
        )
        // Keys are widget attribute names. Most take the primary or secondary color, and the
        // toggle background end color uses the 40 variant of the primary.
        val colors = HashMap<String, Int>().apply {
            put(
                "torviria.moveboolbutton.ring_endColor",
                ColorUtils.getColorFromResource(com.vivo.minigamecenter.R.color.mini_widgets_primary_color)
            )
            put(
                "torviria.moveboolbutton.bg_endColor",
                ColorUtils.getColorFromResource(com.vivo.minigamecenter.R.color.mini_widgets_primary_color_40)
            )
            put(
                "torviria.button.main_color",
                ColorUtils.getColorFromResource(com.vivo.minigamecenter.R.color.mini_widgets_secondary_color)
            )
            put(
                "torviria.button.text_color",
                ColorUtils.getColorFromResource(com.vivo.minigamecenter.R.color.mini_widgets_secondary_color)
            )
            put(
                "torviria.progressbar.loading_point_color",
                ColorUtils.getColorFromResource(com.vivo.minigamecenter.R.color.mini_widgets_primary_color)
            )
            put(
                "torviria.radiobutton.background_color",
                ColorUtils.getColorFromResource(com.vivo.minigamecenter.R.color.mini_widgets_secondary_color)
            )
        }
        VThemeIconUtils.setThemeColorList(colors)
        // Not following the system color keeps the colors set above in force, while corner
        // rounding still follows the system.
        VThemeIconUtils.setFollowSystemColor(false)
        VThemeIconUtils.setFollowSystemFillet(true)
        VBlurUtils.setGlobalViewBlurEnabled(true)
    }

    /**
     * The flags live in the companion, so they are per process and start false in each new process
     * until the setters are called.
     */
    companion object {
        private var appInitialized = false
        private var coldStart = false
        private var lastColdStart = false
        fun isAppInitialized() = appInitialized
        fun isColdStart() = coldStart
        fun setColdStart(coldStart: Boolean) {
            this.coldStart = coldStart
        }
        fun setLastStartFlag(lastColdStart: Boolean) {
            this.lastColdStart = lastColdStart
        }
        fun setAppInitialized(appInitialized: Boolean) {
            this.appInitialized = appInitialized
        }
    }

}
