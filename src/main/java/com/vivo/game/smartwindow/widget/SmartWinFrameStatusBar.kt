/*
 * Draws the top strip of a floating small window: a centred title bar, a full-page button and a
 * close button sized from the window controller's status bar height, plus a one-time guide
 * animation. Button taps close the window through SmartWinServiceImpl with a close type and report
 * the tap to SmartWinTracker. updateStyle packs the window mode into styleState and recolours the
 * background and icons, and bit 0x1 of that state also selects the title colour and the guide
 * file. checkGuideShow allows the guide at most once per 30 days, then showGuideAnimation runs a
 * timed coroutine that plays it, brings the title back and cross-fades to the full-page button.
 */
package com.vivo.game.smartwindow.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import java.lang.Math as MathUtils

import com.vivo.game.smartwindow.SmartWinServiceImpl
import com.vivo.minigamecenter.core.utils.DisplayUtils as DensityUtils
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService.ActionFrom
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService.CloseType
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.setMarginEnd
import com.vivo.minigamecenter.core.util.setMarginStart
import com.vivo.minigamecenter.core.util.setMarginTop
import com.vivo.minigamecenter.core.util.setVisible

import app.preferences.MmkvStore
import java.time.Duration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.libpag.PAGFile
import org.libpag.PAGImageView

import com.vivo.ic.VLog

import com.vivo.minigamecenter.R

import tracker.SmartWinTracker

@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class SmartWinFrameStatusBar(
    context: Context,
    private val winManager: SmartWinServiceImpl,
) : ConstraintLayout(context) {

    /**
     * Uses the Main dispatcher, so the guide coroutine's delays and view calls all run on the UI
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val titleView: View
    private val fullView: ImageView
    private val closeView: ImageView
    private val guideView: PAGImageView
    /**
     * Holds the pending guide timeline; it is cancelled before each new launch, so a new run
     * replaces the old one.
     */
    private var guideJob: Job? = null

    /**
     * Set by a passing checkGuideShow and cleared when playback starts or the guide is cancelled;
     * showGuideAnimation does nothing while it is false.
     */
    private var guideShowing = false

    /**
     * Style
     *
     * 10..................0
     * ------------------|-
     *                 BLACK
     */
    private var styleState = 1


    /**
     * Runs before guideListener, which is declared further down, is initialised, so nothing here
     * may start the guide.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_smart_window_frame_title, this)
        titleView = findViewById(R.id.title_center)
        fullView = findViewById(R.id.smart_win_full)
        closeView = findViewById(R.id.smart_win_close)
        guideView = findViewById(R.id.smart_win_guide)

        setPadding(left, DensityUtils.dp2px(2f), right, bottom)

        val isLarge = DeviceUtils.isLargeScreen()
        // A statusBarHeight of 100 gives round(85) = 85 px on a large screen and round(75) = 75 px
        // otherwise; this size is used for both buttons and scales the guide.
        val size = MathUtils.round(winManager.controller.statusBarHeight * if (isLarge) 0.85F else 0.75F)
        val margin =
            resources.getDimensionPixelSize(if (isLarge) R.dimen.min_smart_win_widget_1dp else R.dimen.min_smart_win_widget_5dp)
        val marginTop =
            resources.getDimensionPixelSize(if (isLarge) R.dimen.min_smart_win_widget_17dp else R.dimen.min_smart_win_widget_11dp)

        fullView.layoutParams.also {
            it.width = size
            it.height = size
        }
        fullView.setMarginStart(margin)
        fullView.setMarginTop(marginTop)

        closeView.layoutParams.also {
            it.width = size
            it.height = size
        }
        closeView.setMarginStart(margin)
        fullView.setMarginEnd(marginTop)

        // With size 75 and w 1.35 the guide is (75*6.15*1.35).toInt() = 622 px wide and
        // (75*1.35).toInt() = 101 px high.
        guideView.layoutParams.also {
            val w = if (isLarge) 1.12F else 1.35F
            val hideSize = size.toFloat()
            it.width = (hideSize * 6.15F * w).toInt()
            it.height = (hideSize * w).toInt()
        }
        guideView.setMarginTop(
            resources.getDimensionPixelSize(
                if (isLarge) R.dimen.min_smart_win_widget_18dp else R.dimen.min_smart_win_widget_10dp
            )
        )


        // SRC_IN lets the later setTint calls recolour the icon while keeping its shape from the
        // drawable's alpha.
        closeView.drawable.setTintMode(PorterDuff.Mode.SRC_IN)
        // Stays a GradientDrawable because updateStyle casts the background back to one to change
        // its colour.
        val closeViewBg = GradientDrawable()
        closeViewBg.shape = GradientDrawable.OVAL
        closeViewBg.setColor(0x14333333)
        closeView.background = closeViewBg
        // The tap target is a separate view, not the icon itself.
        findViewById<View>(R.id.smart_win_close_click).setOnClickListener { onCloseClick(it) }

        fullView.drawable.setTintMode(PorterDuff.Mode.SRC_IN)
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.OVAL
        shapeDrawable.setColor(0x14333333)
        fullView.background = shapeDrawable
        findViewById<View>(R.id.smart_win_full_click).setOnClickListener { onFullClick(it) }

        // force is required here because styleState starts at 1, the same value computed for a
        // dark window without multi mode or round corners, so without force the background and
        // colours would not be applied.
        updateStyle(isWindowDark = true, force = true)
    }

    private fun onCloseClick(v: View) {
        VLog.i("vgameSmartWin", "statusBar closeView clicked")
        winManager.closeSmartWin(CloseType.CLOSE, ActionFrom.CLOSE_FROM_BTN)
        SmartWinTracker.onCloseClick()
    }

    /**
     * Follows the same path as onCloseClick but passes TO_FULL_PAGE as the close type.
     */
    private fun onFullClick(v: View) {
        VLog.i("vgameSmartWin", "statusBar fullView clicked")
        winManager.closeSmartWin(CloseType.TO_FULL_PAGE, ActionFrom.FULL_PAGE)
        SmartWinTracker.onFullClick()
    }

    /**
     * Can stop the guide at any stage: it pauses playback only while the guide is visible and
     * playing, cancels the pending timeline, then hides the guide and shows the full-page button.
     */
    fun cancelGuideAnimation() {
        VLog.d("vgameSmartWin", "statusBar cancelGuideAnimation isGuideShow=$guideShowing")
        guideShowing = false
        if (guideView.visibility == View.VISIBLE && guideView.isPlaying) {
            guideView.pause()
            VLog.d("vgameSmartWin", "statusBar cancelGuideAnimation pause")
        }

        guideJob?.cancel()
        resetGuideViews()
    }

    /**
     * Widens the title from zero over 292 ms while it fades in over the first 125 ms; both
     * animators start together.
     */
    fun showTitle() {
        titleView.setVisible(true)

        val alpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        alpha.duration = 125L

        val scale = ObjectAnimator.ofFloat(titleView, "scaleX", 0f, 1f)
        scale.duration = 292L
        scale.interpolator = PathInterpolator(0.42f, 0f, 1f, 1f)

        val animatorSet = AnimatorSet()
        animatorSet.play(scale).with(alpha)
        animatorSet.start()
    }

    /**
     * Clears both the instance flag and the shared flag before deciding, so a skipped check leaves
     * both false.
     */
    fun checkGuideShow() {
        guideShowing = false
        guideFlag = false

        val lastTime = MmkvStore.getLong("SP_SMART_WIN_SNACK_BAR_GUIDE", 0L)
        val currentTime = System.currentTimeMillis()
        // toDays truncates, so a gap of 29 days and 23 hours counts as 29 and the guide is
        // skipped. With no stored time the default 0 gives a very large gap, so the guide shows. A
        // clock set back gives a negative gap, which is also under 30.
        val betweenDays = Duration.ofMillis(currentTime - lastTime).toDays()

        if (betweenDays < 30) {
            return
        }

        guideShowing = true
        // The time is stored when the guide starts, not when it finishes, so a cancelled guide
        // still waits another 30 days.
        MmkvStore.putLong("SP_SMART_WIN_SNACK_BAR_GUIDE", currentTime)

        showGuideAnimation()
    }

    /**
     * The guide ends at alpha 0 but stays visible until the listener's end or cancel callback runs
     * resetGuideViews.
     */
    fun fadeOutGuide() {
        val alpha1 = ObjectAnimator.ofFloat(guideView, "alpha", 1f, 0f)
        alpha1.duration = 200L

        val alpha2 = ObjectAnimator.ofFloat(fullView, "alpha", 0f, 1f)
        alpha2.duration = 200L
        fullView.setVisible(true)

        val animatorSet = AnimatorSet()
        animatorSet.play(alpha1).with(alpha2)
        animatorSet.start()
    }

    /**
     * Alpha is restored here because fadeOutGuide leaves the guide at 0 and the next run only
     * toggles visibility.
     */
    fun resetGuideViews() {
        guideView.setVisible(false)
        guideView.alpha = 1f
        fullView.setVisible(true)
    }

    /**
     * Bit 0x1 of styleState chooses the grey or the white family; dark picks the lighter 0x4c
     * variant of that family.
     */
    fun setTitleBackground(dark: Boolean) {
        if (dark) {
            titleView.setBackgroundColor(if ((styleState and 1) == 1) 0x4c333333 else 0x4cffffff)
        } else {
            titleView.setBackgroundColor(if ((styleState and 1) == 1) 0xff333333.toInt() else 0xa5ffffff.toInt())
        }
    }

    /**
     * Stores the mode in styleState as 0x4 for multi mode, otherwise 0x1 for a dark window or 0x2
     * for a light one, with 0x100000 added for round corners outside multi mode. A dark window
     * with round corners gives 0x100001. Nothing is redrawn unless that value changes or force is
     * set.
     */
    fun updateStyle(
        isWindowDark: Boolean,
        isMultiMode: Boolean = false,
        isRoundCorner: Boolean = false,
        force: Boolean = false
    ) {
        var um = if (isMultiMode) {
            0x4
        } else {
            if (isWindowDark) {
                0x1
            } else {
                0x2
            }
        }

        if (!isMultiMode) {
            if (isRoundCorner) {
                um = um or 0x0100000
            }
        }

        if (styleState != um || force) {
            styleState = um

            background = if (isMultiMode) {
                ColorDrawable(0xCC191919.toInt())
            } else if (isRoundCorner) {
                null
            } else {
                ColorDrawable(0xFFFFFFFF.toInt())
            }

            // Grey 0x333333 is used only for a dark window outside multi mode; multi mode and the
            // light state both get translucent white.
            if (!isMultiMode && isWindowDark) {
                titleView.setBackgroundColor(0xff333333.toInt())
                fullView.drawable.setTint(0xff333333.toInt())
                (fullView.background as GradientDrawable).setColor(0x14333333)
                closeView.drawable.setTint(0xff333333.toInt())
                (closeView.background as GradientDrawable).setColor(0x14333333)
            } else {
                titleView.setBackgroundColor(0xa5ffffff.toInt())
                fullView.drawable.setTint(0xa5ffffff.toInt())
                (fullView.background as GradientDrawable).setColor(0x14ffffff)
                closeView.drawable.setTint(0xa5ffffff.toInt())
                (closeView.background as GradientDrawable).setColor(0x14ffffff)
            }
        }
    }

    /**
     * Needs a prior checkGuideShow to set guideShowing. It loads smart_win_guide.pag when bit 0x1
     * of styleState is set and the night file otherwise.
     */
    fun showGuideAnimation() {
        if (!guideShowing) {
            return
        }

        val isDarkMode = (styleState and 1) == 1
        VLog.d("vgameSmartWin", "statusBar animation, black=$isDarkMode")

        fullView.setVisible(false)
        titleView.setVisible(false)
        guideView.setVisible(true)
        guideView.alpha = 1f

        val composition = if (isDarkMode) {
            "smart_win_guide.pag"
        } else {
            "smart_win_guide_night.pag"
        }

        guideView.setComposition(PAGFile.Load(guideView.context.assets, composition))
        guideView.setCurrentFrame(0)
        guideJob?.cancel()
        // Timeline: playback starts at 3000 ms, the title at 3333 ms, and the fade-out runs from
        // 4083 to 4283 ms. The shared flag is set to true as playback starts.
        guideJob = scope.launch {
            delay(3000L)
            guideShowing = false
            updateGuideFlag(true)

            guideView.setRepeatCount(1)
            // Removing the listener before adding it keeps one registration when this view runs
            // the guide more than once.
            guideView.removeListener(guideListener)
            guideView.addListener(guideListener)
            guideView.play()
            VLog.d("vgameSmartWin", "statusBar animation play")

            delay(333L)
            showTitle()

            delay(750L)
            fadeOutGuide()
        }
    }

    /**
     * End and cancel both call resetGuideViews, which covers playback that stops before
     * fadeOutGuide has run.
     */
    private val guideListener = object : PAGImageView.PAGImageViewListener {
        override fun onAnimationStart(pagImageView: PAGImageView) {}

        override fun onAnimationEnd(pagImageView: PAGImageView) {
            resetGuideViews()
            VLog.d("vgameSmartWin", "statusBar animation end")
        }

        override fun onAnimationCancel(pagImageView: PAGImageView) {
            resetGuideViews()
            VLog.d("vgameSmartWin", "statusBar animation cancel")
        }

        override fun onAnimationRepeat(pagImageView: PAGImageView) {}

        override fun onAnimationUpdate(pagImageView: PAGImageView) {}
    }

    /**
     * guideFlag sits in the companion, so every instance in the process shares it: any instance
     * sets it when its guide starts playing, and any checkGuideShow clears it.
     */
    companion object {
        fun updateGuideFlag(flag: Boolean) {
            guideFlag = flag
        }

        fun checkGuideFlag() = guideFlag

        private var guideFlag = false
    }

}
