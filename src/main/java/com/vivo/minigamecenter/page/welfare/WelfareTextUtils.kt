/*
 * Opens URLs for the welfare page, builds the ad-free purchase policy texts with tappable link
 * spans, and shows point totals in a RollingTextView. HTTP and HTTPS links go through the in-app
 * "/h5" route with the URL attached as an intent extra, while any other scheme is launched as an
 * ACTION_VIEW intent. The policy texts are concatenated resource strings, and each link span's
 * start and end are computed from the lengths of the parts before it. A weak map records which
 * rolling views have already been configured, so the animation setup runs once per view.
 */
package com.vivo.minigamecenter.page.welfare

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.animation.AccelerateDecelerateInterpolator
import adfree.AdFreeUrls
import app.router.VRouter
import app.router.dsl.PathRouteBuilder
import app.router.dsl.openPath
import com.vivo.minigamecenter.R
import com.yy.mobile.rollingtextview.RollingTextView
import links.WebLinkSpan
import java.util.WeakHashMap

object WelfareTextUtils {
    /**
     * Weak keys stop this map from holding views in memory after they are gone; a view that has a
     * key here has already had its rolling setup.
     */
    private val rollingSetUp = WeakHashMap<RollingTextView, Boolean>()

    fun openUrl(url: String?, context: Context?) {
        url ?: return
        context ?: return
        if (url.startsWith("http://") || url.startsWith("https://")) {
            VRouter.openPath(context, "/h5") {
                openUrlRoute(url, this)
            }
        } else {
            try {
                val reportUri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW)
                // Only a "vmini" scheme launches without FLAG_ACTIVITY_NEW_TASK; every other
                // scheme gets the flag.
                if (!isVminiScheme(reportUri)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.data = reportUri
                // The intent starts only when some activity resolves it, and any parse or launch
                // exception is swallowed, so failures are silent.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                }
            } catch (e: Exception) {

            }
        }
    }

    private fun openUrlRoute(url: String, navigation: PathRouteBuilder) {
        // The interceptor lambda gets the route's intent, and putUrlExtras adds the URL to it.
        navigation.interceptor = { intent -> putUrlExtras(url, intent) }
    }

    private fun putUrlExtras(url: String, intent: Intent) {
        intent.putExtra("url", url)
        intent.putExtra("enableFontMultiple", true)
    }

    fun buildPrivacyPolicyText(context: Context?): Spannable {
        context ?: return SpannableStringBuilder()
        val part0 = context.resources.getString(R.string.mini_purchase_ad_free_card_private_policy0)
        val part1 = context.resources.getString(R.string.mini_purchase_ad_free_card_private_policy1)
        val part2 = context.resources.getString(R.string.mini_purchase_ad_free_card_private_policy2)

        // The "、" separator is one character, which is why the second span's offsets add 1.
        val spannableStringBuilder = SpannableStringBuilder().append(part0).append(part1).append("、").append(part2)
        // Example: with part0 length 5, part1 length 4 and part2 length 3, the first link covers
        // [5, 9) and the second covers [10, 13).
        spannableStringBuilder.setSpan(WebLinkSpan(context, AdFreeUrls.userUrl), part0.length, part0.length + part1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(WebLinkSpan(context, AdFreeUrls.continueMonthPayUrl), part0.length + part1.length + 1, part0.length + part1.length + 1 + part2.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    fun buildMonthlyPolicyText(context: Context?): Spannable {
        context ?: return SpannableStringBuilder()
        val part0 = context.resources.getString(R.string.mini_purchase_ad_free_card_private_policy_per_month)
        val part1 = context.resources.getString(R.string.mini_purchase_ad_free_card_private_policy1)

        val spannableStringBuilder = SpannableStringBuilder().append(part0).append(part1)
        // The monthly text has a single link, covering all of part1.
        spannableStringBuilder.setSpan(WebLinkSpan(context, AdFreeUrls.userUrl), part0.length, part0.length + part1.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableStringBuilder
    }

    fun isVminiScheme(uri: Uri?): Boolean {
        return uri?.scheme == "vmini"
    }

    fun setRollingPoints(rollingView: RollingTextView?, points: Int) {
        when {
            // Example: 150,000,000 shows as "1.5亿" and 2,500,000 as "2.5百万", with one decimal
            // place; these texts are set without the rolling configuration below.
            points >= 100000000 -> {
                rollingView?.setText(StringBuilder().apply {
                    append(String.format("%.1f", points.toFloat() / 100000000))
                    append("亿")
                })
            }

            points >= 1000000 -> {
                rollingView?.setText(StringBuilder().apply {
                    append(String.format("%.1f", points.toFloat() / 1000000))
                    append("百万")
                })
            }

            else -> {
                // Only plain numbers below 1,000,000 get the rolling setup; it runs once per
                // view, so the listener and char order are added only the first time.
                rollingView?.takeIf { rollingSetUp.put(it, true) == null }?.run {
                    setAnimationDuration(200)
                    addCharOrder("abcdefghijklmnopqrstuvwxyz")
                    setAnimationInterpolator(AccelerateDecelerateInterpolator())
                    addAnimatorListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {

                        }
                    })
                }
                // Values below 1,000,000, including negatives, are shown as plain digits, for
                // example 999999.
                rollingView?.setText(points.toString())
            }
        }
    }
}
