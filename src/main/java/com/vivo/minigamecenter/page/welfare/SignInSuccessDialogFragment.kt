/*
 * Shows a full-screen sign-in reward dialog that plays two PAG animations, fades a points label in
 * and out, and then flies coin images toward a point supplied by the caller before it closes
 * itself. The factory stores the target point and the points in the arguments, and onCreate reads
 * them back. onViewCreated builds the views, adds up to five extra coin images based on the
 * points, and starts every animation. When the coin PAG ends, onAnimationEnd starts staggered fly
 * animations. The last of these flies the coin PAG itself, and its end dismisses the dialog, which
 * runs any callback registered through setDismissCallback.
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
import com.vivo.minigamecenter.core.utils.DisplayUtils
import org.libpag.PAGFile
import org.libpag.PAGImageView

class SignInSuccessDialogFragment : DialogFragment(), PAGImageView.PAGImageViewListener {

    /**
     * This is the target point of the coin flight. If it is null, animateViewToPosition returns
     * early, so the fly that dismisses the dialog never starts.
     */
    private var startX: Float? = null
    private var startY: Float? = null
    /**
     * Shown in the label; it also sets how many extra coin images are created.
     */
    private var points: Int = 0
    /**
     * Called from onDismiss once it has been set, so it fires whichever way the dialog is
     * dismissed.
     */
    private var dismissCallback: (() -> Unit)? = null

    private var container: FrameLayout? = null
    private var pointsView: TextView? = null

    private var coinPag: PAGImageView? = null
    private var ribbonPag: PAGImageView? = null

    companion object {
        /**
         * The argument keys used here must match the keys that onCreate reads.
         */
        fun newInstance(startX: Float, startY: Float, points: Int): SignInSuccessDialogFragment {
            return SignInSuccessDialogFragment().apply {
                val args = Bundle()
                args.putFloat("X", startX)
                args.putFloat("Y", startY)
                args.putInt("points", points)
                arguments = args
            }
        }
    }


    /**
     * This cubic-bezier ease-in-out curve is shared by the fade and fly animators.
     */
    private val interpolator = PathInterpolatorCompat.create(0.42F, 0F, 0.58F, 1F)

    private val iconSize = DisplayUtils.getDimensionPixelSize(R.dimen.mini_size_170)

    /**
     * Holds the extra coins in creation order; each coin's index sets its fly delay.
     */
    private val coinViews = mutableListOf<ImageView>()

    override fun onAnimationStart(view: PAGImageView?) {

    }

    /**
     * Extra coins start 132 ms apart, and the coin PAG flies after the last of them. With five
     * coins the delays are 0, 132, 264, 396 and 528 ms, and the PAG starts at 660 ms.
     */
    override fun onAnimationEnd(view: PAGImageView?) {
        view?.let {
            if (view?.id == R.id.coin_pag) {
                coinViews.forEachIndexed { index, child ->
                    animateViewToPosition(child, startX, startY, index * 132L)
                }
                animateViewToPosition(coinPag, startX, startY, coinViews.size * 132L) {
                    dialog?.dismiss()
                }
            }
        }
    }

    override fun onAnimationCancel(view: PAGImageView?) {

    }

    override fun onAnimationRepeat(view: PAGImageView?) {

    }

    override fun onAnimationUpdate(view: PAGImageView?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.mini_CustomCenterDialogStyle)
        // Back presses and outside touches cannot close the dialog, so it stays until a dismiss
        // call closes it.
        isCancelable = false
        // Bundle.getFloat returns 0 for a missing key, so these values are null only when there
        // are no arguments at all.
        startX = arguments?.getFloat("X")
        startY = arguments?.getFloat("Y")
        points = arguments?.getInt("points") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.mini_welfare_sign_in_success_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setDismissCallback(action: () -> Unit) {
        this.dismissCallback = action
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The callback runs after the framework's own dismiss handling.
        dismissCallback?.invoke()
    }

    override fun onResume() {
        // Stretches the window to match its parent in both directions before super.onResume runs.
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        coinPag = view.findViewById<PAGImageView>(R.id.coin_pag)?.apply {
            composition = PAGFile.Load(context.assets, "sign_in_success.pag")
            // The animation plays once, so onAnimationEnd is reached.
            setRepeatCount(1)
        }

        ribbonPag = view.findViewById<PAGImageView>(R.id.ribbon_pag)?.apply {
            composition = PAGFile.Load(context.assets, "sign_in_success_ribbons.pag")
            setRepeatCount(1)
        }

        pointsView = view.findViewById<TextView>(R.id.points)?.apply {
            text = "+${points}积分"
            // The label starts invisible; its fades are scheduled below.
            alpha = 0F
        }

        container = view.findViewById(R.id.container)

        // With points - 2 >= 0, this creates min(4, points - 2) + 1 coins. For example, 1 point
        // gives none, 3 points give two and 10 points give five.
        4.coerceAtMost(points - 2).takeIf { it >= 0 }?.let { count ->
            for (i in 0..count) {
                val img = ImageView(context).apply {
                    setImageResource(R.drawable.mini_icon_welfare_sign_in_success)
                    layoutParams = FrameLayout.LayoutParams(iconSize, iconSize).apply {
                        gravity = Gravity.CENTER
                    }
                    // The coin stays hidden until the first fly frame sets its scale to 0.9.
                    scaleX = 0F
                    scaleY = 0F
                }
                coinViews.add(img)
                // Index 0 puts each coin behind the container's existing children.
                container?.addView(img, 0)
            }
        }

        // Both fades start now, and their delays set the order. The label fades in from 528 to 792
        // ms and fades out from 2475 to 2739 ms.
        fadeInView(pointsView)
        fadeOutView(pointsView)

        coinPag?.play()
        ribbonPag?.play()

        // Only the coin PAG reports to this fragment, so the ribbon's end triggers nothing.
        coinPag?.addListener(this)
    }

    /**
     * 淡入效果
     */
    private fun fadeInView(view: View?) {
        view ?: return
        val fadeInAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener { updateFadeIn(view, it) }
            duration = 264L
            interpolator = this@SignInSuccessDialogFragment.interpolator
            startDelay = 528L
        }
        fadeInAnimator.start()
    }

    private fun updateFadeIn(view: View, animator: ValueAnimator) {
        view.alpha = animator.animatedValue as Float
    }

    /**
     * 淡出效果
     */
    private fun fadeOutView(view: View?) {
        view ?: return
        val fadeOutAnimator = ValueAnimator.ofFloat(1F, 0F).apply {
            addUpdateListener { updateFadeOut(view, it) }
            duration = 264L
            interpolator = this@SignInSuccessDialogFragment.interpolator
            startDelay = 2475L
        }
        fadeOutAnimator.start()
    }

    private fun updateFadeOut(view: View, animator: ValueAnimator) {
        view.alpha = animator.animatedValue as Float
    }

    private fun animateViewToPosition(
        view: View?,
        x: Float?,
        y: Float?,
        startDelay: Long,
        action: () -> Unit = {},
    ) {
        view ?: return
        x ?: return
        y ?: return
        // This is the view's centre in parent coordinates. width / 2 uses integer division before
        // the result is added to the float.
        val initX = view.x + view.width / 2
        val initY = view.y + view.height / 2

        // Applying translation as offset times the animated value moves the centre onto (x, y)
        // when the value reaches 1.
        val dx = x - initX
        val dy = y - initY
        val flyAnimator = ValueAnimator.ofFloat(0F, 1F).apply {
            duration = 330L
            interpolator = this@SignInSuccessDialogFragment.interpolator
            addUpdateListener { updateFlyFrame(view, dx, dy, it) }
        }
        flyAnimator.startDelay = startDelay
        flyAnimator.start()
        // The action runs when the 330 ms fly ends. Coins use the default action, which does
        // nothing.
        flyAnimator.addListener(CallbackAnimatorListener(action))
    }

    private fun updateFlyFrame(view: View, dx: Float, dy: Float, animator: ValueAnimator) {
        val animatedValue = animator.animatedValue as Float
        view.alpha = 1 - animatedValue
        // Scale falls linearly from 0.9 to 0.2 while alpha falls from 1 to 0. At a value of 0.5
        // this gives a scale of 0.55 and an alpha of 0.5.
        val scale = 0.9F - 0.7F * animatedValue
        view.scaleX = scale
        view.scaleY = scale

        view.translationX = dx * animatedValue
        view.translationY = dy * animatedValue
    }

    /**
     * Wraps a lambda as an AnimatorListener and invokes it only from onAnimationEnd.
     */
    private class CallbackAnimatorListener(private val callback: () -> Unit) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            callback.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
}
