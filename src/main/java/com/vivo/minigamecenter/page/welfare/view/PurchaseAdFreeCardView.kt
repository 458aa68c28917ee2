/*
 * Shows a welfare-page card that sells an ad-free pass. The card has two pictures with styled
 * captions, an account row, up to two price buttons and a policy panel. initViews runs once after
 * inflation: it finds the child views, sizes them for the device, font level and display size, and
 * sets up the navigation clicks. bindAdvertising, and refresh, which replays the last bean, fill
 * in the text and the login-dependent account row. It then calls bindProducts, which picks one of
 * four button layouts. The chosen option is recorded only in bigPayButton.isSelected, which the
 * bind, select and policy methods all read. A handler-driven sweep highlight repeats over the big
 * button while it stays selected, and it is stopped on detach.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.torviria.core.utils.VRoundedCornerDrawable
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.WindowModeUtils
import com.vivo.minigamecenter.core.util.adaptRadius
import com.vivo.minigamecenter.core.util.applySymbolToImage
import com.vivo.minigamecenter.core.util.createSymbolDrawable
import com.vivo.minigamecenter.core.util.getSize12
import com.vivo.minigamecenter.core.util.getSize14
import com.vivo.minigamecenter.core.util.getSize16
import com.vivo.minigamecenter.core.util.setClickAnim
import com.vivo.minigamecenter.core.util.setRoundRadius
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.page.welfare.bean.AdFreeCardAdvertisingBean
import com.vivo.minigamecenter.page.welfare.bean.AdFreeProductBean
import com.vivo.minigamecenter.page.welfare.expose.CheckBottomExposureConstraintLayout
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.widget.CustomAdPurchaseTextView

import account2.AccountManager2
import account2.LoginState
import adfree.AdFreeUrls
import app.font.util.FontLoader
import app.report.DataReportUtils
import androidx.core.content.ContextCompat
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.text.GradientSpan
import app.report.welfare.WelfareReport
import ui.text.applyTextSize
import app.util5.AccountMasker
import app.util5.DeviceUtils
import app.util5.DisplayHelper
import ui.ViewUtils

import java.math.BigDecimal

class PurchaseAdFreeCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckBottomExposureConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called on each pay-button click. isSingle is the clicked button's singleMonthPay flag, and
     * data is the last bean given to bindAdvertising, which is still null if nothing has been
     * bound yet.
     */
    interface Callback {
        fun onPurchaseSelected(view: PurchaseAdFreeCardView, data: AdFreeCardAdvertisingBean?, isSingle: Boolean)
    }

    companion object {
        /**
         * Pause before the next sweep once one finishes; the first sweep instead waits the 5000 ms
         * posted by scheduleSweep.
         */
        private const val SWEEP_DELAY_MS = 3000L
    }

    private var bgView: View? = null
    private var titleIcon: ImageView? = null
    private var titleText: MiniGameTextView? = null
    private var faqIcon: ImageView? = null
    private var titleTips: TextView? = null
    private var leftPic: ImageView? = null
    private var rightPic: ImageView? = null
    private var leftDesc: TextView? = null
    private var rightDesc: TextView? = null
    private var accountText: TextView? = null
    private var accountArrow: ImageView? = null
    /**
     * Holds the per-month product when both products exist. bindPerMonthButton draws its selected
     * look through colours and background only and never changes its isSelected flag.
     */
    private var smallPayButton: CustomAdPurchaseTextView? = null
    /**
     * Holds the continue-month product, or the per-month one when only that exists. Its isSelected
     * flag is the card's only record of the chosen option, and it gates the sweep.
     */
    private var bigPayButton: CustomAdPurchaseTextView? = null
    private var sweepView: View? = null
    private var policyView: FreeCardPolicyView? = null
    var callback: Callback? = null
    /**
     * Last bean bound; refresh rebinds it and notifySelection passes it to callback.
     */
    private var advertisingBean: AdFreeCardAdvertisingBean? = null
    /**
     * Span sizes are written in dp, multiplied by fontScale and divided by densityScale. For
     * example, 16 dp at fontScale 1.15 and densityScale 1 becomes 18.4 dp before pixel conversion.
     */
    private var fontScale: Float = 1f
    private var densityScale: Float = 1f
    private var sweepAnimator: ValueAnimator? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set when the delayed runnable first fires. From then on onAttach no longer schedules, so
     * later sweeps come only from onAnimationEnd reposts or from explicit scheduleSweep calls.
     */
    private var sweepTriggered = false
    private val sweepRunnable = Runnable {
        playSweepIfSelected()
    }

    init {
        // Inflates the layout's children straight into this view, so the findViewById calls in
        // initViews can resolve them.
        LayoutInflater.from(context).inflate(R.layout.mini_welfare_item_purchase_ad_free_card_view, this)
    }

    /**
     * Android calls onFinishInflate only when this view itself is inflated from XML, so a view
     * built in code never reaches initViews or the data provider setup.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Starts the sweep countdown only while no sweep has fired yet and the whole card fits inside
     * the visible area checked by isViewInScreen.
     */
    override fun onAttach() {
        super.onAttach()
        if (!sweepTriggered && isViewInScreen(this)) {
            scheduleSweep()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling calls onAnimationCancel and then onAnimationEnd, and onAnimationEnd reposts
        // the runnable. Removing callbacks afterwards clears that repost as well, which is why
        // this order is kept.
        sweepAnimator?.cancel()
        clearAnimation()
        handler.removeCallbacks(sweepRunnable)
    }

    fun initViews() {
        // Uses the fixed LEVEL_5 scale when isFontLevelSupported reports level 5; otherwise uses
        // the scale of the current font level.
        fontScale = if (MiniGameFontUtils.isFontLevelSupported(context, 5)) {
            MiniGameFontUtils.FontLevel.LEVEL_5
        } else {
            MiniGameFontUtils.getFontLevel(context)
        }.scale
        // The display-size scale only counts above LEVEL_3; below that, spans divide by 1 and keep
        // their size.
        val densityLevel = if (DensityUtils.isAboveLevel(DensityUtils.DensityLevel.LEVEL_3)) {
            DensityUtils.getDensityLevel().scale
        } else {
            1f
        }
        densityScale = densityLevel
        bgView = findViewById(R.id.view_bg)
        bgView?.let {
            it.setRoundRadius(ColorUtils.getColorFromResource(R.color.mini_welfare_card_module_bg),
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_18))
        }
        titleIcon = findViewById(R.id.iv_purchase_ad_free_card_title_icon)
        // Outside split screen, and on devices not matched by isNonExcludedFoldWidth, the standard
        // title string always replaces the layout text.
        titleText = findViewById<MiniGameTextView>(R.id.tv_purchase_ad_free_card_title)?.apply {
            if (DeviceUtils.isNonExcludedFoldWidth(context)) {
                if (WindowModeUtils.isSplitScreenMode(context)) {
                    // In split screen the layout text is only replaced for large font or display sizes
                    if (MiniGameFontUtils.isFontLevelSupported(
                            context,
                            6
                        ) || DensityUtils.isAboveLevel(DensityUtils.DensityLevel.LEVEL_3)
                    ) {
                        text = context.getString(R.string.mini_welfare_open_play_card_big_font)
                    }
                } else {
                    text = context.getString(R.string.mini_welfare_open_play_card)
                }
            } else {
                text = context.getString(R.string.mini_welfare_open_play_card)
            }
        }
        faqIcon = findViewById(R.id.iv_purchase_ad_free_card_faq)
        faqIcon?.let {
            it.applySymbolToImage(
                size = getSize12(),
                shape = 1060972,
                colorRes = R.color.mini_color_welfare_ad_free_icon_question,
                drawableRes = R.drawable.mini_icon_question,
                weight = 6,
                isFilled = true,
            )
        }
        // The arrow goes in the relative end slot, so it moves to the other side in right-to-left
        // layouts.
        titleTips = findViewById<TextView>(R.id.tv_purchase_ad_free_card_title_tips)?.apply {
            ViewUtils.setVisibility(this, View.VISIBLE)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                createSymbolDrawable(
                    size = getSize16(),
                    shape = 1062184,
                    colorRes = R.color.mini_color_welfare_ad_free_arrow_right,
                    drawableRes = R.drawable.mini_common_icon_arrow_right,
                    weight = 6,
                    isFilled = true,
                ),
                null
            )
            compoundDrawablePadding = DisplayHelper.getPixelSizeById(R.dimen.mini_size_5)
            includeFontPadding = false
            applyTextSize(this, 13f, 6)
        }
        leftPic = findViewById(R.id.iv_purchase_ad_free_card_left_pic)
        leftDesc = findViewById(R.id.tv_purchase_ad_free_card_left_desc)
        rightPic = findViewById(R.id.iv_purchase_ad_free_card_right_pic)
        rightDesc = findViewById(R.id.tv_purchase_ad_free_card_right_desc)
        accountText = findViewById<TextView>(R.id.tv_purchase_ad_free_card_account)?.apply {
            ViewUtils.setVisibility(this, View.VISIBLE)
            applyTextSize(this, 11f, 5)
        }
        accountArrow = findViewById<ImageView>(R.id.iv_purchase_ad_free_card_account)?.apply {
            ViewUtils.setVisibility(this, View.VISIBLE)
        }
        // Computed once here. The small button uses it as its start margin. The big button uses it
        // as its end margin and as goneStartMargin, which applies while the small button is GONE
        // so the big one keeps the same inset.
        val payBtnMargin = getPayBtnMargin()
        smallPayButton = findViewById<CustomAdPurchaseTextView>(R.id.small_pay_btn)?.apply {
            applyTextSize(this, 13f, 5)
            ViewUtils.setVisibility(this, View.VISIBLE)
            // These initial singleMonthPay flags are overwritten by whichever setupButtons method
            // bindProducts picks.
            singleMonthPay = true
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                setMarginStart(payBtnMargin)
            }
        }
        bigPayButton = findViewById<CustomAdPurchaseTextView>(R.id.big_pay_btn)?.apply {
            // The big button starts out selected, so the first setupButtonsForBoth highlights the
            // continue-month option and shows the monthly policy.
            isSelected = true
            ViewUtils.setVisibility(this, View.VISIBLE)
            singleMonthPay = false
            layoutParams = (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                goneStartMargin = payBtnMargin
                setMarginEnd(payBtnMargin)
            }
        }
        sweepView = findViewById(R.id.view_sweep)
        faqIcon?.setClickAnim()
        accountText?.setClickAnim()
        policyView = findViewById(R.id.free_card_policy)
        val leftPicParams = leftPic?.layoutParams as? ConstraintLayout.LayoutParams
        // On tablets selectByScreenStyle picks one of five start margins, each either 0 or 120 dp;
        // phones get no margin.
        leftPicParams?.setMarginStart(
            if (DeviceUtils.isTablet) {
                DeviceUtils.selectByScreenStyle(context, { 0 }, { DisplayHelper.dipToPxForContext(context, 120f) },
                    { DisplayHelper.dipToPxForContext(context, 120f) }, { 0 }, { 0 })
            } else {
                0
            }
        )
        // The aspect ratio depends on device type: tablets pick per screen style, foldables in
        // fullscreen use 280:127, and all other devices use 426:197.
        leftPicParams?.dimensionRatio = if (DeviceUtils.isTablet) {
            DeviceUtils.selectByScreenStyle(context, { "680:311" }, { "890:420" }, { "890:420" }, { "280:127" }, { "426:197" })
        } else if (DeviceUtils.isFoldableFullscreen(context as? Activity)) {
            "280:127"
        } else {
            "426:197"
        }
        // The layout params are assigned back so the margin and ratio changes trigger a new
        // layout.
        leftPic?.layoutParams = leftPicParams
        val rightPicParams = rightPic?.layoutParams as? ConstraintLayout.LayoutParams
        rightPicParams?.setMarginEnd(
            if (DeviceUtils.isTablet) {
                DeviceUtils.selectByScreenStyle(context, { 0 }, { DisplayHelper.dipToPxForContext(context, 120f) },
                    { DisplayHelper.dipToPxForContext(context, 120f) }, { 0 }, { 0 })
            } else {
                0
            }
        )
        rightPic?.layoutParams = rightPicParams
        // The high-level tips string is used only when level 5 is supported and the device is
        // neither a fullscreen tablet nor a fullscreen foldable.
        titleTips?.text =
            if (MiniGameFontUtils.isFontLevelSupported(context, 5)) {
                if (DeviceUtils.isTabletFullscreenByContext(context)) {
                    context.getString(R.string.mini_purchase_ad_free_card_title_tips)
                } else if (DeviceUtils.isFoldableFullscreenByContext(context)) {
                    context.getString(R.string.mini_purchase_ad_free_card_title_tips)
                } else {
                    context.getString(R.string.mini_purchase_ad_free_card_title_tips_high_level)
                }
            } else {
                context.getString(R.string.mini_purchase_ad_free_card_title_tips)
            }
        // The title and the FAQ icon open the same FAQ web page with font scaling enabled, and
        // both report the title text.
        titleText?.setOnClickListener {
            VRouter.navigation(context, "/webview") {
                interceptor = { intent ->
                    intent.putExtra("url", AdFreeUrls.faqUrl)
                    intent.putExtra("enableFontMultiple", true)
                }
            }
            WelfareReport.reportContentShow(titleText?.text?.toString())
        }
        faqIcon?.setOnClickListener {
            VRouter.navigation(context, "/webview") {
                interceptor = { intent ->
                    intent.putExtra("url", AdFreeUrls.faqUrl)
                    intent.putExtra("enableFontMultiple", true)
                }
            }
            WelfareReport.reportContentShow(titleText?.text?.toString())
        }
        titleTips?.setOnClickListener {
            // When moreGameUrl is null the whole chain yields null and the page receives a null
            // url extra. Otherwise hidetitle, sink and ignoreDark are each appended with the value
            // 1.
            val url = AdFreeUrls.moreGameUrl?.let { Uri.parse(it) }
                ?.buildUpon()
                ?.appendQueryParameter("hidetitle", "1")
                ?.appendQueryParameter("sink", "1")
                ?.appendQueryParameter("ignoreDark", "1")
            VRouter.navigation(context, "/h5/noNight") {
                interceptor = { intent ->
                    intent.putExtra("url", url?.build()?.toString())
                    intent.putExtra("enableFontMultiple", true)
                }
            }
            WelfareReport.reportContentShow(titleTips?.text?.toString())
        }
        // Registers the placeholder data provider with the base layout as the last setup step.
        initDataProvider()
    }

    /**
     * Returns null when the layout has no policy view; otherwise returns the policy view's own
     * answer.
     */
    fun isSingleMonthList(): Boolean? {
        val policyView = policyView
        return policyView?.isSingleMonthPurchaseReminderNeeded()
    }

    fun checkMonthlySubscription() {
        policyView?.setMonthlySubscriptionChecked(true)
    }

    fun checkSingleMonthPurchase() {
        val policyView = policyView ?: return
        policyView.setSingleMonthPurchaseChecked(true)
    }

    /**
     * Does nothing until bindAdvertising has run once. After that it replays the stored bean,
     * which re-reads login state and restyles the buttons from the current selection.
     */
    fun refresh() {
        advertisingBean?.let { bindAdvertising(it) }
    }

    fun bindAdvertising(adFreeCardAdvertisingEntity: AdFreeCardAdvertisingBean) {
        advertisingBean = adFreeCardAdvertisingEntity
        val radius = DisplayHelper.getPixelSizeById(R.dimen.mini_size_12)
        leftPic?.let {
            // Both pictures come from bundled drawables, not from the bean; only the right one
            // also sets disk cache, placeholder and error images.
            Glide.with(context).load(R.drawable.mini_purchase_ad_free_card_left_pic).into(it)
        }
        rightPic?.let {
            Glide.with(context).load(R.drawable.mini_purchase_ad_free_card_right_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(R.drawable.mini_purchase_ad_free_card_right_pic)
                .error(R.drawable.mini_purchase_ad_free_card_right_pic)
                .into(it)
        }
        leftDesc?.let {
            val drawable = VRoundedCornerDrawable(
                adaptRadius(radius.toFloat(), context),
                ColorUtils.getColorFromResource(R.color.mini_welfare_purchase_ad_free_card_bg)
            )
            drawable.setCorner(false, false, true, true)
            it.background = drawable
        }
        rightDesc?.let {
            val drawable = VRoundedCornerDrawable(
                adaptRadius(radius.toFloat(), context),
                ColorUtils.getColorFromResource(R.color.mini_welfare_purchase_ad_free_card_bg)
            )
            drawable.setCorner(false, false, true, true)
            it.background = drawable
        }
        val leftDescSpannable = SpannableString(
            context.getString(
                R.string.mini_purchase_ad_free_card_left_desc,
                adFreeCardAdvertisingEntity.motivationVideoNum
            )
        )
        // The span ranges assume the formatted text opens with the count. For example,
        // motivationVideoNum 30 gives numLength 2, so indices 0–3 get the heavier face at 16 dp
        // and indices 3–8 get 11 dp. The text must be at least numLength+6 characters long, or
        // setSpan throws.
        val numLength = adFreeCardAdvertisingEntity.motivationVideoNum.toString().length
        // TypefaceSpan(Typeface) exists only from API 28, so older versions keep the view's font
        // and get only the size and colour spans.
        if (Build.VERSION.SDK_INT >= 28) {
            leftDescSpannable.setSpan(
                FontLoader.resolveTypeface(85, 0)?.let { TypefaceSpan(it) },
                0,
                numLength + 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            leftDescSpannable.setSpan(
                FontLoader.resolveTypeface(65, 0)?.let { TypefaceSpan(it) },
                numLength + 1,
                numLength + 6,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        leftDescSpannable.setSpan(AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, fontScale * 16f / densityScale)), 0, numLength + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        leftDescSpannable.setSpan(AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, fontScale * 11f / densityScale)), numLength + 1, numLength + 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        // The gradient covers only the first character, and both of its colours are the same
        // resource.
        leftDescSpannable.setSpan(
            GradientSpan(
                ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color),
                ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color),
                48
            ),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        leftDesc?.text = leftDescSpannable
        // Unlike the left caption, the right caption uses fixed ranges: indices 0–3 take the large
        // heavy style and 3–8 the small light one.
        val rightDescSpannable = SpannableString(context.getString(R.string.mini_purchase_ad_free_card_right_desc))
        if (Build.VERSION.SDK_INT >= 28) {
            rightDescSpannable.setSpan(
                FontLoader.resolveTypeface(85, 0)?.let { TypefaceSpan(it) },
                0,
                3,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            rightDescSpannable.setSpan(
                FontLoader.resolveTypeface(65, 0)?.let { TypefaceSpan(it) },
                3,
                8,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        rightDescSpannable.setSpan(AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, fontScale * 16f / densityScale)), 0, 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        rightDescSpannable.setSpan(AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, fontScale * 11f / densityScale)), 3, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        rightDescSpannable.setSpan(
            GradientSpan(
                ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color),
                ColorUtils.getColorFromResource(R.color.mini_widgets_secondary_color),
                48
            ),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        rightDesc?.text = rightDescSpannable
        if (LoginState.isLoggedIn()) {
            // Prefers the masked phone number, then the nickname; when neither exists, the account
            // line is hidden. getUserInfo is read again for each check.
            if (!TextUtils.isEmpty(LoginState.getUserInfo()?.phoneNumb)) {
                accountText?.visibility = View.VISIBLE
                accountText?.text = context.getString(R.string.mini_purchase_ad_free_card_account, AccountMasker.maskAccount(LoginState.getUserInfo()?.phoneNumb!!))
            } else if (!TextUtils.isEmpty(LoginState.getUserInfo()?.nickName)) {
                accountText?.visibility = View.VISIBLE
                accountText?.text = context.getString(R.string.mini_purchase_ad_free_card_account, LoginState.getUserInfo()?.nickName)
            } else {
                accountText?.visibility = View.GONE
            }
            // A logged-in user sees the switch icon turned 90 degrees; a logged-out user sees an
            // unrotated right arrow.
            accountArrow?.rotation = 90f
            accountArrow?.setImageDrawable(createSymbolDrawable(
                size = getSize14(),
                shape = 1060882,
                colorRes = R.color.mini_color_welfare_switch,
                drawableRes = R.drawable.mini_icon_switch,
                weight = 5,
                isFilled = true,
            ))
            DataReportUtils.reportSingleDelay("00199|113", null)
        } else {
            // The logged-out branch sets only the text, so visibility stays whatever initViews or
            // an earlier logged-in bind left, which may be GONE.
            accountText?.text = context.getString(R.string.mini_purchase_ad_free_card_account_not_login)
            accountArrow?.rotation = 0f
            accountArrow?.setImageDrawable(createSymbolDrawable(
                size = getSize14(),
                shape = 1062184,
                colorRes = R.color.mini_color_welfare_switch,
                drawableRes = R.drawable.mini_common_icon_arrow_right,
                weight = 5,
                isFilled = true,
            ))
            DataReportUtils.reportSingleDelay("00201|113", null)
        }
        // The listeners are reassigned on every bind; the text and the arrow share one handler.
        accountText?.setOnClickListener { handleAccountClick() }
        accountArrow?.setOnClickListener { handleAccountClick() }
        bindProducts(adFreeCardAdvertisingEntity)
        DataReportUtils.reportSingleImmediate("00189|113", null)
        DataReportUtils.reportSingleDelay("00205|113", null)
        DataReportUtils.reportSingleDelay("00203|113", null)
    }

    /**
     * Branches on login state at entry. Logged in: asks AccountManager2 to log in again, but only
     * when an Activity can be found from the context. Logged out: disables the manager and syncs.
     */
    fun handleAccountClick() {
        if (LoginState.isLoggedIn()) {
            val activity = ActivityUtils2.getActivity(context)
            if (activity != null) {
                AccountManager2.getInstance()?.login(activity)
                DataReportUtils.reportSingleImmediate("00200|113", null)
            }
        } else {
            AccountManager2.getInstance()?.setEnabled(false)?.sync(context, true)
            DataReportUtils.reportSingleImmediate("00202|113", null)
        }
        // Login state is read again here, after the calls above, so the reported label follows the
        // state at this moment and not at entry.
        if (LoginState.isLoggedIn()) {
            WelfareReport.reportContentShow("开通账号")
        } else {
            WelfareReport.reportContentShow(context.getString(R.string.mini_purchase_ad_free_card_account_not_login))
        }
    }

    fun bindProducts(bean: AdFreeCardAdvertisingBean) {
        var continueMonthEntity: AdFreeProductBean? = null
        var perMonthEntity: AdFreeProductBean? = null
        // Only type 1, per-month, and type 2, continue-month, are kept; other types are ignored.
        // When a type appears more than once, the last one in the list wins.
        val products = bean.adFreeCardProducts
        if (products != null) {
            for (product in products) {
                when (product.type) {
                    1 -> perMonthEntity = product
                    2 -> continueMonthEntity = product
                }
            }
        }
        when {
            perMonthEntity == null && continueMonthEntity == null -> setupButtonsForNone()
            perMonthEntity == null && continueMonthEntity != null -> setupButtonsForContinueMonthOnly(continueMonthEntity)
            // This branch is reached only when perMonthEntity is non-null, since the first branch
            // already took the both-null case.
            continueMonthEntity == null -> setupButtonsForPerMonthOnly(perMonthEntity)
            else -> setupButtonsForBoth(perMonthEntity, continueMonthEntity)
        }
    }

    /**
     * With no products, both buttons are hidden by binding null, their click listeners are cleared
     * and the policy panel is removed from layout.
     */
    fun setupButtonsForNone() {
        smallPayButton?.singleMonthPay = false
        bigPayButton?.singleMonthPay = false
        bindPerMonthButtonSafely(null, false)
        bindContinueMonthButtonSafely(null, false)
        smallPayButton?.setOnClickListener(null)
        bigPayButton?.setOnClickListener(null)
        policyView?.visibility = View.GONE
    }

    /**
     * With only a continue-month product, the small button is hidden and the big one shows the
     * product as selected. A click re-selects it and reports isSingle false.
     */
    private fun setupButtonsForContinueMonthOnly(bean: AdFreeProductBean?) {
        smallPayButton?.singleMonthPay = false
        bigPayButton?.singleMonthPay = false
        bindPerMonthButtonSafely(null, false)
        bindContinueMonthButtonSafely(bean, true)
        smallPayButton?.setOnClickListener(null)
        bigPayButton?.let { button ->
            setButtonClickListener(button) { view -> selectBigButton(view, null, bean) }
        }
        policyView?.visibility = View.VISIBLE
        showMonthlyPolicy()
    }

    private fun setupButtonsForPerMonthOnly(bean: AdFreeProductBean?) {
        smallPayButton?.singleMonthPay = false
        bigPayButton?.singleMonthPay = true
        // The per-month product is bound to the big button through the continue-month binder. The
        // button is flagged with singleMonthPay = true, which notifySelection reads back.
        bindPerMonthButtonSafely(null, false)
        bindContinueMonthButtonSafely(bean, true)
        smallPayButton?.setOnClickListener(null)
        bigPayButton?.let { button ->
            setButtonClickListener(button) { view -> selectBigButton(view, null, bean) }
        }
        policyView?.visibility = View.VISIBLE
        showSingleMonthPolicy()
    }

    /**
     * Keeps the selection across rebinds. bigSelected is read before binding, and the binders
     * restyle both buttons to match it, so a refresh after the user picked the small button keeps
     * the small button highlighted.
     */
    fun setupButtonsForBoth(perMonthEntity: AdFreeProductBean?, continueMonthEntity: AdFreeProductBean?) {
        smallPayButton?.singleMonthPay = true
        bigPayButton?.singleMonthPay = false
        val bigSelected = bigPayButton?.isSelected == true
        bindPerMonthButtonSafely(perMonthEntity, !bigSelected)
        bindContinueMonthButtonSafely(continueMonthEntity, bigSelected)
        smallPayButton?.let { button ->
            setButtonClickListener(button) { view -> selectSmallButton(view, perMonthEntity, continueMonthEntity) }
        }
        bigPayButton?.let { button ->
            setButtonClickListener(button) { view -> selectBigButton(view, perMonthEntity, continueMonthEntity) }
        }
        policyView?.visibility = View.VISIBLE
        if (bigSelected) {
            showMonthlyPolicy()
        } else {
            showSingleMonthPolicy()
        }
    }

    private fun showSingleMonthPolicy() {
        policyView?.showSingleMonthPurchase()
    }

    /**
     * Marks the big button selected and the small one unselected. Both texts are rebuilt because
     * their colours depend on the selected state.
     */
    fun selectBigButton(view: CustomAdPurchaseTextView, smallEntity: AdFreeProductBean?, bigEntity: AdFreeProductBean?) {
        bindPerMonthButtonSafely(smallEntity, false)
        bindContinueMonthButtonSafely(bigEntity, true)
        notifySelection(view)
    }

    fun selectSmallButton(view: CustomAdPurchaseTextView, smallEntity: AdFreeProductBean?, bigEntity: AdFreeProductBean?) {
        bindPerMonthButtonSafely(smallEntity, true)
        bindContinueMonthButtonSafely(bigEntity, false)
        notifySelection(view)
    }

    /**
     * The clicked button's singleMonthPay flag decides which policy is shown and which isSingle
     * value the callback receives. When both products exist, only the small button carries true.
     */
    fun notifySelection(view: CustomAdPurchaseTextView) {
        val isSingle = view.singleMonthPay
        if (isSingle) {
            showSingleMonthPolicy()
        } else {
            showMonthlyPolicy()
        }
        callback?.onPurchaseSelected(this, advertisingBean, isSingle)
        WelfareReport.reportContentShow(view.text.toString())
    }

    /**
     * Any Exception thrown while binding is dropped, so the button keeps whatever visibility, text
     * or background was already set before the throw.
     */
    fun bindPerMonthButtonSafely(bean: AdFreeProductBean?, selected: Boolean) {
        try {
            bindPerMonthButton(bean, selected)
        } catch (_: Exception) {
        }
    }

    fun bindContinueMonthButtonSafely(bean: AdFreeProductBean?, selected: Boolean) {
        try {
            bindContinueMonthButton(bean, selected)
        } catch (_: Exception) {
        }
    }

    /**
     * A null button leaves the call with no effect, and a null bean hides the button. selected
     * only switches the text colour and background and does not touch isSelected.
     */
    fun bindPerMonthButton(bean: AdFreeProductBean?, selected: Boolean) {
        val button = smallPayButton ?: return
        if (bean == null) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        bindPerMonthText(bean)
        button.setTextColor(
            if (selected) {
                ColorUtils.getColorFromResource(R.color.mini_common_black)
            } else {
                ColorUtils.getColorFromResource(R.color.mini_purchase_ad_free_card_btn_color_unselected)
            }
        )
        button.background = ContextCompat.getDrawable(
            context,
            if (selected) {
                R.drawable.mini_bg_purchase_ad_free_button_selected
            } else {
                R.drawable.mini_bg_purchase_ad_free_button_unselected
            }
        )
    }

    fun bindContinueMonthButton(bean: AdFreeProductBean?, selected: Boolean) {
        val button = bigPayButton ?: return
        if (bean == null) {
            button.visibility = View.GONE
            return
        }
        button.visibility = View.VISIBLE
        button.isSelected = selected
        // The price is stored in hundredths and divided exactly. For example, 1990 becomes "19.9",
        // 2000 becomes "20", and a missing price becomes "0".
        val price = BigDecimal.valueOf((bean.price ?: 0).toLong()).divide(BigDecimal(100)).toString()
        // A null or empty buttonDesc falls back to the built-in default suffix.
        val buttonDesc = if (bean.buttonDesc == null || bean.buttonDesc!!.length <= 0) "连续包月" else bean.buttonDesc
        val title = context.getString(R.string.mini_purchase_ad_free_card_continue_month, price) + buttonDesc
        val spannableStringBuilder = SpannableStringBuilder(title)
        // The first price.length characters are sized 15 dp and the rest 12 dp, both scaled by
        // fontScale/densityScale. This assumes the formatted string starts with the price.
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, (fontScale * 15f) / densityScale)),
            0,
            price.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, (fontScale * 12f) / densityScale)),
            price.length,
            title.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (Build.VERSION.SDK_INT >= 28) {
            spannableStringBuilder.setSpan(
                FontLoader.getTypefaceByWeight(600)?.let { TypefaceSpan(it) },
                0,
                price.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        val color1 = if (selected) {
            ColorUtils.getColorFromResource(R.color.mini_purchase_ad_free_card_btn_color1_selected)
        } else {
            ColorUtils.getColorFromResource(R.color.mini_purchase_ad_free_card_btn_color_unselected)
        }
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(color1),
            0,
            title.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val buttonBottomLabel = bean.buttonBottomLabel
        // An optional second line: the range starting at title.length covers the newline plus the
        // label. It is sized 9 dp divided by densityScale, with no fontScale.
        if (buttonBottomLabel != null && buttonBottomLabel.length > 0) {
            spannableStringBuilder.append("\n").append(buttonBottomLabel)
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, 9f / densityScale)),
                title.length,
                title.length + 1 + buttonBottomLabel.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            if (Build.VERSION.SDK_INT >= 28) {
                spannableStringBuilder.setSpan(
                    FontLoader.getTypefaceByWeight(400)?.let { TypefaceSpan(it) },
                    title.length,
                    title.length + 1 + buttonBottomLabel.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            val color2 = if (selected) {
                ColorUtils.getColorFromResource(R.color.mini_purchase_ad_free_card_btn_color2_selected)
            } else {
                ColorUtils.getColorFromResource(R.color.mini_purchase_ad_free_card_btn_color_unselected)
            }
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(color2),
                title.length,
                title.length + 1 + buttonBottomLabel.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        button.text = spannableStringBuilder
        button.background = ContextCompat.getDrawable(
            context,
            if (selected) {
                R.drawable.mini_bg_purchase_ad_free_button_selected
            } else {
                R.drawable.mini_bg_purchase_ad_free_button_unselected
            }
        )
    }

    fun bindPerMonthText(bean: AdFreeProductBean?) {
        if (bean == null) return
        val smallPayBtn = smallPayButton ?: return
        // Same conversion as the continue-month price: 990 becomes "9.9".
        val price = BigDecimal.valueOf((bean.price ?: 0).toLong()).divide(BigDecimal(100)).toString()
        val title = context.getString(
            R.string.mini_purchase_ad_free_card_per_month,
            price
        ) + if (bean.buttonDesc == null || bean.buttonDesc!!.length <= 0) "/月" else bean.buttonDesc
        val spannableStringBuilder = SpannableStringBuilder(title)
        // The whole title is one size, 12 dp times fontScale. Unlike the big button it is not
        // divided by densityScale.
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, fontScale * 12f)),
            0,
            title.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        if (Build.VERSION.SDK_INT >= 28) {
            spannableStringBuilder.setSpan(
                FontLoader.resolveTypeface(65, 0)?.let { TypefaceSpan(it) },
                0,
                title.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        val buttonBottomLabel = bean.buttonBottomLabel
        if (buttonBottomLabel != null && buttonBottomLabel.length > 0) {
            spannableStringBuilder.append("\n").append(buttonBottomLabel)
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(
                    DisplayHelper.dipToPxForContext(
                        context,
                        if (DeviceUtils.isTabletFullscreen(context as? Activity)) {
                            // Fullscreen tablets scale the 6 dp label by the current font level;
                            // all other devices use a flat 6 dp.
                            6.0f * MiniGameFontUtils.getFontLevel(context).scale
                        } else {
                            6.0f
                        }
                    )
                ),
                title.length,
                title.length + 1 + buttonBottomLabel.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            if (Build.VERSION.SDK_INT >= 28) {
                spannableStringBuilder.setSpan(
                    FontLoader.resolveTypeface(55, 0)?.let { TypefaceSpan(it) },
                    title.length,
                    title.length + 1 + buttonBottomLabel.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        smallPayBtn.text = spannableStringBuilder
    }

    private fun showMonthlyPolicy() {
        policyView?.showMonthlySubscription()
    }

    fun stopSweepAnimation() {
        sweepAnimator?.cancel()
        handler.removeCallbacks(sweepRunnable)
    }

    /**
     * Removing the pending runnable first keeps at most one sweep queued, however many times this
     * is called.
     */
    fun scheduleSweep() {
        handler.removeCallbacks(sweepRunnable)
        handler.postDelayed(sweepRunnable, 5000L)
    }

    /**
     * Marks the first sweep as done even when nothing plays. If the big button is not selected, no
     * animation starts and nothing is reposted, so sweeping stops until scheduleSweep is called
     * again.
     */
    fun playSweepIfSelected() {
        sweepTriggered = true
        if (bigPayButton?.isSelected == true) {
            playSweepAnimation(sweepView, bigPayButton)
        }
    }

    fun playSweepAnimation(sweepView: View?, btnView: View?) {
        if (sweepView == null || btnView == null) return
        sweepView.alpha = 0.8f
        // The bar starts 51 dp left of the button and ends 51 dp past its right edge. For example,
        // at density 3 and width 300 px it runs from -153 px to 453 px.
        val startX = -DisplayHelper.dipToPxForContext(context, 51f)
        val endX = btnView.width + DisplayHelper.dipToPxForContext(context, 51f)
        sweepView.translationX = startX.toFloat()
        sweepView.visibility = View.VISIBLE
        sweepAnimator = ValueAnimator.ofFloat(0f, 0.5f, 1f).apply {
            duration = 957
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                // Translation is linear in value; at value 0.5 the example above sits at 150 px.
                // Alpha ends at 0.6, and value 0.75 gives 0.75.
                sweepView.translationX = (startX + (endX - startX) * value).toFloat()
                // Alpha rises from 0.8 to 0.9 in the first half, then falls to 0.6
                sweepView.alpha = if (value <= 0.5f) {
                    (0.8f + (value / 0.5f) * 0.1f)
                } else {
                    (0.9f - (value - 0.5f) / 0.5f * 0.3f)
                }
            }
            start()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}

                override fun onAnimationEnd(animator: Animator) {
                    // A normal end hides the bar and queues the next sweep 3000 ms later;
                    // playSweepIfSelected checks the selection again before it replays.
                    this@PurchaseAdFreeCardView.sweepView?.visibility = View.GONE
                    handler.postDelayed(sweepRunnable, SWEEP_DELAY_MS)
                }

                override fun onAnimationCancel(animator: Animator) {
                    // A cancel hides the bar here, and Android then still calls onAnimationEnd,
                    // which reposts the runnable.
                    this@PurchaseAdFreeCardView.sweepView?.visibility = View.GONE
                }

                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
    }

    fun isMonthlySubscriptionUnchecked(): Boolean? {
        return policyView?.isMonthlySubscriptionUnchecked()
    }

    /**
     * Foldables matched by isNonExcludedFoldWidth get the base size 80 dimension unless in
     * multi-window mode. Tablets pick from five per-style values. Every other device gets 0.
     */
    private fun getPayBtnMargin(): Int {
        var margin = 0
        if (DeviceUtils.isNonExcludedFoldWidth(context)) {
            val activity = ActivityUtils2.getActivity(context)
            if (!WindowModeUtils.isMultiWindowMode(activity)) {
                margin = context.resources.getDimension(R.dimen.mini_widgets_base_size_80).toInt()
            }
        } else if (DeviceUtils.isTablet) {
            margin = DeviceUtils.selectByScreenStyle<Int>(
                context,
                { DisplayHelper.dipToPxForContext(context, 113f) },
                { DisplayHelper.dipToPxForContext(context, 204f) },
                { context.resources.getDimension(R.dimen.mini_widgets_base_size_80).toInt() },
                { context.resources.getDimension(R.dimen.mini_widgets_base_size_80).toInt() },
                { 0 })
        }
        return margin
    }

    /**
     * Visible means the top edge in window coordinates is not negative and the bottom edge is at
     * or above appScreenHeight minus appBottom. For example, top 1200 and height 400 pass with
     * 2400 and 200, since 1600 ≤ 2200.
     */
    fun isViewInScreen(view: View?): Boolean {
        if (view == null) return false
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val top = location[1]
        if (top < 0) return false
        return top + view.height <= appScreenHeight - appBottom
    }

    fun initDataProvider() {
        setDataProvider(PurchaseAdFreeCardDataProvider())
    }

    /**
     * The lambda runs only when the clicked view is a CustomAdPurchaseTextView; a click from any
     * other view type does nothing.
     */
    fun setButtonClickListener(button: CustomAdPurchaseTextView?, action: (CustomAdPurchaseTextView) -> Unit) {
        button?.setOnClickListener { view ->
            if (view is CustomAdPurchaseTextView) {
                action(view)
            }
        }
    }
}
