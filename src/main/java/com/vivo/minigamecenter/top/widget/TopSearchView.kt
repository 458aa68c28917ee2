/*
 * Search box that cycles hot words through a text switcher. setHotWords stores a round-robin list,
 * and showNextHotWord hands its next entry to the switcher. The in-animation's listener tracks the
 * animating flag and, when the animation ends, posts the next word five seconds later while the
 * view is attached and loopEnabled is true. Detaching removes the pending callback.
 * updateBackground swaps the background drawable and its alpha as a scroll offset changes.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.DisplayHelper
import ui.ViewUtils
import com.vivo.minigamecenter.core.util.RoundRobinList
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.getSize16
import com.vivo.minigamecenter.core.util.setRoundOutline
import com.vivo.minigamecenter.top.R.anim as AnimResIds
import com.vivo.minigamecenter.top.R.color as ColorRes
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds

internal class TopSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {}

    private var searchBackground: View? = null

    private var textSwitcher: SearchTextSwitcher? = null

    private var hotWords: RoundRobinList<SpannableString>? = null

    /**
     * True from the start to the end of the switcher's in-animation; setNextHotWord drops any word
     * requested in that window.
     */
    private var animating: Boolean = false

    /**
     * Read only when an in-animation ends, so clearing it stops scheduling after the current
     * transition finishes.
     */
    var loopEnabled: Boolean = true

    private val loopRunnable = Runnable {
        showNextHotWord()
    }

    private val animationListener = object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
            animating = true
        }

        override fun onAnimationEnd(animation: Animation) {
            animating = false
            // Rescheduling happens here, so the loop only continues as long as each new word
            // actually animates in.
            if (isAttachedToWindow && loopEnabled) {
                postDelayed(loopRunnable, 5 * 1000L)
            }
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    init {
        inflate(context, LayoutRes.mini_top_search_view, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelLoop()
    }

    /**
     * Called when this view is inflated from XML. A view built in code never binds these fields,
     * and the safe calls then turn the other methods into no-ops.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        searchBackground = findViewById(ResourceIds.bg)
        searchBackground?.let {
            it.setRoundOutline(DisplayHelper.getPixelSizeById(DimenRes.mini_size_19), true)
        }

        textSwitcher = findViewById(ResourceIds.text_switcher)
        textSwitcher?.apply {
            contentDescription = "搜索框"
            setInAnimation(context, AnimResIds.mini_top_game_anim_top_in)
            setOutAnimation(context, AnimResIds.mini_top_game_anim_bottom_out)
            // Read after setInAnimation so the listener lands on the animation just set; only the
            // incoming text drives the animating flag.
            inAnimation.setAnimationListener(animationListener)
        }

        ViewUtils.applyDefaultStyle(this, 0)

        // Without the icon view, the icon styling below is skipped.
        val searchIcon = findViewById<ImageView>(ResourceIds.iv_search_icon) ?: return
        val searchIconSize = getSize16()
        searchIcon.applySymbolToImage(
            searchIconSize,
            1060873,
            ColorRes.mini_widgets_search_icon_color,
            DrawableIds.mini_widget_search_icon_small,
            weight = 5,
            isFilled = true
        )
        ViewUtils.applyDefaultStyle(searchIcon, 0)
    }

    fun setHotWords(items: List<SpannableString>) {
        // Replaces the list without starting the loop; a first call to showNextHotWord is needed
        // to kick it off.
        hotWords = RoundRobinList(items)
    }

    fun showNextHotWord() {
        // Does nothing when no list has been set or the list yields no entry.
        val hotWord = hotWords?.next() ?: return
        setNextHotWord(hotWord)
    }

    private fun setNextHotWord(sequence: CharSequence) {
        if (animating) {
            return
        }
        textSwitcher?.removeCallbacks(loopRunnable)
        textSwitcher?.setNextText(sequence)
    }

    fun getCurrentText(): CharSequence? {
        return textSwitcher?.getCurrentText()
    }

    fun cancelLoop() {
        removeCallbacks(loopRunnable)
    }

    /**
     * Pad layouts always use the normal background at full alpha. Elsewhere, offsets below 0.5
     * fade the normal background from 1 down towards 0.5, and from 0.5 up the pinned background is
     * used.
     */
    fun updateBackground(offset: Float) {
        if (ViewUtils.isPadLayout(context)) {
            searchBackground?.setBackgroundResource(DrawableIds.mini_top_search_view_bg)
            searchBackground?.alpha = 1f
            return
        }
        if (offset >= 0.5f) {
            searchBackground?.setBackgroundResource(DrawableIds.mini_top_search_view_pin_bg)
            searchBackground?.alpha = alphaForOffset(offset)
        } else {
            searchBackground?.setBackgroundResource(DrawableIds.mini_top_search_view_bg)
            searchBackground?.alpha = 1 - offset
        }
    }

    /**
     * Linear map from offset 0.5..1 onto alpha 0.12..0.15, e.g. 0.75 gives 0.12 + 0.03 * 0.5 =
     * 0.135. Offsets outside 0.5..1 extrapolate past those ends.
     */
    fun alphaForOffset(offset: Float): Float {
        val start = Pair(0.5f, 0.12f)
        val end = Pair(1f, 0.15f)
        return start.second + (end.second - start.second) * ((offset - start.first) / (end.first - start.first))
    }
}
