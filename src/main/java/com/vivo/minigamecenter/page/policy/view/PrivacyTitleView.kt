/*
 * Wraps a single title text view from an inflated layout and lets callers set its text from either
 * a string or a string resource. Every constructor runs initView, which stores the found view in
 * titleView. On Android O and later, initView also sets a typeface taken from VTypefaceUtils.
 */
package com.vivo.minigamecenter.page.policy.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.torviria.core.utils.VTypefaceUtils
import com.vivo.minigamecenter.R

class PrivacyTitleView : FrameLayout {
    var titleView: TextView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        initView()
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        initView()
    }

    fun initView() {
        inflate(context, R.layout.mini_privacy_title_view, this)
        titleView = findViewById(R.id.tv_title)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            titleView?.typeface = VTypefaceUtils.getCurrentTypeface(75, true)
        }
    }

    /**
     * Does nothing if the layout lacks the title view, because titleView then stays null.
     */
    fun setText(resId: Int) {
        titleView?.setText(resId)
    }

    fun setText(title: String) {
        titleView?.text = title
    }
}
