/*
 * Shows a game icon with download and install state drawn over it: a progress ring, a mask, a
 * continue marker, a loaded label and a Lottie completion animation. bind loads the icon, sets a
 * starting state from the bean's update and installed flags, then collects package status for that
 * package in a new coroutine scope, replacing any earlier one. Each emission is written into the
 * bean, turned into a progress fraction, and mapped on the main thread to one of seven display
 * states, which setDisplayState turns into visibilities. Only a new bind or cancelBind cancels
 * that scope; detaching does not.
 */
package com.vivo.apf.sdk.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.ImageLoader
import app.util5.DisplayHelper
import com.airbnb.lottie.LottieAnimationView
import com.vivo.apf.sdk.ApfDimenRes
import com.vivo.apf.sdk.ApfIdRes
import com.vivo.apf.sdk.ApfLayoutRes
import com.vivo.apf.sdk.ApfStyleableRes
import com.vivo.apf.sdk.pm.PackageStatusInfo
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.minigamecenter.core.utils.DisplayUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.core.utils.NotProguard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 只负责状态更新，click监听需要自己处理
 */
public class ApfGameIconView : ConstraintLayout {

    private var gameIconView: ImageView? = null
    private var progressBar: RingProgressBar? = null
    private var animView: View? = null
    private var continueView: View? = null
    private var loadingMaskView: ApfLoadingMaskView? = null
    private var loadedLabelView: ImageView? = null
    /**
     * -1 means no resource; readStyledAttributes overwrites it before initViews applies it to the
     * label.
     */
    private var loadedLabelDrawableRes = -1
    private var maskDrawableRes = -1
    private var defaultDrawableRes = -1
    /**
     * Starts at 15dp and is replaced by the styled attribute when one is set.
     */
    private var radius = DisplayUtils.dp2px(15f).toFloat()
    private var lottieView: LottieAnimationView? = null

    constructor(context: Context) : super(context) {
        initViews(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        initViews(attrs)
    }

    /**
     * Inflation must come first so findViewById can resolve the children, and attributes are read
     * before the label image is set so loadedLabelDrawableRes is filled in.
     */
    private fun initViews(attrs: AttributeSet?) {
        inflate(context, ApfLayoutRes.apf_sdk_widgets_game_view, this)
        readStyledAttributes(attrs)
        this.setRoundOutline(
            DisplayHelper.getPixelSizeById(ApfDimenRes.mine_my_list_icon_round)
        )
        gameIconView = findViewById<ImageView>(ApfIdRes.iv_game_icon)
        loadedLabelView = findViewById<ImageView>(ApfIdRes.iv_apk_loaded_label)
        progressBar = findViewById<RingProgressBar>(ApfIdRes.progress)
        animView = findViewById<View>(ApfIdRes.v_anim)
        continueView = findViewById<View>(ApfIdRes.iv_continue)
        loadingMaskView = findViewById<ApfLoadingMaskView>(ApfIdRes.loading_mask)
        loadedLabelView?.let { it.setImageResource(loadedLabelDrawableRes) }
        lottieView = findViewById<LottieAnimationView>(ApfIdRes.lottie_view)
        // Loads the completion animation from the assets file at normal speed; it only plays when
        // toggleLoadingAnimation enables it.
        lottieView?.setAnimation("loading_completed.json")
        lottieView?.speed = 1f
        // Starts with every overlay hidden until bind chooses a state.
        setDisplayState(0)
    }

    private fun readStyledAttributes(attrs: AttributeSet?) {
        val context = context
        // Defaults of 0 for defStyleAttr and defStyleRes mean only XML attributes and the theme
        // supply values.
        val a = context.theme.obtainStyledAttributes(
            attrs, ApfStyleableRes.ApfGameIconView, 0, 0
        )
        try {
            val gameIconDefaultDrawable = ApfStyleableRes.ApfGameIconView_gameIconDefaultDrawable
            defaultDrawableRes = a.getResourceId(gameIconDefaultDrawable, -1)
            val gameIconMaskDrawable = ApfStyleableRes.ApfGameIconView_gameIconMaskDrawable
            maskDrawableRes = a.getResourceId(gameIconMaskDrawable, -1)
            val loadLabelDrawable = ApfStyleableRes.ApfGameIconView_loadedLabelDrawable
            loadedLabelDrawableRes = a.getResourceId(loadLabelDrawable, -1)
            val const = ApfStyleableRes.ApfGameIconView_apfGameIconViewRadius
            radius = a.getDimension(const, radius)
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle()
        }
    }

    public companion object {

    }

    /**
     * 根据显示状态切换进度条、遮罩、继续按钮、已下载标签和lottie动画的可见性
     */
    private fun setDisplayState(state: Int, progress: Float = 0F) {
        when (state) {
            0 -> {
                updateProgress(false, 0F)
                animView?.visibility = GONE
                loadingMaskView?.visibility = GONE
                continueView?.visibility = GONE
                loadedLabelView?.visibility = GONE
                lottieView?.visibility = GONE
            }

            1 -> {
                updateProgress(true, progress)
                animView?.visibility = GONE
                loadingMaskView?.visibility = VISIBLE
                continueView?.visibility = VISIBLE
                loadedLabelView?.visibility = GONE
                lottieView?.visibility = GONE
            }

            2 -> {
                updateProgress(true, progress)
                animView?.visibility = VISIBLE
                loadingMaskView?.visibility = VISIBLE
                continueView?.visibility = GONE
                loadedLabelView?.visibility = GONE
                lottieView?.visibility = GONE
            }

            3 -> { //已安装，只有进度条可见时才播放lottie动画
                // The visibility check must run before updateProgress(false) hides the bar, so the
                // animation plays only when leaving a visible ring, as in 2 to 3; otherwise the
                // label appears at once.
                toggleLoadingAnimation(progressBar?.visibility == VISIBLE)
                updateProgress(false, 0F)
                animView?.visibility = GONE
                loadingMaskView?.visibility = GONE
                continueView?.visibility = GONE
            }

            4 -> {
                updateProgress(false, 0F)
                animView?.visibility = GONE
                loadingMaskView?.visibility = GONE
                continueView?.visibility = GONE
                loadedLabelView?.visibility = GONE
                lottieView?.visibility = GONE
            }

            5 -> {
                toggleLoadingAnimation(progressBar?.visibility == VISIBLE)
                updateProgress(false, 0F)
                animView?.visibility = GONE
                loadingMaskView?.visibility = GONE
                continueView?.visibility = GONE
            }

            6 -> {
                updateProgress(true, progress)
                animView?.visibility = VISIBLE
                loadingMaskView?.visibility = VISIBLE
                continueView?.visibility = GONE
                loadedLabelView?.visibility = GONE
                lottieView?.visibility = GONE
            }
        }
    }

    /**
     * One scope per bind; it is cancelled and replaced each time bind runs.
     */
    private var bindJob: CoroutineScope? = null

    public fun bind(data: ViewData) {
        ImageLoader.loadImageWithPlaceholderSize(
            gameIconView, data.gameBean.icon, defaultDrawableRes, maskDrawableRes
        )
        // An update takes priority over installed; with neither flag set, the view keeps its
        // current state until the flow emits.
        if (data.gameBean.isNeedUpdate) {
            setDisplayState(5)
        } else if (data.gameBean.isInstalled) {
            setDisplayState(3)
        }
        bindJob?.cancel()
        // A SupervisorJob scope with no dispatcher collects on Dispatchers.Default, which is why
        // onPkgStatusChanged switches to Main.
        val job = CoroutineScope(SupervisorJob())
        bindJob = job
        PackageStatusManager.observePackageStatus(data.gameBean.pkgName ?: "")
            .filter { it.pkgName == data.gameBean.pkgName }.onEach {
                data.gameBean.downloadStatus = it.status
                onPkgStatusChanged(it.status, data.gameBean, computeProgress(it))
            }.launchIn(job)
    }

    /**
     * Statuses 200 to 499 count as complete and return 1f; otherwise progress is current over
     * total bytes. For example, 30 of 120 bytes gives 0.25. A null record or a total of zero or
     * less returns 0f, which avoids dividing by zero.
     */
    private fun computeProgress(it: PackageStatusInfo): Float {
        val downloadData = it.downloadData
        val status = it.status
        return if (status in 200 until 500) {
            1f
        } else {
            if (downloadData == null || downloadData.totalBytes <= 0) {
                0f
            } else {
                downloadData.currentBytes.toFloat() / downloadData.totalBytes.toFloat()
            }
        }
    }

    /**
     * Statuses 10 and 30 map to state 2, 40 to 1, 500 to 3, 501 to 5, 50 and 230 to 4, and 220 to
     * 6. Because 220 lies in 200 to 499, state 6 always gets progress 1f.
     */
    private suspend fun onPkgStatusChanged(
        pkgStatus: Int, gameBean: GameBean, progress: Float
    ) {
        withContext(Dispatchers.Main) {
            when (pkgStatus) {
                10, 30 -> setDisplayState(
                    2, progress
                )

                40 -> {
                    setDisplayState(1, progress)
                }

                500 -> setDisplayState(3)
                501 -> setDisplayState(5)
                50 -> setDisplayState(4)
                230 -> setDisplayState(4)
                220 -> setDisplayState(6, progress)
                else -> {
                    // Status 0 clears isInstalled. Any other unlisted status resets to state 0
                    // only when the bean is neither installed nor awaiting an update, so those
                    // beans keep their current look.
                    if (pkgStatus == 0) {
                        gameBean.isInstalled = false
                    }
                    if (!(gameBean.isInstalled || gameBean.isNeedUpdate)) {
                        setDisplayState(0)
                    }
                }
            }
        }
    }

    /**
     * When enabled, the label stays as it was until the animator listener reveals it on end or
     * cancel. When disabled, the label is shown right away.
     */
    private fun toggleLoadingAnimation(enable: Boolean) {
        if (enable) {
            lottieView?.visibility = VISIBLE
            lottieView?.playAnimation()
        } else {
            lottieView?.visibility = GONE
            loadedLabelView?.visibility = VISIBLE
        }
    }

    /**
     * Progress is set even when the ring is hidden; callers that hide it pass 0, so the ring
     * starts empty next time.
     */
    private fun updateProgress(isLoading: Boolean, progress: Float) {
        progressBar?.progress = progress
        progressBar?.visibility = if (isLoading) VISIBLE else GONE
    }

    /**
     * bind reads only gameBean from this wrapper; the bean's downloadStatus and isInstalled are
     * changed in place by the collector.
     */
    @NotProguard
    public data class ViewData(val gameBean: GameBean)

    /**
     * Stops status collection. The display keeps the last state it was given.
     */
    public fun cancelBind() {
        bindJob?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A listener is added on each attach and all of them are removed on detach, so repeated
        // attach and detach cycles do not stack listeners.
        lottieView?.addAnimatorListener(object : Animator.AnimatorListener {
            // On both cancel and end, the Lottie view gives way to the loaded label, so the label
            // appears however the animation stops.
            override fun onAnimationCancel(animation: Animator) { //终止的时候也不显示lottie
                lottieView?.visibility = GONE
                loadedLabelView?.visibility = VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                lottieView?.visibility = GONE
                loadedLabelView?.visibility = VISIBLE
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling before removing the listeners lets a running animation's cancel callback
        // still swap in the loaded label.
        lottieView?.cancelAnimation()
        lottieView?.removeAllAnimatorListeners()
    }
}
