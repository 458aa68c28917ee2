/*
 * Builds the top page header from an inflated layout: a search button on the header bar, a logo
 * image, a Lottie logo animation, a hint line with an alternate add-free image, and a red-envelope
 * entry made of an image, scrolling text and a clickable mask. Every constructor runs initView,
 * which binds the child views into nullable fields and wires their clicks. Each public method then
 * works on those fields through safe calls, so a view that was not found is skipped without error.
 * Callers set the state from outside: updateHint picks the hint style, showEnvelope, hideEnvelope
 * and the envelope animation methods toggle the envelope, and the logo methods load and play the
 * cycle or guide animation.
 */
package com.vivo.minigamecenter.top.widget

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.uikit.base.core.utils.TextViewUtils
import com.vivo.minigamecenter.core.net.utils.ConnectivityUtils
import com.vivo.minigamecenter.core.user.UserManager
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.vivo.minigamecenter.shared.utils.DensityUtils
import com.vivo.minigamecenter.shared.utils.DeviceUtils
import com.vivo.minigamecenter.shared.utils.image.ImageLoader
import com.vivo.minigamecenter.shared.utils.stat.report.DataReporter
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.top.TopFragment
import com.vivo.minigamecenter.top.utils.StatReporter
import com.vivo.minigamecenter.ui.accessibility.setTalkback
import com.vivo.minigamecenter.widgets.header.MiniHeaderView1

/**
 * top顶部头部
 */
internal class TopHeaderView : ConstraintLayout {
    /**
     * Bound in initView when the search button is added; while null, setOnHeaderViewClick and both
     * divider methods do nothing.
     */
    private var headerView: MiniHeaderView1? = null
    private var logoView: ImageView? = null
    private var logoAnimView: LottieAnimationView? = null
    private var hintView: MiniGameTextView? = null
    private var addFreeView: ImageView? = null
    /**
     * Set to null by releaseLogoAnim, after which showEnvelope, hideEnvelope and the envelope
     * animation methods skip the text.
     */
    private var envelopeText: MarqueeTextView? = null
    private var envelopeImage: ImageView? = null
    /**
     * Only the mask gets a click handler here, so the envelope entry is tapped through the mask.
     */
    private var envelopeMask: ImageView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView()
    }

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the layout's children directly to this view, so the
        // findViewById calls below find them.
        View.inflate(
            context,
            R.layout.mini_top_header_view,
            this
        )
        // Any exception from the binding steps is caught and dropped; fields assigned after the
        // failing step stay null and the methods below skip them.
        try {
            setTalkback(R.string.talkback_page_top_header)
            //搜索
            findViewById<MiniHeaderView1>(R.id.header)?.apply {
                val hintText = resources.getString(R.string.talkback_btn_search)
                // The string is passed along with the button; a tap opens search and reports the
                // click.
                addRightButton(
                    3873, hintText
                ) {
                    search()
                }
            }?.also { headerView = it }
            logoView = findViewById(R.id.iv_top_logo)
            logoAnimView = findViewById(R.id.lav_header_logo)
            envelopeImage = findViewById(R.id.iv_top_red_envelope)
            envelopeText = findViewById(R.id.tv_envelope)
            envelopeMask = findViewById<ImageView>(R.id.iv_red_envelope_mask)?.apply {
                // A tap reports an exposure and a click, both tagged with the user's open id, then
                // routes to the envelope page with TopFragment's envelope URL put into the launch
                // intent as "url".
                setOnClickListener {
                    val params = HashMap<String, String>()
                    params["open_id"] = UserManager.getOpenId()
                    DataReporter.reportExposure(
                        "001|008|02|113", 1,
                        params
                    )
                    DataReporter.reportClick(
                        "001|008|01|113", 2, params
                    )
                    VRouter.navigation(this@TopHeaderView.context, "/envelope") {
                        interceptor = {
                            it.putExtra("url", TopFragment.getEnvelopeUrl())
                        }
                    }
                }
            }
            hintView = findViewById(R.id.hint)
            addFreeView = findViewById(R.id.iv_add_free)
            // Font level 0 is applied to the logo here and to the animation view on each animation
            // load; the hint gets it only in updateHint's ad-privilege branch.
            logoView?.let { TextViewUtils.applyFontLevel(it, 0) }
            logoAnimView?.setTalkback(R.string.talkback_page_top_random_play)
            logoView?.setTalkback(R.string.talkback_btn_back2top)
            // On a pad the animation view's start margin grows by 20 pixels (a margin of 8 becomes
            // 28), it becomes a 60dp square, the logo image becomes 145 by 20dp with a 5dp start
            // margin, and the hint gets text size 12 and a 10dp start margin.
            val isPad = DeviceUtils.isPad(context as? Activity)
            if (isPad) {
                (logoAnimView?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    setMarginStart(marginStart + 20)
                }
                logoAnimView?.layoutParams?.run {
                    width = DensityUtils.dpToPx(context, 60f)
                    // Height copies the width just set, so the animation view stays square.
                    height = width
                }
                (logoView?.layoutParams as? ConstraintLayout.LayoutParams)?.run {
                    width = DensityUtils.dpToPx(context, 145f)
                    height = DensityUtils.dpToPx(context, 20f)
                    setMarginStart(DensityUtils.dpToPx(context, 5f))
                }
                hintView?.run {
                    setTextSize(12F)
                    (layoutParams as ConstraintLayout.LayoutParams).setMarginStart(
                        DensityUtils.dpToPx(this@TopHeaderView.context, 10f)
                    )
                }
            }
            // Loads the day or night cycle animation once the views are bound and the pad sizes
            // are applied.
            initLogoAnim()
        } catch (t: Exception) {
        }
    }

    /**
     * Replaces any earlier listener on the logo image; does nothing if the logo was not found.
     */
    fun setOnLogoClick(action: () -> Unit) {
        logoView?.setOnClickListener { action() }
    }

    fun setOnHeaderViewClick(action: () -> Unit) {
        headerView?.setOnTitleClickListener { action() }
    }

    /**
     * Chooses the night or day asset folder and animation file by TextViewUtils.isNightMode, sets
     * speed 1 with no repeats, and registers a click that reports the random-game event; unlike
     * playCycleAnim it does not end with a call that plays the view.
     */
    fun initLogoAnim() {
        logoAnimView?.let { TextViewUtils.applyFontLevel(it, 0) }
        if (TextViewUtils.isNightMode(context)) {
            logoAnimView?.imageAssetsFolder = "header_logo_cycle_night_images"
            logoAnimView?.setAnimation("header_logo_cycle_night_animation.json")
        } else {
            logoAnimView?.imageAssetsFolder = "header_logo_cycle_images"
            logoAnimView?.setAnimation("header_logo_cycle_animation.json")
        }
        logoAnimView?.let {
            it.speed = 1f
            it.repeatCount = 0
            it.setOnClickListener {
                StatReporter.report(context, "m_top_random_game", null, null)
            }
        }
    }

    fun pauseLogoAnim() {
        logoAnimView?.p()
    }

    fun releaseLogoAnim() {
        // Besides the call on the animation view, this drops the envelope text reference, so later
        // envelope calls no longer touch that view.
        logoAnimView?.i()
        envelopeText = null
    }

    private fun search() {
        // Navigation is skipped when context is null, but the click report below is sent either
        // way.
        context?.let {
            VRouter.navigation(it, "/search")
        }
        DataReporter.reportClick(
            "001|004|01|113",
            2, null
        )

    }

    fun showLogoAnim() {
        // The view is made visible before the call on it.
        logoAnimView?.visibility = VISIBLE
        logoAnimView?.s()
    }

    /**
     * Loads the same cycle assets and settings as initLogoAnim but leaves the click listener as it
     * is, then makes one more call on the view.
     */
    fun playCycleAnim() {
        logoAnimView?.let { TextViewUtils.applyFontLevel(it, 0) }
        if (TextViewUtils.isNightMode(context)) {
            logoAnimView?.imageAssetsFolder = "header_logo_cycle_night_images"
            logoAnimView?.setAnimation("header_logo_cycle_night_animation.json")
        } else {
            logoAnimView?.imageAssetsFolder = "header_logo_cycle_images"
            logoAnimView?.setAnimation("header_logo_cycle_animation.json")
        }
        logoAnimView?.let {
            it.speed = 1f
            it.repeatCount = 0
            it.q()
        }
    }

    /**
     * Gives callers the animation view itself, null if it was not found.
     */
    fun getHeaderLogoAnimView() = logoAnimView

    /**
     * Loads the guide assets for day or night instead of the cycle ones and makes the view visible
     * before playing.
     */
    fun playGuideAnim(onAnimationStart: () -> Unit, onAnimationEnd: () -> Unit) {
        logoAnimView?.let { TextViewUtils.applyFontLevel(it, 0) }
        if (TextViewUtils.isNightMode(context)) {
            logoAnimView?.imageAssetsFolder = "header_logo_guide_night_images"
            logoAnimView?.setAnimation("header_logo_guide_night_animation.json")
        } else {
            logoAnimView?.imageAssetsFolder = "header_logo_guide_images"
            logoAnimView?.setAnimation("header_logo_guide_animation.json")
        }
        logoAnimView?.let {
            it.speed = 1f
            it.repeatCount = 0
            it.visibility = VISIBLE
            it.q()
            // The listener forwards animation start and end to the callbacks; on end, the view
            // gets one more call after onAnimationEnd runs. Cancel and repeat are ignored.
            it.f(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    onAnimationStart.invoke()
                }

                override fun onAnimationEnd(animation: Animator) {
                    onAnimationEnd.invoke()
                    logoAnimView?.r()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
        }
    }

    /**
     * Location control with a live connection hides the hint as INVISIBLE, keeping its space, and
     * shows the add-free image. Otherwise the add-free image is GONE and the hint shows the
     * ad-privilege label with background and padding, or the slogan. For example, location control
     * while offline falls through to the isAdPrivilege check.
     */
    fun updateHint(isLocationControl: Boolean, isAdPrivilege: Boolean) {
        if (isLocationControl && ConnectivityUtils.isConnected(context)) {
            hintView?.visibility = INVISIBLE
            addFreeView?.visibility = VISIBLE
        } else {
            if (isAdPrivilege) {
                hintView?.let { TextViewUtils.applyFontLevel(it, 0) }
                hintView?.visibility = VISIBLE
                addFreeView?.visibility = GONE
                hintView?.text = context.getString(R.string.mini_top_mini_game_center_ad_privilege)
                hintView?.letterSpacing = 0.0F
                hintView?.setTextColor(ContextCompat.getColor(context, R.color.mini_top_mini_game_center_text_color))
                hintView?.background = ContextCompat.getDrawable(context, R.drawable.mini_top_mini_game_center_bg)
                // Horizontal padding uses base size 3 and vertical padding base size 1, each
                // rounded to whole pixels.
                hintView?.setPadding(
                    DensityUtils.roundPx(context.resources.getDimension(R.dimen.mini_widgets_base_size_3)),
                    DensityUtils.roundPx(context.resources.getDimension(R.dimen.mini_widgets_base_size_1)),
                    DensityUtils.roundPx(context.resources.getDimension(R.dimen.mini_widgets_base_size_3)),
                    DensityUtils.roundPx(context.resources.getDimension(R.dimen.mini_widgets_base_size_1))
                )
            } else {
                hintView?.visibility = VISIBLE
                addFreeView?.visibility = GONE
                // Letter spacing is set here and reset to 0 in the ad-privilege branch, since both
                // styles share the same view.
                hintView?.letterSpacing = 0.23F
                hintView?.setTextColor(ContextCompat.getColor(context, R.color.mini_common_item_label_text_color))
                hintView?.text = context.getString(R.string.mini_top_mini_game_center_slogan)
                // Clears the background and padding that the ad-privilege branch may have set
                // earlier.
                hintView?.background = null
                hintView?.setPadding(0, 0, 0, 0)
            }
        }
    }


    fun showEnvelope(time: String) {
        // The time argument goes to ImageLoader as the image to load into the envelope image,
        // together with the bundled envelope drawable.
        ImageLoader.load(
            context,
            envelopeImage,
            time,
            R.drawable.mini_top_red_envelope_image
        )
        // All three envelope parts are shown together; hideEnvelope removes them with GONE.
        envelopeImage?.visibility = VISIBLE
        envelopeText?.visibility = VISIBLE
        envelopeMask?.visibility = VISIBLE
    }

    fun hideEnvelope() {
        envelopeImage?.visibility = GONE
        envelopeText?.visibility = GONE
        envelopeMask?.visibility = GONE
    }

    /**
     * Sets the marquee speed, spacing and title, then starts the mouth animation on the envelope
     * image; stopEnvelopeAnim stops the scroll and clears that animation.
     */
    fun startEnvelopeAnim() {
        envelopeText?.apply {
            setSpeed(1)
            setSpacing(10)
            setText(this@TopHeaderView.resources.getText(R.string.mini_top_red_envelope_title))
        }
        context?.let {
            envelopeImage?.startAnimation(AnimationUtils.loadAnimation(it, R.anim.mini_top_mouthanim))
        }
    }

    fun stopEnvelopeAnim() {
        envelopeText?.stopScroll()
        envelopeImage?.clearAnimation()
    }

    /**
     * Both divider methods pass visibility on to the header bar and do nothing if it was not
     * found.
     */
    fun hideTitleDivider() {
        headerView?.setTitleDividerVisible(false)
    }

    fun showTitleDivider() {
        headerView?.setTitleDividerVisible(true)
    }
}
