/*
 * A text view that builds policy text with two tappable links and shows it as soon as it is
 * constructed. Each constructor calls init. init picks a pad or phone lead-in string, appends the
 * agreement and privacy strings around a separator, and attaches a clickable span to each of the
 * two.
 */
package com.vivo.minigamecenter.page.policy

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.util.DeviceUtils

class PolicyContentTextView : AppCompatTextView {

    constructor(context: Context)
            : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        buildContent()
    }

    private fun buildContent() {
        val content1: String
        if (DeviceUtils.isPad()) {
            content1 = resources.getString(R.string.mini_full_screen_policy_content1_pad)
        } else {
            content1 = resources.getString(R.string.mini_full_screen_policy_content1)
        }
        val content2 = resources.getString(R.string.mini_full_screen_policy_content2)
        val content3 = resources.getString(R.string.mini_full_screen_policy_content3)
        val sb = SpannableStringBuilder().append(content1).append(content2).append("、")
            .append(content3).append("。")
        // Span offsets are counted from the appended pieces. With content1 of length 10 and
        // content2 of length 6, the agreement span covers [10, 16). The one-character separator
        // sits at 16, so the privacy span starts at 17.
        var start = content1.length
        var end = start + content2.length
        sb.setSpan(PolicyUserAgreementClickableSpan(context), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        start = end + 1
        end = start + content3.length
        sb.setSpan(PolicyPrivacyClickableSpan(context), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for taps on the spans to reach their click handlers.
        movementMethod = LinkMovementMethod.getInstance()
        text = sb
    }
}
