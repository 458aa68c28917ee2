/*
 * An image view used as an entry icon that can slide in and out. bind() loads a circular icon from
 * a GameBean and sets a click that either starts the game or hands it to download handling, then
 * reports the click. expand() and collapse() each run a 132 ms animator from 0 to 1 that shifts
 * translationX by moveDistance, left on expand and right on collapse, while scaling between 0.8
 * and 1 and fading alpha. Both do nothing while the view is GONE, which bind(null) sets. The
 * latest animator of each kind is kept so that detaching can jump a running one to its end state.
 */
package com.vivo.minigamecenter.top.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.animation.PathInterpolatorCompat
import com.vivo.apf.sdk.pm.GameViewClickManager
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.util.setClickAnim
import app.gamestart.GameStartHelper
import app.image.ImageLoader
import top.report.StatEventReporter
import ui.ViewUtils

/**
 * 找游戏入口图标，支持展开/收缩动画
 */
class FindGameImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // 展开方向移动距离
    var moveDistance = 0

    // 展开动画插值器
    private val interpolator: Interpolator = PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f)

    // 展开动画延时开始
    var expandStartDelay = 0L
    // 收缩动画延时开始
    var collapseStartDelay = 0L

    /**
     * Kept only so onDetachedFromWindow can end an animation still in flight; each expand or
     * collapse call replaces the reference.
     */
    private var expandAnimator: ValueAnimator? = null
    private var collapseAnimator: ValueAnimator? = null

    init {
        init()
    }

    private fun init() {
        ViewUtils.applyStyle(this, 0)
        setClickAnim(this)
    }

    fun bind(bean: GameBean?) {
        visibility = if (bean == null) View.GONE else View.VISIBLE
        ImageLoader.loadImageWithCircle(context, this, bean?.icon, -1)
        // With a null bean the icon is still requested with a null source, the view is hidden,
        // and any listener from an earlier bind is cleared.
        if (bean == null) {
            setOnClickListener(null)
        }
        bean?.let { game ->
            setOnClickListener {
                // Only gameType 1 and 3 trigger an action on click; any other type still sends the
                // click report below.
                if (game.gameType == 1) {
                    GameStartHelper.startGame(
                        context,
                        game.pkgName,
                        game.gameVersionCode,
                        game.screenOrient,
                        game.downloadUrl,
                        game.rpkCompressInfo,
                        game.rpkUrlType,
                        "zhaoyouxi",
                        null,
                    )
                } else if (game.gameType == 3) {
                    GameViewClickManager.handleDownloadClick(context, game)
                }
                // Reports 0 when recommendFlag is 0 and 1 for any other value.
                StatEventReporter.reportClickType(if (game.recommendFlag == 0) 0 else 1)
            }
        }
    }

    /**
     * 展开动画
     */
    fun expand() {
        if (visibility == GONE) {
            return
        }
        val start = translationX
        // The target is relative to the current translationX, not an absolute position; e.g. from
        // 0 with moveDistance 40 the view ends at -40.
        val end = start - moveDistance
        val anim = ValueAnimator.ofFloat(0f, 1f)
        expandAnimator = anim
        anim.addUpdateListener {
            val value = it.animatedValue as Float
            // Scale grows from 0.8 to 1.0 as alpha rises from 0 to 1, so at value 0.5 the view is
            // at 0.9 scale and half opaque.
            val scale = 0.8f + 0.2f * value
            scaleX = scale
            scaleY = scale
            alpha = value
            translationX = start + (end - start) * value
        }
        anim.setInterpolator(interpolator)
        anim.duration = 132
        anim.startDelay = expandStartDelay
        anim.start()
    }

    /**
     * 收缩动画
     */
    fun collapse() {
        if (visibility == GONE) {
            return
        }
        val start = translationX
        val end = start + moveDistance
        val anim = ValueAnimator.ofFloat(0f, 1f)
        collapseAnimator = anim
        anim.addUpdateListener {
            val value = it.animatedValue as Float
            // This mirrors expand: scale goes from 1.0 down to 0.8 and alpha from 1 to 0, ending
            // at translationX start + moveDistance.
            val scale = 1f - 0.2f * value
            scaleX = scale
            scaleY = scale
            alpha = 1 - value
            translationX = start + (end - start) * value
        }
        anim.duration = 132
        anim.startDelay = collapseStartDelay
        anim.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
        // end() on a started animator snaps it to its final frame, so the view is left fully
        // expanded or collapsed rather than partway.
        expandAnimator?.let { if (it.isStarted) it.end() }
        collapseAnimator?.let { if (it.isStarted) it.end() }
    }
}
