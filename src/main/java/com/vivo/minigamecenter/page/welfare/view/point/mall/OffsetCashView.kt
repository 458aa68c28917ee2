/*
 * Renders a point mall item that offsets cash. It shows the top saving and a styled post-offset
 * price, and routes taps to another app when it can. initChildViews finds the views and gives the
 * saving label and the redemption view rounded backgrounds; bindData fills the texts. openH5Page
 * first tries openSpaceLink and falls back to the base page only when that returns false,
 * reporting a prize click only on the other-app path.
 */
package com.vivo.minigamecenter.page.welfare.view.point.mall

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import com.torviria.core.utils.VRoundedCornerDrawable
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.ActivityUtils2
import com.vivo.minigamecenter.core.util.setRoundBackground
import com.vivo.minigamecenter.page.welfare.view.TypefaceSpanFactory
import com.vivo.minigamecenter.reslibs.MiniGameTextView
import app.util5.AppLaunchHelper
import app.util5.DisplayHelper
import app.font.util.FontLoader
import app.report.welfare.WelfareReport
import app.welfare2.SimpleItemViewData
import com.vivo.ic.VLog

internal class OffsetCashView(context: Context) : PointMallItemView(context) {
    companion object {
        const val TAG = "OffsetCashView"
    }

    private var savedCashView: MiniGameTextView? = null
    private var finalCashView: MiniGameTextView? = null
    private var savedCashLabelView: View? = null
    private var pointsRedemptionView: View? = null

    override fun getLayoutId(context: Context?): Int = R.layout.mini_welfare_point_mall_item_offset_cash

    override fun initChildViews() {
        savedCashView = findViewById(R.id.saved_cash)
        finalCashView = findViewById(R.id.final_cash)
        val savedCashLabel = findViewById<View>(R.id.saved_cash_label)
        savedCashLabel?.setRoundBackground(
            DisplayHelper.getPixelSizeById(R.dimen.mini_size_3),
            DisplayHelper.getColorById(R.color.mini_common_transparent),
            DisplayHelper.getColorById(R.color.mini_widgets_secondary_color),
            DisplayHelper.dipToPx(0.66F)
        )
        savedCashLabelView = savedCashLabel
        val pointsRedemptionBg = findViewById<View>(R.id.points_redemption)
        pointsRedemptionBg?.background = VRoundedCornerDrawable().apply {
            setColor(ColorUtils.parseColor("#2EFFEB38"))
            setCornerRadii(
                DisplayHelper.getPixelSizeById(R.dimen.mini_size_3).toFloat(),
                true,
                false,
                false,
                true
            )
        }
        pointsRedemptionView = pointsRedemptionBg
    }

    override fun bindData(viewData: SimpleItemViewData) {
        super.bindData(viewData)
        savedCashView?.text = "最高¥${viewData.simpleItem.offsetCashInfo.savedCash}"
        val finalCashText = buildFinalCashText(viewData)
        finalCashView?.text = finalCashText
    }

    override fun openH5Page() {
        val link = data?.simpleItem?.linkUrl
        // A false return means the app is missing or the intent failed. In that case the base H5
        // page opens instead, and no prize click is reported here.
        if (!openSpaceLink(link)) {
            super.openH5Page()
        } else {
            WelfareReport.reportPrizeClick(data)
        }
    }

    private fun buildFinalCashText(viewData: SimpleItemViewData): SpannableString {
        val info = viewData.simpleItem.offsetCashInfo
        // The span ranges below depend on this layout: two prefix characters, then the currency
        // sign plus finalCash, then one suffix character. With finalCash "9.9" the text has 7
        // characters, so the ranges are 0-2, 2-6 and 6-7.
        val text = "抵后¥${info.finalCash}起"
        val spannable = SpannableString(text)
        // TypefaceSpan built from a Typeface needs Android P, so font weights are applied only
        // there. The size spans that follow apply on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val prefixTypeface = FontLoader.getTypefaceByWeight(400)
            spannable.setSpan(
                prefixTypeface?.let { TypefaceSpanFactory.createTypefaceSpan(it) },
                0,
                2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val finalCashTypeface = FontLoader.getTypefaceByWeight(600)
            spannable.setSpan(
                finalCashTypeface?.let { TypefaceSpanFactory.createTypefaceSpan(it) },
                2,
                2 + info.finalCash.length + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val suffixTypeface = FontLoader.getTypefaceByWeight(400)
            spannable.setSpan(
                suffixTypeface?.let { TypefaceSpanFactory.createTypefaceSpan(it) },
                2 + info.finalCash.length + 1,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The prefix and suffix get 12 dp and the amount gets 15 dp, converted to pixels with this
        // view's context.
        spannable.setSpan(
            AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, 12F)),
            0,
            2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, 15F)),
            2,
            2 + info.finalCash.length + 1,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(DisplayHelper.dipToPxForContext(context, 12F)),
            2 + info.finalCash.length + 1,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    // Opens the link inside the space app when that app is installed.
    private fun openSpaceLink(link: String?): Boolean {
        // An intent is built only when the app is installed; otherwise the method returns false at
        // once.
        val packageManager = context.packageManager
        if (AppLaunchHelper.isPackageInstalled("com.vivo.space", packageManager)) {
            val space = "space://vendor.example/web?uri=$link"
            try {
                // The link is appended to a fixed scheme and parsed as an intent URI. A parse
                // error lands in the catch and yields false.
                val target = Intent.parseUri(space, 0)
                target.setPackage("com.vivo.space")
                // Clearing the selector and component and pinning the package makes the intent
                // resolve only inside that app. Assigning flags replaces any flags taken from the
                // URI with NEW_TASK alone.
                target.selector = null
                target.component = null
                target.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The start happens only when the context resolves to an activity, but true is
                // returned after this point either way.
                val activity = ActivityUtils2.getActivity(context)
                if (activity != null) {
                    activity.startActivity(target)
                    activity.overridePendingTransition(
                        R.anim.mini_game_activity_open_enter,
                        R.anim.mini_game_activity_open_exit
                    )
                }
                return true
            } catch (t: Throwable) {
                // Any throwable from parsing or starting is logged, and the method returns false
                // so openH5Page falls back to the base page.
                VLog.d(TAG, "parse uri error")
            }
        }
        return false
    }
}
