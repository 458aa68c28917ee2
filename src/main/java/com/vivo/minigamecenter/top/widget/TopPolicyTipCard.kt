/*
 * Shows a tip line reading "点击同意隐私协议" plus a suffix, in which only the phrase "同意隐私协议" is blue,
 * has no underline and can be tapped. Each constructor calls initView. initView inflates the
 * layout, chooses whether the suffix goes on the same line or the next, and attaches the clickable
 * span. The tap callback is read only when a click happens, so setOnPolicyClickListener may be
 * called at any time after construction.
 */
package com.vivo.minigamecenter.top.widget

import android.app.Activity
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.uikit.base.ext.text.setLetterSpacing
import com.vivo.minigamecenter.core.base.BaseApplication
import app.util5.DeviceUtils
import com.vivo.minigamecenter.reslibs.MiniGameFontUtils
import com.vivo.minigamecenter.top.R
import com.vivo.minigamecenter.widgets.common.util.ClickGuard

/**
 * 小游戏隐私协议提示卡片
 */
class TopPolicyTipCard : FrameLayout {

    // 点击了《同意隐私协议》文字的时候，回调方法
    private var onPolicyClick: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    fun initView() {
        inflate(context, R.layout.mini_top_home_policy_tip_card, this)
        val tvPolicyTip = findViewById<TextView>(R.id.tv_policy_tip)
        tvPolicyTip.setLetterSpacing()
        val currentFontLevel = MiniGameFontUtils.getMiniDefaultFontLevel(BaseApplication.getContext())
        // A comma keeps the suffix on the same line when the font level is below 7 or the screen
        // is not portrait. For example, level 7 in portrait gets a newline. The view's context
        // must be an Activity here, or the cast throws.
        val suffix = if (currentFontLevel < 7 || !DeviceUtils.isPortrait(context as Activity)) {
            "，获取个性化游戏推荐～"
        } else {
            "\n获取个性化游戏推荐～"
        }
        // The span offsets 2 to 8 skip the two characters of "点击" and cover exactly the six
        // characters of "同意隐私协议". They must change if either string changes.
        val tipText = SpannableStringBuilder()
            .append("点击")
            .append("同意隐私协议")
            .append(suffix)

        // 给"同意隐私协议"这几个字加点击事件和字体颜色变化
        tipText.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                // Taps that ClickGuard reports as too fast are dropped. With no listener set, a
                // tap does nothing.
                if (!ClickGuard.isTooFastClick()) {
                    onPolicyClick?.invoke()
                }
            }

            // Overrides the default link paint so the phrase uses the tip's blue colour and has no
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                context?.let {
                    ds.color = ContextCompat.getColor(it, R.color.mini_top_tv_policy_tip_blue_color)
                }
                ds.isUnderlineText = false
            }
        }, 2, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        tvPolicyTip.movementMethod = LinkMovementMethod.getInstance()
        tvPolicyTip.text = tipText
    }

    /**
     * Only the most recent action is kept.
     */
    fun setOnPolicyClickListener(action: () -> Unit) {
        onPolicyClick = action
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAnimation()
    }
}
