/*
 * Provides helpers for the welfare page: it opens a task's target link, builds policy text with
 * clickable linked parts, and shows a rolling count. Web links go through the router's /h5 page,
 * and other links go through an ACTION_VIEW intent. The two span builders compute each link's
 * range from the lengths of the strings they append, so the append order and the span offsets must
 * change together.
 */
package com.vivo.minigamecenter.page.welfare

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.page.welfare.holder.text.style.PurchaseAdFreeCardPolicySpan
import com.vivo.minigamecenter.routerapi.solution.navigation
import com.yy.mobile.rollingtextview.RollingTextView
import app.router.VRouter

object WelfareUtil {
    /**
     * When url or context is null this returns without doing anything, and any exception from
     * parsing or starting the activity is swallowed, so a bad link does nothing.
     */
    fun dealTaskTargetJumpUrl(url: String?, context: Context?) {
        url ?: return
        context ?: return
        if (url.startsWith("http://") || url.startsWith("https://")) {
            VRouter.navigation(context, "/h5") {
                interceptor = { intent ->
                    intent.putExtra("url", url)
                    intent.putExtra("enableFontMultiple", true)
                }
            }
            return
        }
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW)
            // Only in-app vmini links stay in the current task
            if (!isVminiScheme(uri)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.data = uri
            // An intent that no activity resolves is dropped here instead of reaching
            // startActivity.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        } catch (_: Exception) {
        }
    }

    fun buildPrivacyPolicySpannable(context: Context?) : Spannable {
        context ?: return SpannableStringBuilder()
        val policy0 = context.resources.getString(R.string.mini_purchase_ad_free_card_private_policy0)
        val policy1 = context.resources.getString(R.string.mini_purchase_ad_free_card_private_policy1)
        val policy2 = context.resources.getString(R.string.mini_purchase_ad_free_card_private_policy2)
        val ssb = SpannableStringBuilder().append(policy0).append(policy1)
            .append("、").append(policy2)
        ssb.setSpan(
            PurchaseAdFreeCardPolicySpan(context, "https://h5.minigame.example/gamemember/adfree/index.html#/privacy/once"),
            policy0.length, policy0.length + policy1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // The +1 skips the one-character separator: with policy0 of 4 chars and policy1 of 6, the
        // first link covers 4 until 10, the separator sits at 10 and the second link starts at 11.
        ssb.setSpan(
            PurchaseAdFreeCardPolicySpan(context, "https://h5.minigame.example/gamemember/adfree/index.html#/privacy/auto"),
            policy0.length + policy1.length + 1, policy0.length + policy1.length + 1 + policy2.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ssb
    }

    fun buildMonthlyPolicySpannable(context: Context?): Spannable {
        context ?: return SpannableStringBuilder()
        val policyPerMonth = context.resources.getString(R.string.mini_purchase_ad_free_card_private_policy_per_month)
        val policy1 = context.resources.getString(R.string.mini_purchase_ad_free_card_private_policy1)
        val ssb = SpannableStringBuilder().append(policyPerMonth).append(policy1)
        // Only policy1 is linked, and it points to the same page as the first link in the privacy
        // builder.
        ssb.setSpan(
            PurchaseAdFreeCardPolicySpan(context, "https://h5.minigame.example/gamemember/adfree/index.html#/privacy/once"),
            policyPerMonth.length, policyPerMonth.length + policy1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return ssb
    }


    fun isVminiScheme(uri: Uri?): Boolean {
        // A null uri, or one without a scheme, compares unequal and gives false.
        return uri?.scheme == "vmini"
    }

    fun setFormattedCount(tvCount: RollingTextView?, count: Int) {
        // The same display as the points: one rolling setup per view, kept in WelfareTextUtils.
        WelfareTextUtils.setRollingPoints(tvCount, count)
    }
}
