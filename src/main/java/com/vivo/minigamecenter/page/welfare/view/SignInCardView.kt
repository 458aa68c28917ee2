/*
 * Shows a daily sign-in card: the bound date, a rolling points total, the streak, a list of
 * sign-in slots, a sign-in button and two PAG guide animations. Child views are looked up once
 * after inflation, then each bindData call fills the texts, sets up click handlers that forward to
 * Callback, and restores the collapsed or expanded state. The fields expanded, expandedFlag and
 * collapseAnimator are shared by the toggle and the height animations. mainHandler drives both the
 * 6-second guide replay loop and the one-time auto scroll of the list. The host starts and stops
 * the loop through onVisibilityChanged, postAutoPlay and stopAutoPlay.
 */
package com.vivo.minigamecenter.page.welfare.view

import accessibility.setSuppressClickable
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.HandlerCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.vivo.game.util.DensityUtils2
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.core.util.size16
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import com.vivo.minigamecenter.data.models.welfare.SignInModule
import com.vivo.minigamecenter.page.welfare.WelfareTextUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.top.widget.RotateImageView
import com.yy.mobile.rollingtextview.RollingTextView
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import app.util5.EventBusUtils
import contracts.ExtraInfo
import contracts.JsonSource
import contracts.ListContainer
import pageevent.WelfareHeightChangedEvent
import expose.SignInExposeKey
import app.font.util.FontLoader
import java.util.Calendar
import org.libpag.PAGFile
import org.libpag.PAGImageView
import app.report.welfare.GameListReport
import recyclerview.InterpolatedSmoothScroller
import ui.ViewUtils

/**
 * The framework calls onFinishInflate only when the view comes from XML. If the card is built in
 * code, initViews must run before bindData, or every child reference stays null and each update
 * does nothing.
 */
class SignInCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ExposureConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * 签到卡片交互回调接口
     */
    interface Callback {
        fun onAnimationFinished()
        /**
         * Receives the button label at click time, which is one of two string resources depending
         * on the login state of the last bind.
         */
        fun onSignInTextClick(signInText: String?)
        /**
         * The first argument is the text the rolling counter shows, and the link is the
         * pointDetailLink from the ViewData bound last, which may be null.
         */
        fun onPointsDetailClick2(pointsText: String?, pointDetailLink: String?)
        /**
         * The text comes from OwnPointsView.getOwnPointsText when the own-points container is
         * clicked.
         */
        fun onOwnPointsCopy(pointsText: String?)
    }

    private var bgView: View? = null

    private var collapsibleLayout: View? = null

    /**
     * The tappable points area. updatePoints replaces or clears its click listener on every bind.
     */
    private var pointsContainer: ExposureConstraintLayout? = null

    private var monthText: TextView? = null

    private var dayText: TextView? = null

    /**
     * Besides showing the total, its current text is the base that addPoints adds to.
     */
    private var pointsText: RollingTextView? = null

    private var pointsArrow: View? = null

    private var ownPointsView: OwnPointsView? = null

    private var tipView: View? = null

    private var tipArrow: RotateImageView? = null

    private var daysText: MiniGameTextView? = null

    private var tomorrowAwardText: MiniGameTextView? = null

    private var signInList: SignInListView? = null

    private var signInText: TextView? = null

    private var signInButton: SignInView? = null

    /**
     * Played once per composition. pagLoopRunnable rewinds and replays it while auto play is
     * active.
     */
    private var signInGuide: PAGImageView? = null

    /**
     * Played only when OwnPointsView calls its onPagPlay hook.
     */
    private var ownPointsGuide: PAGImageView? = null

    private var pointIcon: ImageView? = null

    // 折叠区域当前是否处于展开状态
    private var expanded = true

    /**
     * The last data given to bindData. The exposure providers and refreshOwnPointsState read it
     * and do nothing useful before the first bind.
     */
    private var viewData: ViewData? = null
    /**
     * When null, every click on the card is ignored.
     */
    var callback: Callback? = null

    // 是否已执行过自动滚动动画，避免重复执行首次加载时的滚动动画
    private var hasAutoScrolled = false

    /**
     * Every post goes to the main looper, so the guide replay and the list scrolls touch views on
     * the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // 每隔 6 秒重新播放一次签到引导动画
    private val pagLoopRunnable = object : Runnable {
        // The frame is reset to 0 because a repeat count of 1 leaves the view on its last frame.
        // The runnable then reposts itself, so it loops until stopAutoPlay or onDetachedFromWindow
        // removes it.
        override fun run() {
            signInGuide?.setCurrentFrame(0)
            signInGuide?.play()

            mainHandler.postDelayed(this, 6000)
        }
    }

    /**
     * As a data class, two ViewData objects with the same module, login flag and link are equal.
     */
    data class ViewData(val signInModule: SignInModule, val isLogin: Boolean, val pointDetailLink: String?)

    /**
     * 加载布局
     */
    init {
        /**
         * Attaches the layout's children to this view. Every findViewById in the setup methods
         * depends on the ids in that layout.
         */
        inflate(context, R.layout.mini_welfare_item_sign_in_view, this)
    }

    /**
     * The date, points, streak and button are refreshed on every call. When signs is null or
     * empty, the method returns early and leaves the own-points view, the list, the collapse state
     * and the auto scroll as the previous bind left them.
     */
    fun bindData(viewData: ViewData) {
        this.viewData = viewData
        val signInModule = viewData.signInModule
        updateDate(signInModule.timestamp)
        updatePoints(signInModule.totalPoints, viewData.isLogin, viewData.pointDetailLink)
        updateStreakInfo(signInModule)
        updateSignInButton(signInModule, viewData.isLogin)
        val signs = signInModule.signs
        if (signs.isNullOrEmpty()) {
            return
        }
        ownPointsView?.bindPointsData(signInModule)
        // For example, if the user signed in today and has never pressed the toggle, the list is
        // collapsed. After the user expands it by hand, later binds keep it expanded.
        val isCollapsed = shouldAnimateSignIn(signInModule)
        // The collapse state is applied only once submitItems reports completion, so the heights
        // are measured with the new items in place.
        signInList?.submitItems(signs) {
            applyExpandState(isCollapsed)
        }
        scheduleScrollAnimation()
    }

    /**
     * 按给定状态直接设置折叠区域的高度与展开/收起状态（不带动画）。
     *
     * @param collapsed true 收起，false 展开
     */
    fun applyExpandState(collapsed: Boolean) {
        // The height is set before the visibility, so a later expand or collapse animation starts
        // from the right layoutParams height.
        updateExpandHeight(collapsed)
        if (collapsed) {
            setCollapsedState()
        } else {
            setExpandedState()
        }
    }

    private fun getStatusBarHeight(): Int {
        // Looks up the platform's status-bar dimension by name. When the resource is absent, the
        // identifier is 0 and the method returns 0.
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) {
            context.resources.getDimensionPixelSize(resId)
        } else {
            0
        }
    }

    /**
     * This provider and the two below it report exposure with a SignInExposeKey that carries the
     * view's current text and a fixed label. getExtras yields null until bindData has stored
     * viewData.
     */
    fun bindOwnPointsProvider() {
        ownPointsView?.setDataProvider(object : ListContainer {
            override fun getContainer() = null

            override fun getRowItems(row: Int) = emptyList<JsonSource>()

            override fun getExtras(): ExtraInfo? {
                val data = viewData ?: return null
                data.signInModule ?: return null
                return SignInExposeKey(ownPointsView?.getOwnPointsText(), "赚积分按钮")
            }

            override fun getTitle(row: Int) = "赚积分按钮"
        })
    }

    fun bindPointsDetailProvider() {
        pointsContainer?.setDataProvider(object : ListContainer {
            override fun getContainer() = null

            override fun getRowItems(row: Int) = emptyList<JsonSource>()

            override fun getExtras(): ExtraInfo? {
                val data = viewData ?: return null
                data.signInModule ?: return null
                return SignInExposeKey(pointsText?.text?.toString(), "积分明细入口")
            }

            override fun getTitle(row: Int) = "积分明细入口"
        })
    }

    fun bindSignInProvider() {
        signInButton?.setDataProvider(object : ListContainer {
            override fun getContainer() = null

            override fun getRowItems(row: Int) = emptyList<JsonSource>()

            override fun getExtras(): ExtraInfo? {
                val data = viewData ?: return null
                data.signInModule ?: return null
                return SignInExposeKey(signInText?.text?.toString(), "签到")
            }

            override fun getTitle(row: Int) = "签到"
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Each setup step stores its view references before it binds an exposure provider, and
        // those providers read the stored references later.
        initViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the loop runnable keeps it from reposting itself and touching the PAG view
        // after the card has left the window.
        mainHandler.removeCallbacks(pagLoopRunnable)
    }

    fun initViews() {
        applyStaticBackground()
        setupPointsContainer()
        setupOwnPointsContainer()
        setupToggle()
        setupSignInButton()
        setupGuides()
        pointIcon = findViewById(R.id.iv_point)
    }

    /**
     * 设置背景与圆角
     */
    private fun applyStaticBackground() {
        ViewUtils.setViewMode(this, 0)

        findViewById<View>(R.id.v_bg)?.apply {
            // The outer card gets an 18dp corner radius and the collapsible area a 13dp radius.
            setRoundOutline(DensityUtils2.dp2px(18f), true)
            this@SignInCardView.bgView = this
        }

        findViewById<View>(R.id.collapsible_layout)?.apply {
            setRoundOutline(DensityUtils2.dp2px(13f), true)
            this@SignInCardView.collapsibleLayout = this
        }
    }

    /**
     * 初始化积分区域
     */
    private fun setupPointsContainer() {
        // Uses the level-5 font scale when supported, or else the current level. The points text
        // size is then divided by both the font scale and the density scale. For example, with a
        // font scale of 1.1 and a density scale of 1.0, the size is 20 / 1.1 ≈ 18.18.
        val scale = (
            if (MiniGameFontUtils.isFontLevelSupported(context, 5)) {
                MiniGameFontUtils.FontLevel.LEVEL_5
            } else {
                MiniGameFontUtils.getFontLevel(context)
            }
            ).scale
        findViewById<ExposureConstraintLayout>(R.id.points_container)?.apply {
            setClickAnim()
            pointsContainer = this
        }
        // 支持埋点上报
        bindPointsDetailProvider()

        monthText = findViewById(R.id.tv_month)
        dayText = findViewById(R.id.tv_day)
        pointsText = findViewById<RollingTextView>(R.id.tv_points)?.apply {
            typeface = FontLoader.getTypefaceByWeight(700)
            textSize = 20f / scale / DensityUtils.getDensityLevel().scale
            setSuppressClickable(this)
        }
        pointsArrow = findViewById<ImageView>(R.id.iv_points_arrow)?.apply {
            applySymbolToImage(
                size16,
                1062184,
                R.color.mini_color_welfare_arrow_right,
                R.drawable.mini_common_icon_arrow_right,
                weight = 6,
                isFilled = true,
            )
        }
    }

    /**
     * 初始化赚积分按钮
     */
    private fun setupOwnPointsContainer() {
        findViewById<OwnPointsView>(R.id.own_points_container)?.apply {
            // ownPointsView is read at click time, so the copied text is whatever the view shows
            // then.
            setOnClickListener { v -> callback?.onOwnPointsCopy(ownPointsView?.getOwnPointsText()) }
            this.onPagPlay = ::playOwnPointsGuide
            setClickAnim()
            ownPointsView = this
        }
        // 支持埋点上报
        bindOwnPointsProvider()
    }

    /**
     * 设置折叠展开
     */
    private fun setupToggle() {
        tipArrow = findViewById<RotateImageView>(R.id.tip_arrow)
        tipView = findViewById(R.id.tip)

        findViewById<View>(R.id.fl_click)?.apply {
            // The whole fl_click area acts as the expand and collapse toggle, with the arrow
            // rotation animated in collapseCard and expandCard.
            setOnClickListener { onToggleClick() }
            setClickAnim()
        }
    }

    /**
     * 初始化签到相关控件
     */
    private fun setupSignInButton() {
        daysText = findViewById(R.id.days)
        tomorrowAwardText = findViewById(R.id.tomorrow_award)
        signInList = findViewById(R.id.recycler_sign_in)
        signInText = findViewById<TextView>(R.id.tv_sign_in)
        signInButton = findViewById<SignInView>(R.id.btn_sign_in)?.apply {
            // On tablets, the first four screen styles passed to selectByScreenStyle get the big
            // button and the fifth gets the small one. Foldables in fullscreen get the big button,
            // and every other device gets the small one.
            if (DeviceUtils.isTablet) {
                DeviceUtils.selectByScreenStyle(
                    context,
                    { applyBigButtonStyle(this) },
                    { applyBigButtonStyle(this) },
                    { applyBigButtonStyle(this) },
                    { applyBigButtonStyle(this) },
                    { applySmallButtonStyle(this) },
                )
            } else if (DeviceUtils.isFoldableFullscreenByContext(this@SignInCardView.context)) {
                applyBigButtonStyle(this)
            } else {
                applySmallButtonStyle(this)
            }

            setOnClickListener { onSignInClick() }
            setClickAnim()
        }
        // 支持埋点上报
        bindSignInProvider()
    }

    /**
     * 小尺寸签到按钮样式
     */
    private fun applySmallButtonStyle(view: View) {
        // If the view has no layoutParams yet, the size is left unchanged and only the background
        // changes. The same holds for applyBigButtonStyle.
        view.layoutParams = view.layoutParams?.apply {
            width = DisplayHelper.getPixelSizeById(R.dimen.mini_size_190)
            height = DisplayHelper.getPixelSizeById(R.dimen.mini_size_43)
        }
        view.setBackgroundResource(R.drawable.mini_sign_btn_bg)
    }

    /**
     * 大尺寸签到按钮样式
     */
    private fun applyBigButtonStyle(view: View) {
        view.layoutParams = view.layoutParams?.apply {
            width = DisplayHelper.getPixelSizeById(R.dimen.mini_size_240)
            height = DisplayHelper.getPixelSizeById(R.dimen.mini_size_50)
        }
        view.setBackgroundResource(R.drawable.mini_sign_btn_big_bg)
    }

    /**
     * 设置pag资源
     */
    private fun setupGuides() {
        signInGuide = findViewById<PAGImageView>(R.id.sign_in_guide)?.apply {
            // Both compositions are loaded from the app assets and set to play once. Repetition
            // comes only from pagLoopRunnable for the sign-in guide and from onPagPlay for the
            // own-points guide.
            val pagFile = PAGFile.Load(this.context.assets, "sign_in_guide.pag")
            setComposition(pagFile)
            setRepeatCount(1)
        }

        ownPointsGuide = findViewById<PAGImageView>(R.id.own_points_guide)?.apply {
            val pagFile = PAGFile.Load(this.context.assets, "own_points_guide.pag")
            setComposition(pagFile)
            setRepeatCount(1)
        }
    }

    private fun updateDate(timestamp: Long) {
        try {
            // Calendar uses the device's default time zone, and MONTH is zero-based, hence the +1.
            // For example, a timestamp on 5 March renders as "3月" and "5日".
            val calendar = Calendar.getInstance().apply {
                timeInMillis = timestamp
            }
            val month = calendar.get(Calendar.MONTH) + 1
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            monthText?.text = "${month}月"
            dayText?.text = "${day}日"
        } catch (e: Exception) {
        }
    }

    private fun updatePoints(totalPoints: Int, isLogin: Boolean, pointDetailLink: String?) {
        // When the user is logged out, the card shows "--", hides the arrow and removes the click
        // listener.
        if (!isLogin) {
            pointsText?.setText("--", false)
            pointsText?.i()
            pointsArrow?.visibility = GONE
            pointsContainer?.setOnClickListener(null)
            return
        }
        WelfareTextUtils.setRollingPoints(pointsText, totalPoints)
        pointsArrow?.visibility = VISIBLE
        // 积分明细点击跳转
        pointsContainer?.setOnClickListener {
            callback?.onPointsDetailClick2(pointsText?.text?.toString(), pointDetailLink)
            GameListReport.reportCloseButton()
            GameListReport.reportLoginCoin(totalPoints)
        }
    }

    /**
     * Converts the icon's window position into coordinates below the status bar, offset by the
     * container's padding. For example, a location of (40, 300), a status bar of 80, and a padding
     * of 12 left and 8 top give (52, 228).
     */
    fun getPointIconLocation(): Pair<Int, Int> {
        val location = IntArray(2)
        pointIcon?.getLocationInWindow(location)
        val statusHeight = getStatusBarHeight()
        val x = location[0] + (pointsContainer?.paddingLeft ?: 0)
        val y = location[1] - statusHeight + (pointsContainer?.paddingTop ?: 0)
        return Pair(x, y)
    }

    fun addPoints(points: Int) {
        // The base is parsed from the displayed text. Text that is not a plain integer, such as
        // "--", counts as 0, so 0 + 30 shows "30". Otherwise "120" + 30 rolls to "150".
        val current = pointsText?.text?.toString()?.toIntOrNull() ?: 0
        val newPoints = current + points
        pointsText?.setText(newPoints.toString(), true)
    }

    /**
     * 没有待领取积分时刷新赚积分按钮的状态
     */
    fun refreshOwnPointsState() {
        // Nothing happens before the first bind or while points remain unclaimed. Only a value of
        // 0 or less switches the own-points view to its all-received state.
        val unReceivePoints = viewData?.signInModule?.unReceivePoints ?: return
        if (unReceivePoints > 0) {
            return
        }
        ownPointsView?.onAllPointsReceived()
    }

    // 用户手动展开(true)/收起(false)的记录，null 表示未操作过
    private var expandedFlag: Boolean? = null

    /**
     * 签到列表是否以收起状态展示。
     *
     * @param module SignInModule
     * @return true 收起（今日已签到且用户未手动展开过），false 展开
     */
    private fun shouldAnimateSignIn(module: SignInModule?): Boolean {
        val isSignedIn = module?.signedToday ?: false
        return isSignedIn && expandedFlag != true
    }

    private fun updateSignInButton(module: SignInModule, isLogin: Boolean) {
        // Once the user has signed in today, the button, its label and the guide are all hidden.
        // Otherwise the label asks the user either to claim points or to log in first, depending
        // on isLogin.
        if (module.signedToday) {
            signInButton?.visibility = GONE
            signInText?.visibility = GONE
            signInGuide?.visibility = GONE
        } else {
            signInText?.setText(
                if (isLogin) {
                    R.string.mini_sin_in_get_points
                } else {
                    R.string.mini_sin_in_login_get_points
                },
            )
            signInGuide?.visibility = VISIBLE
            signInText?.visibility = VISIBLE
            signInButton?.visibility = VISIBLE
        }
    }

    private fun updateStreakInfo(module: SignInModule) {
        val signedToday = module.signedToday
        // The streak tip appears only after today's sign-in. When it is hidden, its texts keep
        // their old values.
        if (signedToday) {
            daysText?.text = "已连续签到${module.days}天"
            tomorrowAwardText?.text = "+${module.pointsTomorrow}"
            tipView?.visibility = VISIBLE
        } else {
            tipView?.visibility = GONE
        }
    }

    private fun onSignInClick() {
        callback?.onSignInTextClick(signInText?.text?.toString())
    }

    private fun playOwnPointsGuide() {
        ownPointsGuide?.play()
    }

    private fun onToggleClick() {
        // The expanded field decides the direction, and both bindData and the animations keep it
        // updated.
        if (expanded) {
            collapseCard()
        } else {
            expandCard()
        }
    }

    fun stopAutoPlay() {
        mainHandler.removeCallbacks(pagLoopRunnable)
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        val data = viewData
        // 如果不可见或者处于登录前状态，则不执行动画
        if (!(isVisible && data != null && data.isLogin)) {
            stopAutoPlay()
            return
        }
        postAutoPlay()
    }

    fun postAutoPlay() {
        // The hasCallbacks check keeps two visibility events in a row from starting two
        // interleaved loops. The first replay comes 6 seconds after the post.
        if (!HandlerCompat.hasCallbacks(mainHandler, pagLoopRunnable)) {
            mainHandler.postDelayed(pagLoopRunnable, 6000)
        }
    }

    // 处理收起或展开限制外层容器的高度
    private fun updateExpandHeight(isWelfareCollapsed: Boolean) {
        // Measures the collapsible area with an unspecified height to learn its natural height. An
        // expanded area gets that height, and a collapsed one gets 0.
        collapsibleLayout?.let { it.measure(matchParentWidthSpec(it), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)) }
        val targetHeight = if (!isWelfareCollapsed) {
            collapsibleLayout?.measuredHeight ?: 0
        } else {
            0
        }
        collapsibleLayout?.layoutParams?.height = targetHeight
        // The list gets a fixed height once, while it still has no laid-out height, so later
        // layout passes keep the measured height.
        if (signInList == null || signInList?.height == 0) {
            signInList?.let { it.measure(matchParentWidthSpec(it), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)) }
            val listHeight = signInList?.measuredHeight ?: 0
            if (listHeight > 0) {
                signInList?.layoutParams?.height = listHeight
            }
        }
        // 触发折叠区域重新布局，使高度设置生效
        collapsibleLayout?.requestLayout()
        // Notifies listeners on the event bus that the card's height may have changed.
        EventBusUtils.postEvent(WelfareHeightChangedEvent())
    }

    private fun collapseCard() {
        // Records the user's explicit choice so that shouldAnimateSignIn keeps the list expanded
        // after later binds.
        expandedFlag = false
        expanded = false
        tipArrow?.animateToEnd()
        collapsibleLayout?.let { layout -> animateCollapse(layout) }
    }

    private fun expandCard() {
        expandedFlag = true
        expanded = true
        tipArrow?.animateToStart()
        collapsibleLayout?.let { layout -> animateExpand(layout) }
    }

    private fun setExpandedState() {
        expanded = true
        // Rotation 0 is the expanded arrow position and 180 the collapsed one, matching the
        // toggle's animateToStart and animateToEnd.
        tipArrow?.rotation = 0f
        collapsibleLayout?.visibility = VISIBLE
    }

    private fun setCollapsedState() {
        expanded = false
        tipArrow?.rotation = 180f
        collapsibleLayout?.visibility = GONE
    }

    /**
     * 展开
     * @param targetView VIEW
     */
    private fun animateExpand(targetView: View) {
        // A running collapse is stopped without hiding the view. Otherwise a positive height is
        // treated as already expanded, so no animation runs.
        val collapsing = collapseAnimator?.isRunning == true
        collapseAnimator?.removeAllListeners()
        collapseAnimator?.cancel()
        collapseAnimator = null
        if (!collapsing && targetView.layoutParams.height > 0) {
            return
        }
        targetView.measure(matchParentWidthSpec(targetView), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val totalHeight = targetView.measuredHeight
        // Starts visible at height 0 (or where a stopped collapse left it), so the growth to the
        // full height is seen.
        val startHeight = if (collapsing) targetView.layoutParams.height else 0
        targetView.layoutParams.height = startHeight
        targetView.visibility = VISIBLE
        animateHeight(startHeight, totalHeight)
    }

    /**
     * 收起
     * @param targetView VIEW
     */
    private fun animateCollapse(targetView: View) {
        // A height of 0 means the area is already collapsed, so no animator is started. Otherwise
        // it shrinks from its measured height and is hidden at the end.
        if (targetView.layoutParams.height == 0) {
            return
        }
        // The animator is kept so that a later expand can cancel it mid-way. The expand animator
        // is not stored.
        collapseAnimator = animateHeight(targetView.measuredHeight, 0, onEnd = {
            targetView.visibility = GONE
        })
    }

    /**
     * 350 ms with expandInterpolator. Every expand, and every collapse that no expand stops, ends
     * in callback.onAnimationFinished.
     */
    private fun animateHeight(start: Int, end: Int, onEnd: (() -> Unit)? = null): ValueAnimator {
        // Animates integer pixel heights, and every frame writes the value into the collapsible
        // area's layoutParams and requests a layout.
        val animator = ValueAnimator.ofInt(start, end).apply {
            interpolator = expandInterpolator
            duration = 350
            addUpdateListener(::onHeightAnimationUpdate)
            addListener(AnimationEndListener(onEnd, this@SignInCardView))
        }
        animator.start()
        return animator
    }

    private fun onHeightAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue as Int
        collapsibleLayout?.layoutParams?.height = animatedValue
        collapsibleLayout?.requestLayout()
    }

    /**
     * Cubic Bezier control points (0.2, 0.15) and (0, 1) give a quick start and a slow finish.
     */
    private val expandInterpolator = PathInterpolatorCompat.create(0.2f, 0.15f, 0.0f, 1.0f)

    private var collapseAnimator: ValueAnimator? = null

    private fun scheduleScrollAnimation() {
        val firstSign = viewData?.signInModule?.signs?.firstOrNull()
        // Runs at most once per card instance, and only when exactly 7 slots exist and the first
        // one has status 0.
        if (firstSign?.status != 0 || viewData?.signInModule?.signs?.size != 7 || hasAutoScrolled) {
            return
        }
        hasAutoScrolled = true

        // One scroller is shared by both posts. It scrolls to index 6 after 1 second and back to
        // index 0 after 2 seconds, each time with the ease-in-out curve below.
        val scroller = SpeedScroller(context, easeInOutInterpolator)
        mainHandler.postDelayed({ scrollToLatest(scroller) }, 1000)
        mainHandler.postDelayed({ scrollToStart(scroller) }, 2000)
    }

    private fun scrollToLatest(scroller: SpeedScroller) {
        scroller.targetPosition = 6
        (signInList?.layoutManager as LinearLayoutManager).startSmoothScroll(scroller)
    }

    private fun scrollToStart(scroller: SpeedScroller) {
        scroller.targetPosition = 0
        (signInList?.layoutManager as LinearLayoutManager).startSmoothScroll(scroller)
    }

    /**
     * Symmetric cubic Bezier, with (0.42, 0) and (0.58, 1).
     */
    private val easeInOutInterpolator = PathInterpolator(0.42f, 0f, 0.58f, 1f)

    class SpeedScroller(context: Context, interpolator: Interpolator) : InterpolatedSmoothScroller(context, interpolator) {
        // In the RecyclerView smooth-scroller convention, the result is milliseconds per pixel.
        // 200 / densityDpi at 480 dpi gives about 0.417, so a 1000-pixel scroll takes about 417 ms
        // before the interpolator reshapes it.
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return if (displayMetrics != null) (200f / displayMetrics.densityDpi).toFloat() else {
                super.calculateSpeedPerPixel(displayMetrics)
            }
        }
    }
}

// Width spec that fills the parent's content area minus the view's horizontal margins (also used by TaskNoviceView).
internal fun matchParentWidthSpec(view: View): Int {
    // For example, a parent 1080 wide with 24 padding on each side, and margins of 16 on each
    // side, gives an EXACTLY spec of 1000.
    val parent = view.parent as? View
    val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
    val width = (parent?.let { it.width - it.paddingLeft - it.paddingRight } ?: 0) -
        (lp?.leftMargin ?: 0) - (lp?.rightMargin ?: 0)
    // If the parent is not a View or has not been laid out, the width is 0 or less, and the spec
    // falls back to UNSPECIFIED.
    return if (width > 0) {
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }
}
