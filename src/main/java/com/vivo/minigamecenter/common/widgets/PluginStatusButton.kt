/*
 * Renders a game's action button in one of seven looks: an open label, a retry label, an update
 * label with an icon, a quick-play control, or a progress bar labelled with resume text, a
 * percentage or preparing text. Construction inflates a layout, looks up four child views, reads
 * two strings once and shows state 0. Callers then drive the button through updateState with a
 * state code and a progress fraction. The styling setters forward padding, font limit, weight and
 * size to the children. Each state branch sets the visibility of all four children, so nothing
 * from the previous state stays on screen.
 */
package com.vivo.minigamecenter.common.widgets

import accessibility.setDescription
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.gamestart.ColorIds
import app.gamestart.DrawableIds
import app.gamestart.PrivoLixIds
import app.gamestart.PrivoLixLayout
import app.gamestart.StringIds
import app.util5.DisplayHelper
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.widgets.FastPlayPluginButton
import com.vivo.minigamecenter.widgets.TextProgressBar
import androidx.core.content.ContextCompat
import ui.ViewUtils

class PluginStatusButton : ConstraintLayout {

    private lateinit var mTextView: MiniGameTextView
    private lateinit var mUpdateIcon: ImageView
    private lateinit var mTextProgressBar: TextProgressBar
    private lateinit var mQuickPlayView: FastPlayPluginButton

    /**
     * Label for the progress bar in state 6, read once in initView.
     */
    private var mPreparingText = ""

    /**
     * Label for the progress bar in state 1, read once in initView.
     */
    private var mResumeText = ""
    private val fixedRatio = 0.33f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Runs inside whichever secondary constructor is used, after its super call, so all three
     * constructors build the same child views.
     */
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, PrivoLixLayout.mini_common_mini_apk_game_button, this)
        mTextView = findViewById(PrivoLixIds.text)
        mUpdateIcon = findViewById(PrivoLixIds.update_icon)
        mTextProgressBar = findViewById(PrivoLixIds.text_progress_bar)
        mQuickPlayView = findViewById(PrivoLixIds.iv_quick_play)
        // Disabled from the start and never re-enabled in this class.
        mQuickPlayView.isEnabled = false
        // If resources is null, both labels keep their initial values.
        resources?.let {
            mPreparingText = it.getString(StringIds.mini_common_apk_preparing) ?: ""
            mResumeText = it.getString(StringIds.mini_common_apk_resume) ?: ""
        }
        // Starts in the open state, so the progress bar, update icon and quick-play view begin
        // hidden.
        updateState(0)
        setClickAnim(this)
        ViewUtils.applyMode(this, 0)
    }

    /**
     * Returning false lets the framework skip an offscreen buffer when this view is drawn with
     * partial alpha.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }

    /**
     * Truncates toward zero and does not clamp: 0.456 gives 45, 1.0 gives 100, and 1.5 gives 150.
     */
    private fun toPercent(progress: Float): Int {
        return (100 * progress).toInt()
    }

    /**
     * Sizes are set on the quick-play view before the drawable is attached on its right side.
     */
    fun setQuickPlayIcon() {
        val rightDrawable =
            ContextCompat.getDrawable(context, DrawableIds.mini_widget_icon_fast_play)
        mQuickPlayView.setDrawableWidth(10f)
        mQuickPlayView.setDrawableHeight(11f)
        mQuickPlayView.setCompoundDrawables(null, null, rightDrawable, null)
    }

    /**
     * Accepts codes 0 to 6; any other code changes no child but still runs the height assignment
     * at the end. Only states 1, 2 and 6 read progress.
     */
    fun updateState(state: Int, progress: Float = 0.0f) {
        when (state) {
            // open
            0 -> {
                mTextView.setText(StringIds.mini_common_apk_open)
                mTextView.setTextColor(Color.BLACK)
                mTextView.setVisibility(View.VISIBLE)
                setBackgroundResource(DrawableIds.mini_common_fast_open_back)

                mTextProgressBar.setProgress(0)
                mTextProgressBar.setVisibility(View.GONE)
                mUpdateIcon.visibility = View.GONE
                mQuickPlayView.visibility = View.GONE
                // The accessibility description follows whichever text is visible in each state.
                setDescription(this, mTextView.text)
            }

            // progress with resume text
            1 -> {
                mTextView.setVisibility(View.INVISIBLE)
                // The transparent background lets the progress bar be the only visible fill.
                setBackgroundResource(ColorIds.mini_common_transparent)

                val percent = toPercent(progress)
                mTextProgressBar.setScaledProgress(percent)
                mTextProgressBar.updateText(mResumeText)
                mTextProgressBar.setVisibility(View.VISIBLE)
                mUpdateIcon.visibility = View.GONE
                mQuickPlayView.visibility = GONE
                setDescription(this, mTextProgressBar.text)
            }

            // progress with percent text
            2 -> {
                mTextView.setVisibility(View.INVISIBLE)
                setBackgroundResource(ColorIds.mini_common_transparent)

                val percent = toPercent(progress)
                mTextProgressBar.setScaledProgress(percent)
                // For example, progress 0.3 gives percent 30, which is shown as "30%".
                mTextProgressBar.updateText("$percent%")
                mTextProgressBar.setVisibility(View.VISIBLE)
                mUpdateIcon.visibility = View.GONE
                mQuickPlayView.visibility = View.GONE
                setDescription(this, mTextProgressBar.text)
            }

            // quick play
            3 -> {
                mTextView.setVisibility(View.INVISIBLE)
                setBackgroundResource(DrawableIds.mini_common_fast_open_back)

                mTextProgressBar.setProgress(0)
                mTextProgressBar.setVisibility(View.GONE)
                mUpdateIcon.visibility = View.GONE
                mQuickPlayView.visibility = VISIBLE
                // The main text is hidden here, so the description comes from the quick-play view
                // instead.
                setDescription(this, mQuickPlayView.text)
            }

            // retry
            4 -> {
                mTextView.setText(StringIds.mini_common_apk_retry)
                mTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        ColorIds.mini_widgets_secondary_color
                    )
                )
                mTextView.setVisibility(View.VISIBLE)
                setBackgroundResource(DrawableIds.mini_common_open_apk)

                mTextProgressBar.setProgress(0)
                mTextProgressBar.setVisibility(View.GONE)
                mUpdateIcon.visibility = View.GONE
                mQuickPlayView.visibility = View.GONE
                setDescription(this, mTextView.text)
            }

            // update
            5 -> {
                mTextView.setText(StringIds.mini_common_apk_update)
                mTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        ColorIds.mini_widgets_secondary_color
                    )
                )
                mTextView.setVisibility(View.VISIBLE)
                setBackgroundResource(DrawableIds.mini_common_open_apk)

                mTextProgressBar.setProgress(0)
                mTextProgressBar.setVisibility(View.GONE)
                // State 5 is the only state that shows the update icon.
                mUpdateIcon.visibility = View.VISIBLE
                mQuickPlayView.visibility = View.GONE
                setDescription(this, mTextView.text)
            }

            // progress with preparing text
            6 -> {
                mTextView.setVisibility(View.INVISIBLE)
                setBackgroundResource(ColorIds.mini_common_transparent)

                val percent = toPercent(progress)
                mTextProgressBar.setScaledProgress(percent)
                mTextProgressBar.updateText(mPreparingText)
                mTextProgressBar.setVisibility(View.VISIBLE)
                mUpdateIcon.visibility = View.GONE
                mQuickPlayView.visibility = GONE
                setDescription(this, mTextProgressBar.text)
            }
        }
        // Copies the button's current measured height into the bar's layout params. No relayout is
        // requested. Before the first measure pass, such as the call from initView, this value is
        // 0.
        mTextProgressBar.layoutParams.height = measuredHeight
    }

    /**
     * The progress bar is left out, so its inner spacing does not change.
     */
    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        mTextView.setPadding(left, top, right, bottom)
        mQuickPlayView.setPadding(left, top, right, bottom)
    }

    /**
     * The text and quick-play views are limited through MiniGameFontUtils. The progress bar has
     * its own setter for the same limit.
     */
    fun setFontLimit(i: Int) {
        MiniGameFontUtils.apply {
            applyFontLimit(context, mTextView, i)
            applyFontLimit(context, mQuickPlayView, i)
        }
        mTextProgressBar.setMiniFontLimit(i)
    }

    fun setFontWeight(weight: Int) {
        mTextView.setMiniFontWeight(weight)
        mQuickPlayView.setMiniFontWeight(weight)
        mTextProgressBar.setMiniFontWeight(weight)
    }

    /**
     * The text and quick-play views are passed sp unchanged, while the progress bar gets pixels.
     * For example, 12 sp at a scaled density of 3 becomes 36 px.
     */
    fun setTextSize(sp: Float) {
        mTextView.setTextSize(sp)
        mTextProgressBar.setTextSize(DisplayHelper.spToPx(context, sp).toFloat())
        mQuickPlayView.setTextSize(sp)
    }
}
