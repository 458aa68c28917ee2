/*
 * Turns a ConstraintLayout into one entry of a category tab list, made of a text label and a
 * Lottie view that stays hidden until it plays. applyTabStyle sets the label's size, weight,
 * colour, background and height from an integer state. The backgrounds it uses are the tinted
 * drawables that setSelectBgColor prepares. animateTabSelection runs a fixed chain: the label
 * fades out, then the Lottie asset plays and calls the caller's scale-down and scale-up callbacks
 * at two frames, then the label fades back in. animateShrink and animateGrow scale only the label,
 * and each has a flag that stops a second start while one of the same kind is running.
 */
package com.vivo.minigamecenter.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import app.font.util.FontLoader
import app.util5.DisplayHelper
import com.airbnb.lottie.LottieAnimationView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import ui.ViewUtils
import com.torviria.core.utils.VResUtils
import callback.ActionCallback

class CategoryItemView : ConstraintLayout {
    /**
     * Tinted copies built by setSelectBgColor and read by applyTabStyle. Each stays null until
     * setSelectBgColor has loaded it.
     */
    private var prevBackground: Drawable? = null
    private var nextBackground: Drawable? = null
    private var selectedBackground: Drawable? = null
    private var lastBackground: Drawable? = null

    var categoryTextView: TextView? = null

    private var randomAnimationView: LottieAnimationView? = null

    var textSize: Float? = null

    /**
     * Set in onAnimationStart and cleared in onAnimationEnd, so animateShrink or animateGrow does
     * nothing while its own animator is running.
     */
    private var scalingDown = false
    private var scalingUp = false

    /**
     * Both control points lie on the diagonal, so the cubic curve keeps x equal to y and the fades
     * progress linearly in time.
     */
    private val fadeInterpolator: Interpolator =
        PathInterpolatorCompat.create(0.17f, 0.17f, 0.83f, 0.83f)

    /**
     * Control points (0.33, 0) and (0.67, 1) make the scale change start and finish slowly and
     * move fastest in the middle.
     */
    private val scaleInterpolator: Interpolator =
        PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f)

    /**
     * Every constructor runs initView, which inflates the layout. Only this one passes a size
     * through, and it only ends up stored in textSize.
     */
    constructor(context: Context, size: Float = 13f) : super(context) {
        initView(size)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(13f)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(13f)
    }

    fun initView(size: Float = 13f) {
        ViewUtils.applyMode(this, 0)
        inflate(context, R.layout.mini_find_game_item_view, this)
        // Assigning params here means layoutParams is never null later, when applyTabStyle writes
        // its height field.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // A minimum of 60 dp converted to pixels, so with WRAP_CONTENT height a short label still
        // yields a 60 dp row.
        minHeight = DisplayHelper.dipToPxForContext(context, 60f)
        randomAnimationView = findViewById(R.id.lav_random)
        categoryTextView = findViewById(R.id.category_item_text_view)
        textSize = size
    }

    /**
     * Allows two lines when MiniGameFontUtils reports support for level 6 and one line otherwise.
     * The size is then fixed at 14 sp whatever style is passed.
     */
    fun bindText(text: String?, style: Int) {
        categoryTextView?.text = text
        categoryTextView?.setMaxLines(
            if (MiniGameFontUtils.isFontLevelSupported(context, 6)) 2 else 1
        )
        categoryTextView?.textSize = 14f
    }

    /**
     * States 1 and 2 share the selected look: 14 sp, weight 550 and the selected colour. Every
     * other value, including 0 and negative numbers, gets 13 sp, weight 450 and the unselected
     * colour.
     */
    fun applyTabStyle(state: Int) {

        categoryTextView?.apply {
            this.textSize = if (state == 1 || state == 2) {
                14f
            } else {
                13f
            }
            val weightValue = if (state == 1 || state == 2) {
                550
            } else {
                450
            }
            typeface = FontLoader.getTypefaceByWeight(weightValue)
        }
        MiniGameFontUtils.applyFontLimit(context, categoryTextView, 4)
        categoryTextView?.setTextColor(
            VResUtils.getColor(
                context,
                when {
                    state == 1 || state == 2 ->
                        R.color.mini_category_tab_text_selected_color

                    else -> R.color.mini_category_tab_text_unselected_color
                }
            )
        )
        // States 1 to 4 pick the last, selected, previous and next backgrounds
        background = when (state) {
            // Because these fields stay null until setSelectBgColor has run, an early call leaves
            // the row with no background even for states 1 to 4. Any other state also clears the
            // background.
            1 -> lastBackground
            2 -> selectedBackground
            3 -> prevBackground
            4 -> nextBackground
            else -> null
        }
        // Only state 1 gets a fixed 68 dp height with 8 dp of bottom padding. Every other state
        // goes back to wrap-content with zero bottom padding. The setPadding call follows the
        // height change, so the row lays out again whenever the padding value changes.
        when (state) {
            1 -> {
                layoutParams.height = DisplayHelper.dipToPxForContext(context, 68f)
                setPadding(
                    paddingLeft, paddingTop, paddingRight,
                    DisplayHelper.dipToPxForContext(context, 8f)
                )
            }

            else -> {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                setPadding(paddingLeft, paddingTop, paddingRight, 0)
            }
        }
    }

    /**
     * Hides the Lottie view and puts the label alpha back to 1, which undoes a fade-out that the
     * chain left at 0. Label scale is not touched.
     */
    fun resetState() {
        randomAnimationView?.visibility = View.GONE
        categoryTextView?.alpha = 1f
        randomAnimationView?.cancelAnimation()
    }

    /**
     * Timeline of the chain. The fade-out takes 200 ms, then a 165 ms post starts the Lottie asset
     * at about 365 ms. The callbacks fire at frames 76 and 105, and 33 ms after the asset ends a
     * 232 ms fade-in begins.
     */
    fun animateTabSelection(
        tabLayout: VerticalTabLayout,
        doScaleDownAnimation: ActionCallback<Unit>,
        doScaleUpAnimation: ActionCallback<Unit>
    ) {
        animateFadeOut {
            startRandomAnimation(
                this@CategoryItemView,
                doScaleDownAnimation, doScaleUpAnimation
            )
        }
    }

    private fun startRandomAnimation(
        view: CategoryItemView,
        doScaleDownAnimation: ActionCallback<Unit>,
        doScaleUpAnimation: ActionCallback<Unit>
    ) {
        // If the Lottie view was not found in the layout, nothing runs, so neither scale callback
        // fires and no fade-in is ever scheduled.
        randomAnimationView?.apply {
            imageAssetsFolder = "classify_random_images"
            setAnimation("classify_random_animation.json")
            visibility = View.VISIBLE
            playAnimation()
            // A repeat selection replaces the listeners that the last one added.
            removeAllUpdateListeners()
            removeAllAnimatorListeners()
            // Runs on every frame the Lottie view reports and checks the current frame number
            // rather than the animator's fraction.
            addAnimatorUpdateListener { animation ->
                onRandomAnimationUpdate(view, doScaleDownAnimation, doScaleUpAnimation, animation)
            }
            addAnimatorListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    // Reaching the end is the only path to the fade-in, because onAnimationCancel
                    // does nothing.
                    override fun onAnimationEnd(animation: Animator) {
                        view.scheduleFadeIn()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                }
            )
        }
    }

    /**
     * Animates the label's alpha from 1 to 0. The callback is posted on the label only after the
     * animator ends, so it runs one delay after the fade finishes.
     */
    fun animateFadeOut(onFadeOutEnd: ActionCallback<Unit>) {
        val alphaAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 200L
            interpolator = fadeInterpolator
            addUpdateListener { valueAnimator ->
                onPressDownAlphaUpdate(this@CategoryItemView, valueAnimator)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The delay is posted through the label, so if categoryTextView is null
                    // onFadeOutEnd is never invoked and the chain stops.
                    categoryTextView?.postOnAnimationDelayed({
                        onFadeOutEnd.invoke()
                    }, 165L)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        alphaAnimator.start()
    }

    /**
     * Scales the label from 1 to 0.88 over 495 ms. A call while scalingDown is true is ignored
     * rather than restarted.
     */
    fun animateShrink() {
        if (!scalingDown) {
            val animator = ValueAnimator.ofFloat(1f, 0.88f).apply {
                duration = 495L
                interpolator = scaleInterpolator
                addUpdateListener { valueAnimator ->
                    onShrinkUpdate(this@CategoryItemView, valueAnimator)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        scalingDown = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        scalingDown = false
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            animator.start()
        }
    }

    /**
     * Reverse of animateShrink, from 0.88 back to 1 over the shorter 462 ms. A call that arrives
     * while a grow is running is dropped.
     */
    fun animateGrow() {
        if (!scalingUp) {
            val growAnimator = ValueAnimator.ofFloat(0.88f, 1f).apply {
                duration = 462L
                interpolator = scaleInterpolator
                addUpdateListener { valueAnimator ->
                    onGrowUpdate(this@CategoryItemView, valueAnimator)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        scalingUp = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        scalingUp = false
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            growAnimator.start()
        }
    }

    /**
     * Waits 33 ms and then starts the fade-in. Like the fade-out, it is posted on the label, so a
     * null label means no fade-in happens.
     */
    fun scheduleFadeIn() {
        categoryTextView?.postOnAnimationDelayed({ startFadeIn(this@CategoryItemView) }, 33L)
    }

    /**
     * Stops the Lottie playback and clears any View animation when the row leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        randomAnimationView?.cancelAnimation()
        clearAnimation()
    }

    /**
     * Loads four drawables and tints each with the same colour. When a load returns null, the
     * field for that drawable keeps its previous value.
     */
    fun setSelectBgColor(color: Int) {
        VResUtils.getDrawable(context, R.drawable.mini_category_item_selected_bg)?.let {
            // mutate() gives this drawable its own state, so setTint does not recolour other
            // drawables loaded from the same resource.
            it.mutate()?.let {
                it.setTint(color)
                selectedBackground = it
            }
        }
        VResUtils.getDrawable(context, R.drawable.mini_category_item_selected_prev_bg)?.let {
            it.mutate()?.let {
                it.setTint(color)
                prevBackground = it
            }
        }
        VResUtils.getDrawable(context, R.drawable.mini_category_item_selected_next_bg)?.let {
            it.mutate()?.let {
                it.setTint(color)
                nextBackground = it
            }
        }
        VResUtils.getDrawable(context, R.drawable.mini_category_item_selected_last_bg)?.let {
            it.mutate()?.let {
                it.setTint(color)
                lastBackground = it
            }
        }
    }

    companion object {
        /**
         * Takes the row as a parameter, like the other companion helpers, and animates the label's
         * alpha from 0 to 1 over 232 ms with the linear fade curve.
         */
        private fun startFadeIn(view: CategoryItemView) {
            val fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 232L
                interpolator = view.fadeInterpolator
                addUpdateListener { valueAnimator ->
                    onFadeInUpdate(view, valueAnimator)
                }
            }
            fadeAnimator.start()
        }

        // Fires the scale callbacks at fixed frames of the random animation
        private fun onRandomAnimationUpdate(
            view: CategoryItemView,
            doScaleDownAnimation: ActionCallback<Unit>,
            doScaleUpAnimation: ActionCallback<Unit>,
            animator: ValueAnimator
        ) {
            // Exact frame comparisons. The scale-down callback runs on updates reporting frame 76
            // and the scale-up callback on updates reporting frame 105.
            if (view.randomAnimationView?.frame == 76) {
                doScaleDownAnimation.invoke()
            } else if (view.randomAnimationView?.frame == 105) {
                doScaleUpAnimation.invoke()
            }
        }

        private fun onPressDownAlphaUpdate(
            view: CategoryItemView,
            valueAnimator: ValueAnimator
        ) {
            // The animator was created with ofFloat, so animatedValue is a Float and the cast
            // holds.
            val alphaValue = valueAnimator.animatedValue as Float
            view.categoryTextView?.alpha = alphaValue
        }

        private fun onFadeInUpdate(view: CategoryItemView, valueAnimator: ValueAnimator) {
            val alphaValue = valueAnimator.animatedValue as Float
            view.categoryTextView?.alpha = alphaValue
        }

        /**
         * Writes the same value to scaleX and scaleY, so the label shrinks evenly. For example,
         * 0.94 halfway in value shrinks it to 94% in both directions.
         */
        private fun onShrinkUpdate(view: CategoryItemView, valueAnimator: ValueAnimator) {
            val scaleValue = valueAnimator.animatedValue as Float
            view.categoryTextView?.scaleX = scaleValue
            view.categoryTextView?.scaleY = scaleValue
        }

        private fun onGrowUpdate(view: CategoryItemView, valueAnimator: ValueAnimator) {
            val scaleValue = valueAnimator.animatedValue as Float
            view.categoryTextView?.scaleX = scaleValue
            view.categoryTextView?.scaleY = scaleValue
        }
    }
}
