/*
 * Shows a ticket reward button that layers a PAG text animation over a Lottie button animation.
 * showReceiveText loads the PAG composition, writes the formatted amount into its first text
 * layer, starts it and registers this view as its listener. The listener callbacks then drive the
 * Lottie: PAG start plays Lottie frames 0–89, and PAG end restarts the PAG. playRewardAnimation
 * plays Lottie frames 90–100 and runs the caller's callback at frame 100. updateState leaves that
 * state: it stops the PAG, shows the static ticket text and disables the view.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.exposure.widget.ExposureConstraintLayout
import org.libpag.PAGFile
import org.libpag.PAGFont
import org.libpag.PAGImageView
import org.libpag.PAGText
import tracking.GameReporter

class TalneLixGameContentButton : ExposureConstraintLayout, PAGImageView.PAGImageViewListener {

    private var ticketText: TextView? = null
    private var pagText: PAGImageView? = null
    private var lottieButton: LottieAnimationView? = null
    /**
     * Registered once per instance at construction; its family and style are copied onto the
     * replaced PAG text so the amount renders in this font.
     */
    private val font = PAGFont.RegisterFont("/system/fonts/DroidSansBoldBBK.ttf")

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * There is no primary constructor, so this block runs inside every secondary constructor after
     * its super call, and all three constructors inflate the layout.
     */
    init {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.mini_view_pay_no_worry_game_content_button, this)
        ticketText = findViewById(R.id.tv_get_ticket)
        pagText = findViewById(R.id.pag_text)
        lottieButton = findViewById(R.id.lav_button)
    }

    fun playTicketAnimation() {
        // Plays only frames 101–109, once, a segment after the ones used by playRewardAnimation
        // (90–100) and onAnimationStart (0–89).
        lottieButton?.setMinAndMaxFrame(101, 109)
        lottieButton?.setRepeatCount(0)
        lottieButton?.playAnimation()
    }

    fun showReceiveText(amount: Int) {
        pagText?.run {
            // A new PAGFile is loaded from assets on every call. Only text layer 0 is replaced,
            // and only if the file has at least one text layer; otherwise the composition's
            // built-in text plays.
            val pagFile = PAGFile.Load(context.assets, "receive_text.pag")
            if (pagFile.numTexts() > 0) {
                val textData: PAGText = pagFile.getTextData(0)
                // For example, amount 5 fills the string resource's placeholder with "5".
                textData.text = context.getString(R.string.mini_pay_no_worry_get_ticket, amount.toString())
                textData.fontFamily = font.fontFamily
                textData.fontStyle = font.fontStyle
                pagFile.replaceText(0, textData)
            }
            setComposition(pagFile)
            setRepeatCount(1)
            play()
            // From here on, onAnimationStart and onAnimationEnd below drive the Lottie and the
            // looping.
            addListener(this@TalneLixGameContentButton)
        }
        showGetTicketState()
    }

    fun resetProgress() {
        // Jumps the Lottie straight to its last frame without playing it.
        lottieButton?.setProgress(1f)
    }

    fun playRewardAnimation(pkgName: String?, amount: Int?, taskReward: () -> Unit) {
        lottieButton?.apply {
            setMinAndMaxFrame(90, 100)
            setRepeatCount(0)
            playAnimation()
            addAnimatorUpdateListener { animator ->
                // run the reward action once the last frame is reached
                if (frame == 100) {
                    taskReward.invoke()
                    // Removing the listeners right after the match keeps taskReward from firing
                    // again. This call clears every update listener on the Lottie, not just this
                    // one.
                    removeAllUpdateListeners()
                }
            }
        }
        // Reported as soon as the animation starts, not when it finishes. The amount is passed as
        // text.
        GameReporter.reportTicketCount(pkgName, amount.toString())
    }

    override fun onAnimationStart(pag: PAGImageView?) {
        // The repeat count is not set here, so the Lottie keeps whatever count was last applied.
        lottieButton?.setMinAndMaxFrame(0, 89)
        lottieButton?.playAnimation()
    }

    override fun onAnimationEnd(pag: PAGImageView?) {
        // Restarting on every end keeps the PAG text animating until updateState removes this
        // listener and pauses it.
        pag?.play()
    }

    override fun onAnimationCancel(pag: PAGImageView?) {

    }

    override fun onAnimationRepeat(pag: PAGImageView?) {

    }

    override fun onAnimationUpdate(pag: PAGImageView?) {

    }

    fun showGetTicketState() {
        visibility = VISIBLE
        pagText?.visibility = VISIBLE
        ticketText?.visibility = GONE
        isEnabled = true
    }

    /**
     * Removing the listener before pausing means no further onAnimationEnd callback restarts the
     * PAG. With showBox false, the whole view is hidden and the Lottie is reset to its end. With
     * showBox true, the view stays visible and plays the ticket segment.
     */
    fun updateState(showBox: Boolean = false) {
        if (showBox) {
            playTicketAnimation()
        } else {
            resetProgress()
        }
        visibility = if (showBox) {
            VISIBLE
        } else {
            GONE
        }
        pagText?.removeListener(this)
        pagText?.pause()
        pagText?.cacheAllFramesInMemory()
        pagText?.visibility = GONE
        ticketText?.visibility = VISIBLE
        isEnabled = false
    }
}
