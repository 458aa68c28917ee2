/*
 * Builds and binds the card for buying an ad-free membership in the welfare list. initViews runs
 * first: it finds every child view once, hands the two purchase buttons to addClickView, and sets
 * margins, the image ratio and the tips text from the device form (tablet, unfolded foldable,
 * landscape). onBindData then fills the card from the item's advertisingBean. It styles the two
 * picture captions and the two price buttons with spans, picks the account line from login state,
 * wires taps to navigation or login, and reports exposure and click events. The select*, check*
 * and updatePolicy* methods let the owner restyle which button looks chosen and pass that choice
 * on to policyView.
 */
package com.vivo.minigamecenter.page.welfare.holder

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.utils.DensityUtils
import com.vivo.minigamecenter.page.welfare.bean.AdFreeProductBean
import com.vivo.minigamecenter.page.welfare.view.FreeCardPolicyView
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import com.vivo.minigamecenter.routerapi.solution.navigation

import d.h.f.a
import e.c.a.b_2
import e.c.a.l.a.b.k_2
import e.c.a.l.a.b.n
import e.c.a.m.k.h_2
import e.c.a.m.m.d.j_2
import lib.base.game.account.login.AccountManager
import lib.base.game.account.login.LoginManager
import lib.base.game.common.utils.DensityUtils2
import lib.base.game.common.utils.DeviceUtils
import lib.base.game.common.utils.PhoneFormatter
import lib.base.game.common.utils.image.Insets
import lib.base.game.common.utils.tools.report.DataReporter
import lib.base.game.common.utils.tools.view.ExposureHelper
import lib.base.game.font.TypefaceUtils
import lib.base.game.page.welfare.item.AdFreeCardItem
import app.router.VRouter
import lib.base.game.ui.adapter.BaseViewHolder
import lib.base.game.ui.adapter.ListItem
import lib.base.game.ui.adapter.helper.AdFreeProductHelper
import lib.base.game.ui.text.span.GradientSpan
import lib.base.res.color.ColorResUtils
import lib.widget.core.text.style.TextViewUtils

import java.math.BigDecimal

/**
 * Every child reference is nullable and every later use goes through ?., so a layout that lacks
 * one of these ids leaves that part unstyled instead of throwing.
 */
class PurchaseAdFreeCardViewHolder(parent: ViewGroup, type: Int) :
    BaseViewHolder<AdFreeCardItem>(parent, type) {
    private var container: View? = null // 整个卡片视图
    private var titleIcon: ImageView? = null // 小IP形象Ad Free
    private var titleView: MiniGameTextView? = null // Play Ad Free卡标题
    private var faqIcon: ImageView? = null // 问号icon
    private var titleTips: TextView? = null // 标题提示文案
    private var leftPic: ImageView? = null // 左图
    private var rightPic: ImageView? = null // 右图
    private var leftDesc: TextView? = null // 左图介绍
    private var rightDesc: TextView? = null // 右图介绍
    private var accountView: TextView? = null // 手机号、切换账号入口
    private var perMonthButton: TextView? = null // 按月购买按钮
    private var continueMonthButton: TextView? = null // 连续包月购买按钮
    /**
     * Policy view that the public isXxxChecked, check* and updatePolicy* methods forward to; when
     * it is not found, those methods do nothing or return null.
     */
    private var policyView: FreeCardPolicyView? = null

    companion object

    /**
     * Margins, ratios and tips text are computed here from the device state at this moment;
     * onBindData does not recompute them, so they stay as set when the holder was created.
     */
    override fun initViews(itemView: View) {
        container = itemView.findViewById(R.id.container_id)
        ExposureHelper.expandTouchArea(
            container, DensityUtils2.dp2px(
                itemView.context, 16F
            )
        )
        titleIcon = itemView.findViewById(R.id.iv_purchase_ad_free_card_title_icon)
        titleView = itemView.findViewById(R.id.tv_purchase_ad_free_card_title)
        faqIcon = itemView.findViewById(R.id.iv_purchase_ad_free_card_faq)
        titleTips = itemView.findViewById(R.id.tv_purchase_ad_free_card_title_tips)
        leftPic = itemView.findViewById(R.id.iv_purchase_ad_free_card_left_pic)
        leftDesc = itemView.findViewById(R.id.tv_purchase_ad_free_card_left_desc)
        rightPic = itemView.findViewById(R.id.iv_purchase_ad_free_card_right_pic)
        rightDesc = itemView.findViewById(R.id.tv_purchase_ad_free_card_right_desc)
        accountView = itemView.findViewById(R.id.tv_purchase_ad_free_card_account)
        perMonthButton = itemView.findViewById(R.id.btn_purchase_ad_free_card_per_month)
        continueMonthButton = itemView.findViewById(R.id.btn_purchase_ad_free_card_continue_month)
        faqIcon?.let { ExposureHelper.applyPressAlpha(it) }
        accountView?.let { ExposureHelper.applyPressAlpha(it) }
        perMonthButton?.let { TextViewUtils.setMaxLines(it, 0) }
        continueMonthButton?.let { TextViewUtils.setMaxLines(it, 0) }
        policyView = itemView.findViewById(R.id.free_card_policy)
        // No listener is set on the two purchase buttons in this class; they are only passed to
        // addClickView.
        perMonthButton?.let { addClickView(it) }
        continueMonthButton?.let { addClickView(it) }

        // 按月、连续包月按钮边距
        val perMonthLp = perMonthButton?.layoutParams as? ConstraintLayout.LayoutParams
        if (perMonthLp != null) {
            // Margin rule: a tablet in landscape and not in multi-window gets the 80 base-size
            // dimension, any other tablet gets 0, a non-tablet unfolded foldable whose screen is
            // not narrow gets 204dp, and everything else gets 0.
            perMonthLp.marginStart =
                if (DeviceUtils.isPad(rootView.context)) {
                    //平板
                    if (!DeviceUtils.isPadPortrait(rootView.context) &&
                        !DeviceUtils.isInMultiWindow(rootView.context as? Activity)
                    ) {
                        rootView.context.resources.getDimension(R.dimen.mini_widgets_base_size_80).toInt()
                    } else {
                        0
                    }
                } else if (DeviceUtils.isFoldUnfolded(rootView.context as Activity) && !DeviceUtils.isScreenNarrow(
                        rootView.context
                    )
                ) {  //折叠屏展开态
                    DensityUtils2.dp2px(rootView.context, 204F)
                } else {
                    0
                }
        }
        // Reassigning the params makes the button lay out again with the new margin.
        perMonthButton?.layoutParams = perMonthLp

        val continueMonthLp = continueMonthButton?.layoutParams as? ConstraintLayout.LayoutParams
        if (continueMonthLp != null) {
            // marginEnd uses the same rule as the per-month marginStart, so the two buttons stay
            // mirrored; change both blocks together.
            continueMonthLp.marginEnd =
                if (DeviceUtils.isPad(rootView.context)) {
                    if (!DeviceUtils.isPadPortrait(rootView.context) &&
                        !DeviceUtils.isInMultiWindow(rootView.context as? Activity)
                    ) {
                        rootView.context.resources.getDimension(R.dimen.mini_widgets_base_size_80).toInt()
                    } else {
                        0
                    }
                } else if (DeviceUtils.isFoldUnfolded(rootView.context as Activity) && !DeviceUtils.isScreenNarrow(
                        rootView.context
                    )
                ) {  //折叠屏展开态
                    DensityUtils2.dp2px(rootView.context, 204F)
                } else {
                    0
                }
        }
        continueMonthButton?.layoutParams = continueMonthLp

        // 图片位置居中对称
        val leftLp = leftPic?.layoutParams as? ConstraintLayout.LayoutParams
        if (leftLp != null) {
            // Both pictures get a 120dp outer margin only on an unfolded foldable that is not
            // narrow, the same case in which the buttons get 204dp.
            leftLp.marginStart =
                if (DeviceUtils.isFoldUnfolded(rootView.context as Activity) && !DeviceUtils.isScreenNarrow(rootView.context)) {
                    DensityUtils2.dp2px(rootView.context, 120F)
                } else {
                    0
                }
        }
        if (leftLp != null) {
            // Ratio choice: an unfolded narrow foldable gets 680:311, an unfolded wide one
            // 890:420, landscape gets 280:127, and the rest get 423:196. Only the left picture's
            // ratio is set in code.
            leftLp.dimensionRatio =
                if (DeviceUtils.isFoldUnfolded(rootView.context as? Activity)) {
                    if (DeviceUtils.isScreenNarrow(rootView.context)) {
                        "680:311"
                    } else {
                        "890:420"
                    }
                } else if (DeviceUtils.isLandscape(rootView.context as? Activity)) {
                    "280:127"
                } else {
                    "423:196"
                }
        }
        leftPic?.layoutParams = leftLp

        val rightLp = rightPic?.layoutParams as? ConstraintLayout.LayoutParams
        if (rightLp != null) {
            rightLp.marginEnd =
                if (DeviceUtils.isFoldUnfolded(rootView.context as Activity) && !DeviceUtils.isScreenNarrow(rootView.context)) {
                    DensityUtils2.dp2px(rootView.context, 120F)
                } else {
                    0
                }
        }
        // The right picture only gets its margin changed; its ratio stays as declared in the
        // layout.
        rightPic?.layoutParams = rightLp

        // On foldables whose density level scale is at least LEVEL_4's, the tips use the
        // high-level string; otherwise the layout's text stays.
        if (DeviceUtils.isFoldable() &&
            DensityUtils.getDensityLevel().scale >= DensityUtils.DensityLevel.LEVEL_4.scale
        ) {
            titleTips?.text =
                rootView.context.getString(R.string.mini_purchase_ad_free_card_title_tips_high_level)
        }
        // On an unfolded foldable the tips are forced to 11sp, and this also overrides the string
        // chosen above. The single-argument setTextSize uses scaled pixels.
        if (DeviceUtils.isFoldUnfolded(itemView.context as? Activity)) {
            titleTips?.textSize = 11F
        }
    }

    /**
     * Returns early when the item or its advertisingBean is null; the views then keep whatever the
     * previous bind set. Every successful call reinstalls the listeners and sends all exposure
     * reports again, so rebinding the same item reports again.
     */
    override fun onBindData(item: ListItem?, position: Int) {
        val adFreeCardItem = item as AdFreeCardItem? ?: return
        val advertisingBean = adFreeCardItem.advertisingBean ?: return
        // This context is captured at bind time; the click lambdas read rootView.context again
        // when tapped.
        val context = rootView.context
        // 点击标题或问号，跳转规则H5页面
        titleView?.setOnClickListener {
            // The interceptor lambda gets the outgoing intent and adds the rules-page url and the
            // enableFontMultiple flag before navigation to /webview.
            VRouter.navigation(rootView.context, "/webview") {
                interceptor = { intent ->
                    intent.putExtra(
                        "url",
                        "https://h5.gamecenter.example/gamemember/adfree/index.html#/privacy/rule"
                    )
                    intent.putExtra("enableFontMultiple", true)
                }
            }
        }
        // The help icon opens the same rules page as the title but also reports a click with card,
        // login and source fields.
        faqIcon?.setOnClickListener {
            VRouter.navigation(rootView.context, "/webview") {
                interceptor = { intent ->
                    intent.putExtra(
                        "url",
                        "https://h5.gamecenter.example/gamemember/adfree/index.html#/privacy/rule"
                    )
                    intent.putExtra("enableFontMultiple", true)
                }
            }

            // login_status is computed when the icon is tapped, so it reflects a login made after
            // binding.
            val map = hashMapOf<String, String>().apply {
                this["card_status"] = "0"
                this["login_status"] = if (LoginManager.isLogin()) "1" else "0"
                this["source"] = "1"
            }
            DataReporter.reportClick("00192|113", map)
        }

        // 上报广告卡片曝光
        val map = hashMapOf<String, String>().apply {
            this["card_status"] = "0"
            this["login_status"] = if (LoginManager.isLogin()) "1" else "0"
            this["source"] = "1"
        }
        // This map is built at bind time, so its login_status is the state when the card was
        // bound, not when it is seen.
        DataReporter.reportExposure("00191|113", map)

        // 点击提示文案，跳转H5游戏列表
        titleTips?.setOnClickListener {
            // Builds the game-list address and appends hidetitle, sink and ignoreDark, each set to
            // 1. The builder is only turned into a string inside the interceptor, when navigation
            // to /h5 runs.
            Uri.parse("https://h5.gamecenter.example/gamemember/adfree/index.html#/gamelist?fixbar=1")
                .buildUpon()
                .appendQueryParameter("hidetitle", "1")
                .appendQueryParameter("sink", "1").appendQueryParameter("ignoreDark", "1")
                .let { builder ->
                    VRouter.navigation(rootView.context, "/h5") {
                        interceptor = { intent ->
                            intent.putExtra("url", builder.build().toString())
                            intent.putExtra("enableFontMultiple", true)
                        }
                    }
                }

            // Unlike the help-icon report, this click report carries no source field.
            val map = hashMapOf<String, String>().apply {
                this["card_status"] = "0"
                this["login_status"] = if (LoginManager.isLogin()) "1" else "0"
            }
            DataReporter.reportClick("00198|113", map)
        }

        j_2()
        // First two arguments are 12dp in pixels and the last two are 0; the right picture builds
        // an identical value separately.
        val leftInsets = Insets(
            DensityUtils2.dp2px(itemView.context, 12F),
            DensityUtils2.dp2px(itemView.context, 12F),
            0,
            0
        )
        leftPic?.let {
            b_2.w(rootView.context).u(R.drawable.mini_purchase_ad_free_card_left_pic)
                .X(leftInsets)
                .Z(k_2::class.java, n(leftInsets))
                .D0(it)
        }

        val rightInsets = Insets(
            DensityUtils2.dp2px(itemView.context, 12F),
            DensityUtils2.dp2px(itemView.context, 12F),
            0,
            0
        )
        rightPic?.let {
            b_2.w(rootView.context).u(R.drawable.mini_purchase_ad_free_card_right_pic)
                .i(h_2.a).j0(false)
                .b0(R.drawable.mini_purchase_ad_free_card_right_pic)
                .m(R.drawable.mini_purchase_ad_free_card_right_pic)
                .k0(rightInsets)
                .D0(it)
        }

        // 左边图片介绍
        // 折叠屏或非横屏的平板，字体等级足够大时使用大字体文案
        val bigFont = (DeviceUtils.isFoldable() ||
                (DeviceUtils.isTablet() && !DeviceUtils.isLandscape(context as Activity))) &&
                MiniGameFontUtils.isFontLevelAtLeast(context, 5)
        // splitDesc widens the small-text span by one character when the big-font strings are
        // used. For example, motivationVideoNum = 3 gives a headline span of [0,2), then a small
        // span of [2,7), or [2,8) in big-font mode.
        val splitDesc = if (bigFont) 1 else 0
        val desc1 = if (bigFont) {
            R.string.mini_purchase_ad_free_card_left_desc_big_font
        } else {
            R.string.mini_purchase_ad_free_card_left_desc
        }
        // The only format argument is motivationVideoNum. The offsets below treat the first 1 +
        // digit-count characters as the headline and the next 5 (or 6) as the small part.
        val descText = context.getString(
            desc1, advertisingBean.motivationVideoNum
        )
        val ssb = SpannableString(descText)
        // Typeface spans are added only on API 28 and up, where TypefaceSpan accepts a Typeface
        // object. On older versions the caption gets sizes and color only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ssb.setSpan(
                TypefaceUtils.getTypeface(85, 0)?.let { TypefaceSpan(it) },
                0,
                1 + advertisingBean.motivationVideoNum.toString().length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            ssb.setSpan(
                TypefaceUtils.getTypeface(65, 0)?.let { TypefaceSpan(it) },
                1 + advertisingBean.motivationVideoNum.toString().length,
                1 + advertisingBean.motivationVideoNum.toString().length + splitDesc + 5,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        // The headline size is 16dp times the font level scale, so a scale of 1.2 gives
        // dp2px(19.2).
        ssb.setSpan(
            AbsoluteSizeSpan(
                DensityUtils2.dp2px(
                    context,
                    MiniGameFontUtils.getFontLevel(context).scale * 16F
                )
            ),
            0,
            1 + advertisingBean.motivationVideoNum.toString().length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // The small part is 11dp times the same scale. Characters past the end of this span keep
        // the TextView's own size.
        ssb.setSpan(
            AbsoluteSizeSpan(
                DensityUtils2.dp2px(
                    context,
                    MiniGameFontUtils.getFontLevel(context).scale * 11F
                )
            ),
            1 + advertisingBean.motivationVideoNum.toString().length,
            1 + advertisingBean.motivationVideoNum.toString().length + splitDesc + 5,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        // GradientSpan gets the same color for both ends and covers only the first character.
        ssb.setSpan(
            GradientSpan(
                Color.parseColor("#FBC200"),
                Color.parseColor("#FBC200"),
                48
            ), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        leftDesc?.text = ssb

        // 右边图片介绍
        val desc2 = context.getString(
            if (bigFont) {
                R.string.mini_purchase_ad_free_card_right_desc_big_font
            } else {
                R.string.mini_purchase_ad_free_card_right_desc
            }
        )

        // The right caption uses fixed offsets instead of a number length: 3 headline characters,
        // then 5 (or 6 in big-font mode) small ones, with the same weights, sizes and
        // first-character color as the left caption.
        val ssb2 = SpannableString(desc2)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ssb2.setSpan(
                TypefaceUtils.getTypeface(85, 0)?.let { TypefaceSpan(it) },
                0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            ssb2.setSpan(
                TypefaceUtils.getTypeface(65, 0)?.let { TypefaceSpan(it) },
                3, 3 + splitDesc + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        ssb2.setSpan(
            AbsoluteSizeSpan(
                DensityUtils2.dp2px(
                    context,
                    MiniGameFontUtils.getFontLevel(context).scale * 16F
                )
            ), 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        ssb2.setSpan(
            AbsoluteSizeSpan(
                DensityUtils2.dp2px(
                    context,
                    MiniGameFontUtils.getFontLevel(context).scale * 11F
                )
            ), 3, 3 + splitDesc + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        ssb2.setSpan(
            GradientSpan(
                Color.parseColor("#FBC200"),
                Color.parseColor("#FBC200"),
                48
            ), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        rightDesc?.text = ssb2

        // 显示登录账号、未登录、切换账号入口
        if (LoginManager.isLogin()) {
            if (!TextUtils.isEmpty(LoginManager.loginInfo()?.phoneNumb)) {
                // 切换账号模式
                accountView?.visibility = View.VISIBLE
                // The phone number passed to maskPhone is the one the check above found non-empty;
                // loginInfo() is read again here rather than kept.
                accountView?.text =
                    context.getString(
                        R.string.mini_purchase_ad_free_card_account,
                        PhoneFormatter.maskPhone(LoginManager.loginInfo()?.phoneNumb!!)
                    )
            } else if (!TextUtils.isEmpty(LoginManager.loginInfo()?.nickName)) {
                accountView?.visibility = View.VISIBLE
                accountView?.text =
                    context.getString(
                        R.string.mini_purchase_ad_free_card_account,
                        LoginManager.loginInfo()?.nickName
                    )
            } else {
                accountView?.visibility = View.GONE
            }
            accountView?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                a.e(
                    context, R.drawable.mini_purchase_ad_free_card_switch_account
                ),
                null
            )
            // This exposure is reported whenever the user is logged in, including when the account
            // line was just hidden.
            DataReporter.reportExposure("00199|113", null)
        } else {
            accountView?.text = context.getString(R.string.mini_purchase_ad_free_card_account_not_login)
            accountView?.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                a.e(
                    context,
                    R.drawable.mini_welfare_icon_right_gray
                ),
                null
            )
            DataReporter.reportExposure("00201|113", null)
        }

        // Login state is checked again at tap time, so a login finished since binding leads to
        // switch account instead of login. Switching needs an Activity context; with any other
        // context the tap does nothing and nothing is reported. A logged-out tap clears
        // force-login before it calls login.
        accountView?.setOnClickListener {
            if (LoginManager.isLogin()) {
                if (rootView.context is Activity) {
                    AccountManager.getInstance()
                        ?.switchAccount(rootView.context as Activity)
                    DataReporter.reportClick("00200|113", null)
                }
            } else {
                AccountManager.getInstance()?.setForceLogin(false)
                    ?.login(rootView.context, true)
                DataReporter.reportClick("00202|113", null)
            }
        }

        // 按月购买 连续包月购买
        var perMonthProduct: AdFreeProductBean? = null
        // Products are read only when the list is non-empty and has at least two entries. Type 1
        // goes to the per-month button and type 2 to the continuous button. A later entry of the
        // same type replaces an earlier one, and other types are ignored. A button with no
        // matching product keeps its layout or previous text.
        var continueMonthProduct: AdFreeProductBean? = null
        if (!AdFreeProductHelper.isEmpty(advertisingBean.adFreeCardProducts) &&
            (advertisingBean.adFreeCardProducts?.size ?: 0) >= 2
        ) {
            for (product in advertisingBean.adFreeCardProducts!!) {
                if (product.type == 1) {
                    perMonthProduct = product
                } else if (product.type == 2) {
                    continueMonthProduct = product
                }
            }
        }
        if (perMonthProduct != null) {
            // The price is divided by 100 with BigDecimal, so 1800 shows "18", 1850 shows "18.5",
            // and a null price shows "0". Division by 100 always terminates, so no rounding mode
            // is needed.
            val per = BigDecimal.valueOf(
                (perMonthProduct.price ?: 0).toLong()
            ).divide(
                BigDecimal(
                    100
                )
            ).toString()
            // A non-empty buttonDesc replaces the default per-month suffix.
            val des =
                if (!TextUtils.isEmpty(perMonthProduct.buttonDesc)) perMonthProduct.buttonDesc else "/月"
            val perButtonDesc = rootView.context.getString(
                R.string.mini_purchase_ad_free_card_per_month,
                per
            ) + des
            val spannableStringBuilder = SpannableStringBuilder(perButtonDesc)
            // 12dp is scaled by the font level only on an unfolded foldable. Size and weight 65
            // both cover the whole price-plus-suffix text, excluding the label appended later.
            val textSize =
                if (DeviceUtils.isFoldUnfolded(rootView.context as? Activity)) 12f * MiniGameFontUtils.getFontLevel(
                    itemView.context
                ).scale else 12f
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(
                    DensityUtils2.dp2px(
                        rootView.context,
                        textSize
                    )
                ), 0, perButtonDesc.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val semiBoldSpan =
                    TypefaceUtils.getTypeface(65, 0)
                        ?.let {
                            TypefaceSpan(
                                it
                            )
                        }
                spannableStringBuilder.setSpan(
                    semiBoldSpan,
                    0,
                    perButtonDesc.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            // The optional bottom label goes on a second line. Its span starts at the newline and
            // spans 1 + the label length, so it covers the newline and the label. It is sized 6dp
            // (scaled on an unfolded foldable) and set in weight 55.
            if (!TextUtils.isEmpty(perMonthProduct.buttonBottomLabel)) {
                spannableStringBuilder.append("\n").append(perMonthProduct.buttonBottomLabel)
                val bottomLabelSize =
                    if (DeviceUtils.isFoldUnfolded(rootView.context as? Activity)) 6f * MiniGameFontUtils.getFontLevel(
                        itemView.context
                    ).scale else 6f
                spannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(
                        DensityUtils2.dp2px(
                            rootView.context,
                            bottomLabelSize
                        )
                    ),
                    perButtonDesc.length,
                    perButtonDesc.length + 1 + perMonthProduct.buttonBottomLabel!!.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val bottomLabelTypeface =
                        TypefaceUtils.getTypeface(55, 0)
                            ?.let {
                                TypefaceSpan(
                                    it
                                )
                            }
                    spannableStringBuilder.setSpan(
                        bottomLabelTypeface,
                        perButtonDesc.length,
                        perButtonDesc.length + 1 + perMonthProduct.buttonBottomLabel!!.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            perMonthButton?.text = spannableStringBuilder
        }

        if (continueMonthProduct != null) {
            // Same divide-by-100 conversion as the per-month price.
            val continuePer = BigDecimal.valueOf(
                (continueMonthProduct.price ?: 0).toLong()
            ).divide(BigDecimal(100)).toString()
            // A non-empty buttonDesc replaces the fixed Chinese default suffix.
            val des = if (!TextUtils.isEmpty(continueMonthProduct.buttonDesc))
                continueMonthProduct.buttonDesc else "连续包月"
            val continueButtonDesc =
                rootView.context.getString(
                    R.string.mini_purchase_ad_free_card_continue_month,
                    continuePer
                ) + des
            val spannableStringBuilder = SpannableStringBuilder(continueButtonDesc)
            // Unlike the per-month button, the large size covers only the first continuePer.length
            // characters, and the rest gets the smaller size. This matches only when the formatted
            // string starts with the price. For example, 1500 gives "15": characters 0 and 1 get
            // 14dp (12dp × scale when unfolded), and the remainder gets 10dp (8dp × scale when
            // unfolded).
            val textSize = if (DeviceUtils.isFoldUnfolded(rootView.context as? Activity)) 12f * MiniGameFontUtils.getFontLevel(itemView.context).scale else 14f
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(DensityUtils2.dp2px(rootView.context, textSize)),
                0,
                continuePer.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val textSize2 = if (DeviceUtils.isFoldUnfolded(rootView.context as? Activity)) 8f * MiniGameFontUtils.getFontLevel(itemView.context).scale else 10f
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(
                    DensityUtils2.dp2px(
                        rootView.context,
                        textSize2
                    )
                ), continuePer.length, continueButtonDesc.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Weight 70 spans the whole text here, where the per-month button uses 65.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val semiBoldSpan =
                    TypefaceUtils.getTypeface(70, 0)
                        ?.let {
                            TypefaceSpan(
                                it
                            )
                        }
                spannableStringBuilder.setSpan(
                    semiBoldSpan,
                    0,
                    continueButtonDesc.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            // This bottom label is 6dp when unfolded and 8dp otherwise, without font-level
            // scaling, unlike the per-month label.
            if (!TextUtils.isEmpty(continueMonthProduct.buttonBottomLabel)) {
                spannableStringBuilder.append("\n").append(continueMonthProduct.buttonBottomLabel)
                val bottomLabelSize =
                    if (DeviceUtils.isFoldUnfolded(rootView.context as? Activity)) 6f else 8f
                spannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(
                        DensityUtils2.dp2px(
                            rootView.context,
                            bottomLabelSize
                        )
                    ),
                    continueButtonDesc.length,
                    continueButtonDesc.length + 1 + continueMonthProduct.buttonBottomLabel!!.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val bottomLabelTypeface =
                        TypefaceUtils.getTypeface(55, 0)
                            ?.let {
                                TypefaceSpan(
                                    it
                                )
                            }
                    spannableStringBuilder.setSpan(
                        bottomLabelTypeface,
                        continueButtonDesc.length,
                        continueButtonDesc.length + 1 + continueMonthProduct.buttonBottomLabel!!.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            continueMonthButton?.text = spannableStringBuilder
        }
        // These three reports fire on every bind, after every view has been filled, whatever the
        // login or product state.
        DataReporter.reportClick("00189|113", null)
        DataReporter.reportExposure("00205|113", null)
        DataReporter.reportExposure("00203|113", null)
    }

    /**
     * Returns null when policyView was not found, so callers must handle null separately from
     * false.
     */
    fun isMonthlySubscriptionChecked(): Boolean? = policyView?.isMonthlySubscriptionChecked()

    fun isSingleMonthPurchaseChecked(): Boolean? = policyView?.isSingleMonthPurchaseChecked()

    /**
     * Gives the continuous button the selected background and black text and the per-month button
     * the unselected style, then updates the policy view. It does not change any checked state;
     * checkMonthlySubscription does that.
     */
    fun selectContinueMonth() {
        perMonthButton?.setTextColor(
            ColorResUtils.getColor(
                R.color.mini_purchase_ad_free_card_per_month_button_selector
            )
        )
        perMonthButton?.background =
            rootView.context.getDrawable(R.drawable.mini_bg_purchase_ad_free_button_unselected)
        continueMonthButton?.setTextColor(
            ColorResUtils.getColor(
                R.color.mini_common_black
            )
        )
        continueMonthButton?.background =
            rootView.context.getDrawable(R.drawable.mini_bg_purchase_ad_free_button_selected)

        updatePolicyForContinueMonth()
    }

    /**
     * Mirror of selectContinueMonth: the per-month button gets the selected style, and the policy
     * view is updated for per-month.
     */
    fun selectPerMonth() {
        perMonthButton?.setTextColor(
            ColorResUtils.getColor(
                R.color.mini_common_black
            )
        )
        perMonthButton?.background =
            rootView.context.getDrawable(R.drawable.mini_bg_purchase_ad_free_button_selected)
        continueMonthButton?.setTextColor(
            ColorResUtils.getColor(
                R.color.mini_purchase_ad_free_card_per_month_button_selector
            )
        )
        continueMonthButton?.background =
            rootView.context.getDrawable(R.drawable.mini_bg_purchase_ad_free_button_unselected)

        updatePolicyForPerMonth()
    }

    /**
     * Only ever sets the box to checked; nothing in this class unchecks it.
     */
    fun checkMonthlySubscription() {
        policyView?.setMonthlySubscriptionChecked(true)
    }

    fun checkSingleMonthPurchase() {
        policyView?.setSingleMonthPurchaseChecked(true)
    }

    /**
     * Called by selectContinueMonth, and public so the owner can refresh the policy text without
     * restyling the buttons.
     */
    fun updatePolicyForContinueMonth() {
        policyView?.updateForContinueMonth()
    }

    fun updatePolicyForPerMonth() {
        policyView?.updateForPerMonth()
    }

}
