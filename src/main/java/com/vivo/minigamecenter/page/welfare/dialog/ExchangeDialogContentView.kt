/*
 * A custom view for the content of the ad-free exchange dialog. It inflates its layout once, and
 * bindData fills in the user's coin total and the selected privilege. While the host activity is
 * resumed, a runnable replays the arrow PAG animation on a fixed timer. Each time that animation
 * starts, this view, as the PAG listener, swings the left and right cards. The lifecycle observer
 * is registered on attach, stops the timer on pause, and clears the observer, timer and animators
 * on detach.
 */
package com.vivo.minigamecenter.page.welfare.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.font.util.FontLoader
import app.report.welfare.WelfareReport
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.DisplayHelper
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.createSymbolDrawable
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.core.util.size14
import com.vivo.minigamecenter.page.welfare.bean.AdFreePrivilegeConfig
import com.vivo.minigamecenter.page.welfare.view.OutlineTextView
import ui.ViewUtils
import org.libpag.PAGFile
import org.libpag.PAGImageView

/**
 * 兑换弹窗内容视图。
 */
class ExchangeDialogContentView : ConstraintLayout, PAGImageView.PAGImageViewListener, DefaultLifecycleObserver {
    private var detailText: TextView? = null
    private var totalCoinsText: TextView? = null
    private var countText: OutlineTextView? = null
    private var dayText: TextView? = null
    private var integralText: TextView? = null
    private var dayIcon: ImageView? = null
    private var bgView: View? = null
    private var arrowView: PAGImageView? = null
    private var leftBgView: View? = null
    private var rightBgView: View? = null
    /**
     * Control points (0.42, 0, 0.58, 1) give an ease-in-out curve. Every animator built by
     * createFloatAnimator shares it, so all swing phases speed up and slow down the same way.
     */
    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
    private val leftAnimators = AnimatorHolder()
    private val rightAnimators = AnimatorHolder()
    /**
     * This is the self-reposting arrow loop. It is posted on leftBgView, so it must be removed
     * from leftBgView too, or it keeps running.
     */
    private var pendingRunnable: Runnable? = null

    private var coins = 0
    private var ruleUrl: String? = null
    var currentItem: AdFreePrivilegeConfig? = null
        private set
    var lifecycle: Lifecycle? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.mini_coins_exchange_dialog_content_view, this)
        arrowView = findViewById<PAGImageView>(R.id.pag_arrow)?.apply {
            setComposition(PAGFile.Load(context.assets, "welfare_exchange_arrow.pag"))
            // Repeats over time come from the runnable in startPlayLoop, not from the PAG player.
            setRepeatCount(1)
        }
        detailText = findViewById<TextView>(R.id.tv_dialog_detail)?.apply {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                createSymbolDrawable(
                    size = size14,
                    shape = 1062184,
                    colorRes = R.color.mini_color_welfare_dialog_ad_free_arrow_right,
                    drawableRes = R.drawable.mini_welfare_exchange_dialog_arrow_right,
                    weight = 5,
                    isEnabled = true
                ),
                null
            )
            setCompoundDrawablePadding(DisplayHelper.getPixelSizeById(R.dimen.mini_size_3))
            this.includeFontPadding = false
            ViewUtils.setViewVisibility(this, 0)
            setClickAnim()
            // With no rule URL bound yet, the click does nothing (see openRules).
            setOnClickListener {
                openRules()
            }
        }
        bgView = findViewById<View>(R.id.view_bg)?.apply {
            setRoundRadius(ColorUtils.getColorFromResource(R.color.mini_color_welfare_dialog_ad_free_bg), DisplayHelper.getPixelSizeById(R.dimen.mini_size_12))
        }
        leftBgView = findViewById<View>(R.id.view_left_bg)?.apply {
            setRoundRadius(ColorUtils.getColorFromResource(R.color.mini_color_welfare_dialog_ad_free_small_bg), DisplayHelper.getPixelSizeById(R.dimen.mini_size_10), false)
        }
        rightBgView = findViewById<View>(R.id.view_right_bg)?.apply {
            setRoundRadius(ColorUtils.getColorFromResource(R.color.mini_color_welfare_dialog_ad_free_small_bg), DisplayHelper.getPixelSizeById(R.dimen.mini_size_10), false)
        }
        countText = findViewById<OutlineTextView>(R.id.tv_count)?.apply {
            // The 4dp value is converted to pixels before it is used as the outline stroke.
            strokeWidth = DisplayHelper.dipToPx(4f).toFloat()
            typeface = FontLoader.getTypefaceByWeight(600)
        }
        totalCoinsText = findViewById(R.id.tv_dialog_my_total_coins)
        dayText = findViewById(R.id.tv_day)
        dayIcon = findViewById(R.id.iv_day)
        integralText = findViewById(R.id.tv_integral)
    }

    /**
     * 绑定兑换数据。
     *
     * @param coins 当前积分
     * @param item 当前展示的免广告配置
     * @param ruleUrl 规则页地址
     */
    fun bindData(coins: Int, item: AdFreePrivilegeConfig?, ruleUrl: String?) {
        this.coins = coins
        this.ruleUrl = ruleUrl
        this.currentItem = item
        totalCoinsText?.text = resources.getString(R.string.mini_exchange_confirm_dialog_my_total_coins, formatCoins(coins))
        // A null item leaves only the suffix. For example, freeDays = 3 gives "3天免图文广告".
        dayText?.text = "${item?.freeDays ?: ""}天免图文广告"
        countText?.text = "x${item?.actualReward ?: ""}"
        integralText?.text = "${item?.actualReward ?: ""}积分"
        // Any freeDays other than 1, 3 or 7, including null, falls back to the one-day icon.
        dayIcon?.setImageResource(
            when (item?.freeDays) {
                1 -> R.drawable.mini_icon_dialog_ad_free_one_day
                3 -> R.drawable.mini_icon_dialog_ad_free_three_day
                7 -> R.drawable.mini_icon_dialog_ad_free_seven_day
                else -> R.drawable.mini_icon_dialog_ad_free_one_day
            }
        )
    }

    /**
     * The thresholds are checked from largest to smallest, because 1e8 also passes the 1e6 test.
     * For example, 150000000 gives "1.5亿", 2500000 gives "2.5百万" and 999999 stays "999999".
     * String.format uses the default locale, so the decimal mark may be a comma.
     */
    fun formatCoins(coins: Int): String {
        return when {
            coins >= 100000000 -> String.format("%.1f", coins / 100000000f) + "亿"
            coins >= 1000000 -> String.format("%.1f", coins / 1000000f) + "百万"
            else -> coins.toString()
        }
    }

    /**
     * 箭头动画开始时播放左右摆动动画。
     */
    override fun onAnimationStart(pagImageView: PAGImageView?) {
        // The cards move as mirrors: the left one rotates -6° to 0 and slides 10dp right, and the
        // right one rotates 6° to 0 and slides 10dp left. Both then return.
        startSwing(leftBgView, -6f, 0f, 10f, leftAnimators)
        startSwing(rightBgView, 6f, 0f, -10f, rightAnimators)
    }

    override fun onAnimationEnd(pagImageView: PAGImageView?) {
    }

    override fun onAnimationCancel(pagImageView: PAGImageView?) {
    }

    override fun onAnimationRepeat(pagImageView: PAGImageView?) {
    }

    override fun onAnimationUpdate(pagImageView: PAGImageView?) {
    }

    /**
     * The four animators are built only on the first call for a holder and then reused. On later
     * calls the angle and offset arguments have no effect. Forward rotation and translateIn run
     * together for 165ms. When the rotation ends, rotateBack and translateOut run together for
     * 264ms. Starting an animator that is already running restarts it from its start value.
     */
    fun startSwing(
        target: View?,
        startRotation: Float,
        midRotation: Float,
        endTranslation: Float,
        holder: AnimatorHolder
    ) {
        if (target == null) return
        if (holder.rotateForward == null) {
            holder.rotateForward = createRotateAnimator(target, startRotation, midRotation, DURATION_SWING).apply {
                // translateOut is chained to the end of rotateForward, not of translateIn. Both
                // have the same 165ms length, so the return phases still begin together.
                addListener(EndActionListener({ holder.rotateBack?.start() }, { holder.translateOut?.start() }))
            }
        }
        if (holder.rotateBack == null) {
            holder.rotateBack = createRotateAnimator(target, midRotation, startRotation, DURATION_RETURN)
        }
        // This is computed on every call, but it only matters when the translate animators are
        // first created.
        val endTranslationPx = DisplayHelper.dipToPx(endTranslation).toFloat()
        if (holder.translateIn == null) {
            holder.translateIn = createTranslateAnimator(target, 0f, endTranslationPx, DURATION_SWING)
        }
        if (holder.translateOut == null) {
            holder.translateOut = createTranslateAnimator(target, endTranslationPx, 0f, DURATION_RETURN)
        }
        holder.rotateForward?.start()
        holder.translateIn?.start()
    }

    fun createRotateAnimator(target: View, start: Float, end: Float, duration: Long): ValueAnimator {
        return createFloatAnimator(start, end, duration) { target.rotation = it }
    }

    fun createTranslateAnimator(target: View, start: Float, end: Float, duration: Long): ValueAnimator {
        return createFloatAnimator(start, end, duration) { target.translationX = it }
    }

    fun createFloatAnimator(
        start: Float,
        end: Float,
        duration: Long,
        onUpdate: (Float) -> Unit
    ): ValueAnimator {
        return ValueAnimator.ofFloat(start, end).apply {
            this.duration = duration
            this.interpolator = this@ExchangeDialogContentView.interpolator
            addUpdateListener { onUpdate(it.animatedValue as Float) }
        }
    }

    class AnimatorHolder {
        var rotateForward: ValueAnimator? = null
        var rotateBack: ValueAnimator? = null
        var translateIn: ValueAnimator? = null
        var translateOut: ValueAnimator? = null
    }

    /**
     * Runs the given actions in the order they were passed. It runs them on every end, and a
     * cancelled animator also ends.
     */
    class EndActionListener(private vararg val onEndActions: () -> Unit) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            onEndActions.forEach { it() }
        }
    }

    /**
     * 取消所有定时器和动画。
     */
    fun cancelAnimations() {
        pendingRunnable?.let {
            leftBgView?.removeCallbacks(it)
        }
        pendingRunnable = null
        // Order matters. Cancelling a running rotateForward fires its EndActionListener, which
        // starts rotateBack and translateOut. The next lines then cancel those two.
        listOf(leftAnimators, rightAnimators).forEach { holder ->
            holder.rotateForward?.cancel()
            holder.rotateBack?.cancel()
            holder.translateIn?.cancel()
            holder.translateOut?.cancel()
        }
    }

    fun openRules() {
        // Without a URL the method returns early, so no page opens and no click is reported.
        val url = ruleUrl ?: return
        VRouter.openPath(context, "/rules") {
            interceptor = { intent ->
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("url", url)
                intent.putExtra("enableFontMultiple", true)
            }
        }
        WelfareReport.reportBannerContentClick(context.getString(R.string.mini_exchange_confirm_dialog_go_to_rule_detail))
    }

    fun startPlayLoop() {
        // Registering this view as listener is what links each arrow play to a card swing through
        // onAnimationStart.
        arrowView?.addListener(this)
        // 首次延迟 1 秒播放箭头动画，之后每 2 秒重复一次
        val runnable = object : Runnable {
            override fun run() {
                arrowView?.play()
                // The runnable reposts itself, so the 2-second loop lasts until removeCallbacks is
                // called with this same instance. If leftBgView is null, nothing is ever posted.
                leftBgView?.postDelayed(this, 2000L)
            }
        }
        pendingRunnable = runnable
        leftBgView?.postDelayed(runnable, 1000L)
    }

    companion object {
        /**
         * Both durations are in milliseconds: 165 for the forward phase of a swing and 264 for the
         * return.
         */
        private const val DURATION_SWING = 165L
        private const val DURATION_RETURN = 264L
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // AndroidX gives a newly added observer the events up to the lifecycle's current state. So
        // attaching while the activity is already resumed starts the loop at once.
        startPlayLoop()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // This stops future arrow plays but leaves any swing in progress to finish.
        detachPendingAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the context does not lead to an activity that is a LifecycleOwner, lifecycle stays
        // null and the loop never starts by itself.
        lifecycle = context?.let { ActivityUtils2.findActivity(it) }?.let { it as? LifecycleOwner }?.lifecycle
        // Removing before adding stops a view that is attached again from registering twice.
        lifecycle?.removeObserver(this)
        lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing an observer does not deliver onPause. The timer is therefore cleared
        // explicitly, and running animators are cancelled as well.
        lifecycle?.removeObserver(this)
        lifecycle = null
        detachPendingAnimation()
        cancelAnimations()
    }

    /**
     * This undoes startPlayLoop: it drops the arrow listener and the posted runnable but does not
     * cancel the swing animators.
     */
    private fun detachPendingAnimation() {
        arrowView?.removeListener(this)
        pendingRunnable?.let {
            leftBgView?.removeCallbacks(it)
        }
        pendingRunnable = null
    }
}
