/*
 * Plays a sign-in reward sequence in a non-cancelable full-screen dialog. A coin animation and a
 * ribbon animation start together, and a "+N" points label fades in and later fades out. When the
 * coin animation finishes, a stack of extra coin images and the animated coin fly toward the x and
 * y given by the caller, and then the dialog closes itself. newInstance puts that point and the
 * point count into arguments, which onCreate copies into fields before onViewCreated uses them.
 * All timing comes from ValueAnimator start delays, counted from onViewCreated and from the end of
 * the coin composition.
 */
package com.vivo.minigamecenter.page.welfare

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.DialogFragment
import com.vivo.minigamecenter.R
import app.util5.DisplayHelper
import org.libpag.PAGFile
import org.libpag.PAGImageView

class SignInSuccessDialog : DialogFragment(), PAGImageView.PAGImageViewListener {

    private var coinPag: PAGImageView? = null
    private var ribbonPag: PAGImageView? = null
    private var container: FrameLayout? = null
    private var pointsView: TextView? = null
    /**
     * Target point of the fly-out animation. It is null only when the fragment has no arguments;
     * in that case animateCoinFly returns without animating and without calling its onEnd.
     */
    private var startX: Float? = null
    private var startY: Float? = null
    private var points: Int = 0
    private var onDismissCallback: (() -> Unit)? = null
    /**
     * A symmetric ease-in-out cubic Bezier curve, shared by the fade and fly animators.
     */
    private val interpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1.0f)
    private val coinSize = DisplayHelper.getPixelSizeById(R.dimen.mini_size_170)

    /**
     * Extra coin images created in onViewCreated; each coin's list index sets its fly delay.
     */
    private val coinViews = mutableListOf<ImageView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.mini_CustomCenterDialogStyle)
        // Back presses and outside taps do not close this dialog; it closes only from the end of
        // the last fly animation.
        isCancelable = false
        startX = arguments?.getFloat("X")
        startY = arguments?.getFloat("Y")
        points = arguments?.getInt("points") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mini_welfare_sign_in_success_dialog, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        coinPag = view.findViewById<PAGImageView>(R.id.coin_pag)?.apply {
            val composition = PAGFile.Load(context.assets, "sign_in_success.pag")
            setComposition(composition)
            setRepeatCount(1)
        }
        ribbonPag = view.findViewById<PAGImageView>(R.id.ribbon_pag)?.apply {
            val composition = PAGFile.Load(context.assets, "sign_in_success_ribbons.pag")
            setComposition(composition)
            setRepeatCount(1)
        }
        pointsView = view.findViewById<TextView>(R.id.points)?.apply {
            text = "+${points}积分"
            alpha = 0f
        }

        container = view.findViewById(R.id.container)

        // Creates one extra coin per point beyond the first, capped at five. Points 3 gives the
        // range 0..1 (two coins), points 10 gives 0..4 (five coins), and points of 1 or less give
        // an empty range.
        for (index in 0..(points - 2).coerceAtMost(4)) {
            ImageView(context).apply {
                setImageResource(R.drawable.mini_icon_welfare_sign_in_success)
                val layoutParams = FrameLayout.LayoutParams(coinSize, coinSize).apply {
                    gravity = Gravity.CENTER
                }
                // Coins start at scale 0 so they stay invisible until their fly animation sets a
                // scale.
                scaleX = 0f
                scaleY = 0f
                setLayoutParams(layoutParams)

                coinViews.add(this)
                // Each coin is inserted at index 0, so it is drawn beneath the views already in
                // the container.
                container?.addView(this, 0)
            }
        }

        // Both animators start now. The fade-in runs from 528 to 792 ms and the fade-out from 2475
        // to 2739 ms, so the label stays fully shown in between and the two never overlap.
        fadeInView(pointsView)
        fadeOutView(pointsView)

        coinPag?.play()
        ribbonPag?.play()

        // Only the coin composition gets this fragment as its listener, so the fly-out follows the
        // coin's end, not the ribbon's.
        coinPag?.addListener(this)
    }

    override fun onResume() {
        dialog?.window?.let {
            dialog?.window?.attributes?.run {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                it.attributes = this
            }
        }
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAnimationStart(pagImageView: PAGImageView?) {

    }

    override fun onAnimationEnd(pagImageView: PAGImageView?) {
        // With five extra coins, the coins start flying at 0, 132, 264, 396 and 528 ms, and the
        // PAG coin starts at 660 ms. The dialog dismisses when the PAG coin's 330 ms flight ends.
        if (pagImageView?.id == R.id.coin_pag) {
            coinViews.forEachIndexed { index, coinView ->
                animateCoinFly(coinView, startX, startY, index.toLong() * 132)
            }

            animateCoinFly(coinPag, startX, startY, coinViews.size.toLong() * 132) { dismissDialogCallback() }
        }
    }

    override fun onAnimationCancel(pagImageView: PAGImageView?) {

    }

    override fun onAnimationRepeat(pagImageView: PAGImageView?) {

    }

    override fun onAnimationUpdate(pagImageView: PAGImageView?) {

    }

    private fun fadeInView(view: View?) {
        view ?: return
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener { updateFadeInFrame(view, it) }
        valueAnimator.duration = 264
        valueAnimator.interpolator = interpolator
        valueAnimator.startDelay = 528
        valueAnimator.start()
    }

    private fun updateFadeInFrame(view: View, it: ValueAnimator) {
        val value = it.animatedValue as Float
        view.alpha = value
    }

    private fun fadeOutView(view: View?) {
        view ?: return
        val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
        valueAnimator.addUpdateListener { updateFadeOutFrame(view, it) }
        valueAnimator.duration = 264
        valueAnimator.interpolator = interpolator
        valueAnimator.startDelay = 2475
        valueAnimator.start()
    }

    private fun updateFadeOutFrame(view: View, it: ValueAnimator) {
        val value = it.animatedValue as Float
        view.alpha = value
    }

    private fun animateCoinFly(view: View?, startX: Float?, startY: Float?, delay: Long, onEnd: () -> Unit = { }) {
        view ?: return
        startX ?: return
        startY ?: return
        // Center of the view in its parent, including any translation already applied. dx and dy
        // are the offsets that move this center onto the start point.
        val endX = view.x + view.width / 2
        val endY = view.y + view.height / 2
        val dx = startX - endX
        val dy = startY - endY
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 330
        valueAnimator.interpolator = interpolator
        valueAnimator.run { addUpdateListener { updateFlyFrame(view, dx, dy, it) } }
        valueAnimator.startDelay = delay
        valueAnimator.start()
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                onEnd.invoke()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
    }

    private fun updateFlyFrame(view: View, dx: Float, dy: Float, it: ValueAnimator) {
        // At value 0 the view is opaque, at scale 0.9, with no offset. At value 1 it is
        // transparent, at scale 0.2, and shifted by the full dx and dy. Halfway through, alpha is
        // 0.5 and scale is 0.55.
        val value = it.animatedValue as Float
        view.alpha = 1f - value
        val scale = 0.9f - 0.7f * value
        view.scaleX = scale
        view.scaleY = scale
        view.translationX = dx * value
        view.translationY = dy * value
    }

    /**
     * Runs the registered callback on every dismissal, after the base class has handled the
     * dismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    /**
     * The callback is kept in a plain field rather than in the arguments bundle, so it has to be
     * set on each instance.
     */
    fun setOnDismissCallback(dismissCallback: (() -> Unit)?) {
        this.onDismissCallback = dismissCallback
    }

    private fun dismissDialogCallback() {
        dialog?.dismiss()
    }

    companion object {
        /**
         * x and y must be in the same coordinate space as the container children's x and y,
         * because animateCoinFly subtracts one from the other.
         */
        fun newInstance(x: Float, y: Float, points: Int): SignInSuccessDialog {
            val dialog = SignInSuccessDialog()
            val bundle = Bundle()
            bundle.putFloat("X", x)
            bundle.putFloat("Y", y)
            bundle.putInt("points", points)
            dialog.arguments = bundle
            return dialog
        }
    }

}
