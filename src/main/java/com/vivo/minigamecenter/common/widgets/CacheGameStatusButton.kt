/*
 * A status button for caching a mini game, which swaps between a plain text label and a text
 * progress bar according to a caching status code. All three constructors go through initView.
 * initView inflates the layout, sizes both texts for the device density and puts the button in
 * status 0. Callers then drive the view only through updateState, passing a 0 to 1 fraction while
 * caching. Each call sets the enabled state, background, visible child and accessibility
 * description together, so the view keeps no status field of its own.
 */
package com.vivo.minigamecenter.common.widgets

import accessibility.setDescription
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.gamestart.ColorIds
import app.gamestart.DrawableIds
import app.gamestart.PrivoLixIds
import app.gamestart.PrivoLixLayout
import app.gamestart.StringIds
import app.util5.DisplayHelper
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.widgets.TextProgressBar
import ui.ViewUtils

class CacheGameStatusButton : ConstraintLayout {

    private lateinit var mTextView: MiniGameTextView

    private lateinit var mTextProgressBar: TextProgressBar

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private fun initView() {
        View.inflate(context, PrivoLixLayout.mini_common_mini_apk_game_button, this)
        mTextView = findViewById(PrivoLixIds.text)
        // The TextView setter takes sp, while the progress bar below takes pixels, hence the
        // spToPx conversion there; both end up at the same density-adjusted 13.
        mTextView.textSize = adjustForDensity(13f)
        MiniGameFontUtils.applyFontLimit(context, mTextView, 5)
        mTextView.setPadding(0, 0, 0, 0)
        mTextProgressBar = findViewById(PrivoLixIds.text_progress_bar)
        mTextProgressBar.setTextSize(DisplayHelper.spToPx(context, adjustForDensity(13f)).toFloat())
        mTextProgressBar.setMiniFontLimit(5)
        // Starts in the not-cached state; measuredHeight is still 0 at this point, so the progress
        // bar height stays 0 until updateState is called again after layout.
        updateState(0)
        setClickAnim(this)
        ViewUtils.setVisibility(this, View.VISIBLE)
    }

    /**
     * Divides a text size by the scale of density level 5 or 4 when the device is at that level;
     * any other level returns the size unchanged.
     */
    fun adjustForDensity(textSize: Float): Float {
        return if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_5) {
            textSize / DensityUtils.DensityLevel.LEVEL_5.scale
        } else if (DensityUtils.getDensityLevel() == DensityUtils.DensityLevel.LEVEL_4) {
            textSize / DensityUtils.DensityLevel.LEVEL_4.scale
        } else {
            textSize
        }
    }

    /**
     * Returning false tells the framework it may draw alpha changes of this view without an
     * offscreen buffer.
     */
    override fun hasOverlappingRendering() = false

    // status: 0 = not cached, 1 = cached, 2 = caching, 3 = failed
    fun updateState(status: Int, progress: Float = 0f) {
        // A status outside 0 to 3 matches no branch and leaves the view unchanged, apart from the
        // height update after the when.
        when (status) {
            0 -> {
                this.isEnabled = true
                mTextView.setText(StringIds.mini_common_cache_game)
                mTextView.setTextColor(Color.BLACK)
                mTextView.visibility = View.VISIBLE
                this.setBackgroundResource(DrawableIds.mini_common_fast_open_back)
                mTextProgressBar.setProgress(0)
                mTextProgressBar.visibility = View.GONE
                setDescription(this, mTextView.text)
            }

            2 -> {
                // Disabled while caching so taps are ignored; the label is made invisible rather
                // than gone, so it keeps its layout space.
                this.isEnabled = false
                mTextView.visibility = View.INVISIBLE
                this.setBackgroundResource(ColorIds.mini_common_transparent)
                // For example, progress 0.456 becomes 45; the bar's label is a fixed literal
                // rather than a string resource.
                val percentProgress = toPercent(progress)
                mTextProgressBar.setScaledProgress(percentProgress)
                mTextProgressBar.updateText("缓存中")
                mTextProgressBar.visibility = View.VISIBLE
                setDescription(this, mTextProgressBar.text)
            }

            1 -> {
                this.isEnabled = false
                mTextView.visibility = View.VISIBLE
                this.setBackgroundResource(DrawableIds.mini_common_cache_game_loaded_bg)
                mTextProgressBar.setProgress(0)
                mTextProgressBar.visibility = View.GONE
                mTextView.setText(StringIds.mini_common_cache_game_done)
                mTextView.setTextColor(
                    ColorUtils.getColorFromResource(
                        ColorIds.mini_widgets_primary_color
                    )
                )
                setDescription(this, mTextView.text)
            }

            3 -> {
                this.isEnabled = true
                mTextView.setText(StringIds.mini_common_apk_retry)
                mTextView.setTextColor(Color.BLACK)
                mTextView.visibility = View.VISIBLE
                this.setBackgroundResource(DrawableIds.mini_common_fast_open_back)
                mTextProgressBar.setProgress(0)
                mTextProgressBar.visibility = View.GONE
                setDescription(this, mTextView.text)
            }
        }
        // Keeps the progress bar as tall as the button using the last measured height, so it only
        // matches once a layout pass has happened.
        mTextProgressBar.layoutParams.height = measuredHeight
    }

    fun toPercent(progress: Float): Int {
        // Truncates toward zero and does not clamp: 0.999 gives 99 and 1.5 gives 150.
        val f = progress * 100
        return f.toInt()
    }

    companion object {
    }
}
