/*
 * Shows a page of games whose data comes from a view model. The layout carries a load view, a
 * background image, rules and three game lists, and a header that fades in as the page scrolls.
 * initViews first wires the views, then starts two collectors on the view model's result and error
 * flows, and only then asks for the data. A reload from the error state goes back through the same
 * request. An exposure tracker is bound to the scroll view, which drives the header fade and the
 * background offset, and it follows the pause, resume and destroy callbacks.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.image.ImageLoader
import app.ui.base.BackToMainHelper
import app.util5.DisplayHelper
import app.util5.WebCommonHelper
import account2.LoginState
import com.torviria.widget.responsive.VGridConstraintLayout
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseActivity2
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.page.mine.childpage.talnelix.bean.Storyboard
import com.vivo.minigamecenter.page.mine.childpage.talnelix.viewmodel.TalneLixViewModel
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.NestedScrollViewX
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixLikeList
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixLoadView
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixOfflineGameList
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixOnlineGameList
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixRuleView
import com.vivo.minigamecenter.widgets.header.MiniHeaderViewNoNight
import report.exposure.ExposureManager
import report.exposure.PageExposureTracker
import tracking.GameReporter

class TalneLixActivity : BaseActivity2() {

    // Intent 中声明的返回主页开关（从深链参数解析）
    private var isBackMain: Boolean = false

    // 曝光跟踪器
    private var exposureTracker: PageExposureTracker? = null

    // 头部渐变标题视图
    private var headerView: MiniHeaderViewNoNight? = null

    // 加载态 / 背景图 / 规则 / 列表 / 页面滚动容器
    private var loadView: TalneLixLoadView? = null
    private var scrollView: NestedScrollViewX? = null
    private var bgImage: ImageView? = null
    private var ruleView: TalneLixRuleView? = null
    private var offlineList: TalneLixOfflineGameList? = null
    private var onlineList: TalneLixOnlineGameList? = null
    private var likeList: TalneLixLikeList? = null

    private val viewModel: TalneLixViewModel by viewModels()

    // 滚动距离阈值，用于根据滚动位移计算头部渐变透明度
    private val headerHeight = DisplayHelper.getPixelSizeById(R.dimen.mini_size_162)

    override fun getLayoutId(): Int = R.layout.mini_activity_pay_no_worry

    override fun initViews(savedInstanceState: Bundle?) {
        // Grid indentation is turned on only for pure large screens or pure tablets.
        findViewById<VGridConstraintLayout>(R.id.cl_container)?.apply {
            setGridIndent(DeviceUtils.isPureLargeScreen || DeviceUtils.isPureTablet)
            setFoldPageMargin(1)
        }
        // The loading state shows at once. The reload action routes through retryLoad, so a failed
        // load can be retried from the load view.
        loadView = findViewById<TalneLixLoadView>(R.id.layout_load_data)?.apply {
            showLoading()
            setReloadAction { retryLoad() }
        }
        scrollView = findViewById<NestedScrollViewX>(R.id.nsl_container)
        bgImage = findViewById<ImageView>(R.id.iv_bg)
        ruleView = findViewById(R.id.view_rule)
        offlineList = findViewById<TalneLixOfflineGameList>(R.id.offline_list)
        onlineList = findViewById<TalneLixOnlineGameList>(R.id.online_list)
        likeList = findViewById(R.id.like_list)

        headerView = findViewById<MiniHeaderViewNoNight>(R.id.header_title)?.apply {
            // 标题、分隔线、高亮默认透明，随页面滚动渐显
            showStatusBar()
            setTitle(context.getString(R.string.mini_pay_no_worry_title))
            setTitleAlpha(0f)
            setTitleDividerAlpha(0f)
            setHighlightAlpha(0f)
            setTitleDividerVisibility(true)
            // Tapping the title scrolls to the top. The nav button takes the same path as the
            // system back key.
            setOnTitleClickListener { scrollToTop() }
            onNavClick = { goBack() }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.talneLixResultFlow.collect { data ->
                data ?: return@collect
                loadView?.setVisibility(View.GONE)
                scrollView?.setVisibility(View.VISIBLE)

                // 按屏幕样式选择背景图并加载
                ImageLoader.loadImageCrop(this@TalneLixActivity, bgImage, pickStoryboardImage(data.storyboard))
                ruleView?.bindRules(data.rules)
                // Each branch sets the visibility of all three lists, so a later emission fully
                // replaces the earlier layout. Logged out shows only the like list. Logged in with
                // a null payQuickGameList also shows only the like list. Otherwise the offline and
                // online lists show.
                if (!LoginState.isLoggedIn()) {
                    // 未登录：只展示推荐游戏列表
                    likeList?.showLoggedInGames(data.recommendQuickGameList)
                    likeList?.setVisibility(View.VISIBLE)
                    offlineList?.setVisibility(View.GONE)
                    onlineList?.setVisibility(View.GONE)
                } else if (data.payQuickGameList == null) {
                    // 已登录但无免密游戏列表：展示推荐游戏列表
                    likeList?.showNoGames(data.recommendQuickGameList, data.userInfo)
                    likeList?.setVisibility(View.VISIBLE)
                    offlineList?.setVisibility(View.GONE)
                    onlineList?.setVisibility(View.GONE)
                } else {
                    likeList?.setVisibility(View.GONE)
                    offlineList?.setVisibility(View.VISIBLE)
                    onlineList?.setVisibility(View.VISIBLE)
                    offlineList?.bindOfflineGames(data.payQuickGameList?.offlinePayQuickGameList, data.userInfo)
                    onlineList?.showGames(data.payQuickGameList?.onlinePayQuickGameList, data.onLineListSubTitle)
                }
                // Exposure is scheduled after the lists are bound and made visible. The tracker
                // may still be null here, in which case the safe call does nothing.
                exposureTracker?.scheduleExposure()
            }
        }

        lifecycleScope.launchWhenCreated {
            viewModel.errorMessageFlow.collect { message ->
                message ?: return@collect
                loadView?.showError()
                viewModel.clearErrorMessage()
            }
        }

        // The request starts only after both collectors are launched.
        viewModel.getTalneLixResult()
        // This copies the Uri query parameters into the intent extras first, so a sourceType given
        // as a query parameter is seen by the getStringExtra call below.
        applyIntentParams(intent)
        val sourceType = intent?.getStringExtra("sourceType")
        // For example, "gamedetail" maps to "0" and "yinqingtongzhi" maps to "2". Any other value,
        // including a missing extra, maps to "1".
        val source = when (sourceType) {
            "gamedetail" -> "0"
            "yinqingtongzhi" -> "2"
            else -> "1"
        }
        GameReporter.reportSource(source)
        exposureTracker = ExposureManager.getTracker("TalneLixActivity")
        // Scroll offsets reach onHeaderScrolled through the tracker's binding to the scroll view.
        exposureTracker?.bindScrollView(scrollView, ::onHeaderScrolled)
    }


    override fun isNavigationBarVisible() = false

    override fun applyStatusBarStyle() {
        // The status bar is made transparent so the background image and header can draw beneath
        // it.
        WebCommonHelper.setStatusBarStyle(this, true)
        WebCommonHelper.setStatusBarColor(this, Color.TRANSPARENT)
    }

    /**
     * 加载失败后的重试回调：显示加载中并重新拉取免密数据
     */
    private fun retryLoad() {
        loadView?.showLoading()
        viewModel.getTalneLixResult()
    }

    /**
     * 从 Intent 的 Uri 中提取参数并写回 getIntent() extras，同时解析 isBackMain 开关
     *
     * @param intent 启动 Intent
     */
    private fun applyIntentParams(intent: Intent?) {
        // A missing intent or Uri leaves isBackMain false and the extras unchanged.
        intent ?: return
        val uri = intent.data ?: return
        for (key in uri.queryParameterNames) {
            val value = uri.getQueryParameter(key)
            // isBackMain is parsed as a boolean that defaults to false, and it is not copied into
            // the extras. Every other key is copied as its string value.
            if (TextUtils.equals(key, "isBackMain")) {
                isBackMain = uri.getBooleanQueryParameter("isBackMain", false)
            } else {
                getIntent().putExtra(key, value)
            }
        }
    }

    override fun onBackPressed() {
        // Default back handling runs first. The deep-link helper is then consulted with the same
        // intent and the isBackMain flag.
        super.onBackPressed()
        // 根据返回主页开关和启动 Intent 决定是否继续跳转
        if (BackToMainHelper.isNotMainLink(isBackMain, intent)) {
            BackToMainHelper.handleDeepLink(this, intent)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The activity is recreated on any configuration change it receives, so the layout and the
        // background image choice are rebuilt for the new screen.
        super.onConfigurationChanged(newConfig)
        // 配置变化后重建页面
        recreate()
    }

    /**
     * 跟随页面滚动更新头部渐变透明度，与背景图同步位移
     *
     * @param y 页面滚动 Y 偏移
     */
    private fun onHeaderScrolled(y: Int) {
        // 背景图随页面滚动同步上移
        bgImage?.translationY = -y.toFloat()
        
        // 滚动位移归一化到 [0, 1] 区间，用于计算头部渐变透明度
        val alpha = (y.toFloat() / headerHeight).coerceIn(0f, 1f)
        // The ratio is clamped, so with a headerHeight of 300 px, a y of 150 gives alpha 0.5, a y
        // of 450 gives 1, and a negative y gives 0.
        headerView?.applyAlpha(alpha)
    }

    /**
     * 根据当前屏幕类型选择背景图
     */
    private fun pickStoryboardImage(storyboard: Storyboard?): String? {
        // Pads pick among five suppliers through selectByScreenStyle, with padCross supplied
        // twice. Other foldables use fold, and everything else uses phone. A null storyboard gives
        // null.
        return if (DeviceUtils.isPadDevice()) {
            app.util5.DeviceUtils.selectByScreenStyle(
                this,
                { storyboard?.padVertical },
                { storyboard?.padCross },
                { storyboard?.padCross },
                { storyboard?.fold },
                { storyboard?.phone }
            )
        } else if (DeviceUtils.isFoldable()) {
            storyboard?.fold
        } else {
            storyboard?.phone
        }
    }

    /**
     * 滚动页面到顶部
     */
    private fun scrollToTop() {
        // 33 即 View.FOCUS_UP
        scrollView?.fullScroll(33)
    }

    /**
     * 点击返回触发系统返回事件
     */
    private fun goBack() {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The tracker is released once the activity is destroyed.
        exposureTracker?.release()
    }

    override fun onPause() {
        super.onPause()
        // Exposure dispatch is set to false when the page pauses and back to true on resume.
        exposureTracker?.dispatchExposure(false)
    }

    override fun onResume() {
        super.onResume()
        exposureTracker?.dispatchExposure(true)
    }
}
