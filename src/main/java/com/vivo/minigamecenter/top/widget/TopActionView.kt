/*
 * Builds the top-page header from a layout picked by device type and screen style, holding a
 * status bar spacer, a fading background, a header title, a Lottie logo and a rotating hot-word
 * search box. The constructor inflates the layout, and onFinishInflate then runs initViews, which
 * looks up and sizes the children and loads the cycle logo animation without playing it.
 * setHotWords turns recommend words into spannables for the search view and starts its rotation,
 * and loopRunning keeps startLoop and resetSearch in step. A search click opens the "/search"
 * route with the shown word and reports the click.
 */
package com.vivo.minigamecenter.top.widget

import accessibility.setDescriptionFromResource as setPageTitleFromResource
import android.animation.Animator
import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import callback.ActionCallback
import com.airbnb.lottie.LottieAnimationView
import com.torviria.core.utils.VStatusBarUtils
import com.vivo.minigamecenter.common.data.model.RecommendWord
import com.torviria.core.utils.VDeviceUtils as PadUtils
import com.vivo.minigamecenter.core.util.SpannableUtils
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.top.R.dimen as DimenRes
import com.vivo.minigamecenter.top.DrawableIds
import com.vivo.minigamecenter.top.R.layout as LayoutRes
import com.vivo.minigamecenter.top.ResourceIds
import com.vivo.minigamecenter.top.R.string as StringRes
import com.vivo.minigamecenter.widgets.header.MiniHeaderView1
import androidx.core.content.ContextCompat as ColorResolver
import top.report.TopStatReporter
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import ui.ViewUtils
import app.util5.DeviceUtils
import app.util5.DisplayHelper

class TopActionView : ConstraintLayout {

    /**
     * Inflating here attaches the children before onFinishInflate, so initViews can find them by
     * id.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), getLayoutRes(), this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(getContext(), getLayoutRes(), this)
    }

    private var statusBarView: View? = null
    private var backgroundView: View? = null
    private var headerView: MiniHeaderView1? = null
    var headerLogoAnimView: LottieAnimationView? = null
        private set
    private var searchView: TopSearchView? = null
    private var hotWords: List<RecommendWord>? = null
    /**
     * True while the search view is rotating words; startLoop sets it and resetSearch clears it.
     */
    private var loopRunning = false

    private fun initViews() {
        // An exception stops setup at that step, and fields assigned after it stay null; every
        // later use goes through safe calls.
        try {
            setPageTitleFromResource(this, StringRes.talkback_page_top_header)
            adjustStatusBarHeight()
            backgroundView = findViewById(ResourceIds.bg_view)
            // The background starts transparent, and setBackgroundAlpha raises it later.
            backgroundView?.alpha = 0f
            headerView = findViewById(ResourceIds.header)
            headerLogoAnimView = findViewById<LottieAnimationView>(ResourceIds.lav_header_logo)?.apply {
                setPageTitleFromResource(this, StringRes.talkback_page_top_random_play)
                (this.layoutParams as? ConstraintLayout.LayoutParams)?.let { params ->
                    if (PadUtils.isPad()) {
                        // On a pad, the first three screen-style branches give the logo a 28dp
                        // start margin and a square mini_size_40 size, and the last two leave its
                        // params unchanged.
                        DeviceUtils.selectByScreenStyle(
                            this.context,
                            {
                                params.marginStart = DisplayHelper.dipToPx(28f)
                                params.width = DisplayHelper.getPixelSizeById(DimenRes.mini_size_40)
                                params.height = params.width
                            },
                            {
                                params.marginStart = DisplayHelper.dipToPx(28f)
                                params.width = DisplayHelper.getPixelSizeById(DimenRes.mini_size_40)
                                params.height = params.width
                            },
                            {
                                params.marginStart = DisplayHelper.dipToPx(28f)
                                params.width = DisplayHelper.getPixelSizeById(DimenRes.mini_size_40)
                                params.height = params.width
                            },
                            { },
                            { }
                        )
                    }
                }
                setClickAnim()
            }
            searchView = findViewById<TopSearchView>(ResourceIds.top_search).apply {
                this.layoutParams?.let { params ->
                    if (DeviceUtils.isTablet) {
                        // On a tablet, the search box is mini_size_212 wide in the first screen
                        // style and mini_size_375 in the next two, and the last two keep the
                        // layout width.
                        DeviceUtils.selectByScreenStyle(
                            this.context,
                            { params.width = DisplayHelper.getPixelSizeById(DimenRes.mini_size_212) },
                            { params.width = DisplayHelper.getPixelSizeById(DimenRes.mini_size_375) },
                            { params.width = DisplayHelper.getPixelSizeById(DimenRes.mini_size_375) },
                            { },
                            { }
                        )
                    }
                }
            }.apply {
                setOnClickListener {
                    onSearchClick(it)
                }
            }
            // Loads the cycle assets only, so a later playCycleAnimation or showLogo can run them.
            setupCycleAnimation()
        } catch (_: Exception) {
        }
    }

    /**
     * Runs from the constructor, so it relies only on context. Tablets get mini_top_header_view_2
     * for the first four screen styles and mini_top_header_view for the fifth, and phones get the
     * _2 layout only in foldable fullscreen.
     */
    private fun getLayoutRes(): Int {
        return if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(
                context,
                { LayoutRes.mini_top_header_view_2 },
                { LayoutRes.mini_top_header_view_2 },
                { LayoutRes.mini_top_header_view_2 },
                { LayoutRes.mini_top_header_view_2 },
                { LayoutRes.mini_top_header_view }
            )
        } else {
            if (DeviceUtils.isFoldableFullscreenByContext(context)) {
                LayoutRes.mini_top_header_view_2
            } else {
                LayoutRes.mini_top_header_view
            }
        }
    }

    fun adjustStatusBarHeight() {
        statusBarView = findViewById(ResourceIds.status_bar)
        statusBarView?.let {
            val params = it.layoutParams
            // The spacer takes the system status bar height, and reassigning layoutParams makes
            // the new height take effect.
            params?.height = VStatusBarUtils.getStatusBarHeight(context)
            it.layoutParams = params
        }
    }

    /**
     * Cancels the logo animation and also stops the hot-word rotation, so rotation resumes only on
     * a later startLoop or setHotWords.
     */
    fun startLogoAnimation() {
        headerLogoAnimView?.cancelAnimation()
        resetSearch()
    }

    fun stopLogoAnimation() {
        headerLogoAnimView?.pauseAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the word rotation once the view leaves the window.
        resetSearch()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Clearing loopRunning lets the next startLoop restart rotation instead of returning early.
     */
    fun resetSearch() {
        loopRunning = false
        searchView?.loopEnabled = false
        searchView?.cancelLoop()
    }

    /**
     * Plays the guide logo once (repeatCount 0), with night or day assets chosen by the current
     * theme.
     */
    fun playGuideAnimation(onAnimationStart: ActionCallback<Unit>, onAnimationEnd: ActionCallback<Unit>) {
        headerLogoAnimView?.apply {
            ViewUtils.setVisibilityCompat(this, View.VISIBLE)
            if (ViewUtils.isNightMode(this@TopActionView.context)) {
                setImageAssetsFolder("header_logo_guide_night_images")
                setAnimation("header_logo_guide_night_animation.json")
            } else {
                setImageAssetsFolder("header_logo_guide_images")
                setAnimation("header_logo_guide_animation.json")
            }
            speed = 1f
            repeatCount = 0
            visibility = View.VISIBLE
            playAnimation()
            addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    onAnimationStart.invoke()
                }

                override fun onAnimationEnd(animator: Animator) {
                    onAnimationEnd.invoke()
                    // Removing every listener on end keeps a later play from firing these
                    // callbacks again.
                    headerLogoAnimView?.removeAllAnimatorListeners()
                }

                override fun onAnimationCancel(animator: Animator) {}

                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
    }

    /**
     * Loads the same cycle assets as setupCycleAnimation and also plays them once.
     */
    fun playCycleAnimation() {
        headerLogoAnimView?.apply {
            ViewUtils.setVisibilityCompat(this, View.VISIBLE)
            if (ViewUtils.isNightMode(this@TopActionView.context)) {
                setImageAssetsFolder("header_logo_cycle_night_images")
                setAnimation("header_logo_cycle_night_animation.json")
            } else {
                setImageAssetsFolder("header_logo_cycle_images")
                setAnimation("header_logo_cycle_animation.json")
            }
            speed = 1f
            repeatCount = 0
            playAnimation()
        }
    }

    fun setBackgroundAlpha(alpha: Float) {
        // In night mode the background stays fully transparent whatever alpha is passed, but the
        // search view still gets the alpha. For example, 0.6 by day sets the background to 0.6,
        // and by night it sets 0.
        if (ViewUtils.isNightMode(context)) {
            backgroundView?.setAlpha(0f)
        } else {
            backgroundView?.setAlpha(alpha)
        }
        searchView?.updateBackground(alpha)
    }

    fun setHotWords(words: List<RecommendWord>?) {
        // A null or empty list changes nothing, so the previous words and rotation stay in place.
        if (words.isNullOrEmpty()) return
        hotWords = words
        searchView?.setHotWords(
            words.map {
                // Words with hotFlag 1 are built with the search mark drawable, and a hot entry
                // with no text becomes an empty span. Any other flag gives plain text.
                if (it.hotFlag == 1) {
                    it.recommendWord?.let { word ->
                        SpannableUtils.buildIconSpannable(
                            word,
                            ColorResolver.getDrawable(
                                context,
                                DrawableIds.mini_widgets_search_mark
                            )
                        )
                    } ?: SpannableString("")
                } else {
                    SpannableString(it.recommendWord ?: "")
                }
            }
        )
        // If rotation is already running, startLoop returns at once, so new words replace the old
        // ones without restarting it.
        startLoop()
    }

    fun setOnHeaderViewClick(action: ActionCallback<Unit>) {
        headerView?.setOnTitleClickListener {
            action.invoke()
        }
    }

    fun setOnLogoClick(action: ActionCallback<Unit>) {
        headerLogoAnimView?.setOnClickListener {
            action.invoke()
        }
    }

    private fun onSearchClick(it: View) {
        // Takes the trimmed text the search box currently shows.
        val word = searchView?.getCurrentText()?.toString()?.trim()
        if (context != null) {
            VRouter.navigation(context, "/search") {
                interceptor = { intent ->
                    intent.putExtra("home_recommend_is_hot", hotWords?.find { it.recommendWord == word }?.hotFlag)
                    intent.putExtra("home_recommend_search_word", word)
                }
            }
        }
        // The click is reported even when navigation is skipped.
        TopStatReporter.reportHotSearchClick(word)
    }

    fun showLogo() {
        // Resumes from where stopLogoAnimation paused, rather than restarting.
        headerLogoAnimView?.setVisibility(View.VISIBLE)
        headerLogoAnimView?.resumeAnimation()
    }

    fun startLoop() {
        // Makes repeated calls harmless, so showNextHotWord is triggered once per run until
        // resetSearch.
        if (loopRunning) return
        loopRunning = true
        searchView?.loopEnabled = true
        searchView?.showNextHotWord()
    }

    fun setupCycleAnimation() {
        headerLogoAnimView?.apply {
            ViewUtils.setVisibilityCompat(this, View.VISIBLE)
            if (ViewUtils.isNightMode(this@TopActionView.context)) {
                setImageAssetsFolder("header_logo_cycle_night_images")
                setAnimation("header_logo_cycle_night_animation.json")
            } else {
                setImageAssetsFolder("header_logo_cycle_images")
                setAnimation("header_logo_cycle_animation.json")
            }
            speed = 1f
            repeatCount = 0
        }
    }
}
