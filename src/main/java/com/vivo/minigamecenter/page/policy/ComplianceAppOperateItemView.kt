/*
 * Builds a focusable item, stacked vertically and centred horizontally, from an inflated layout
 * that shows an icon, a title and a subtitle. Every constructor runs initView, which inflates the
 * layout into this view and finds the three children. When XML attributes are supplied, initView
 * fills the children from the component's styleable. Without attributes, the layout's own content
 * is left unchanged.
 */
package com.vivo.minigamecenter.page.policy

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.minigamecenter.R

class ComplianceAppOperateItemView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    fun initView(attrs: AttributeSet?) {
        inflate(context, R.layout.mini_privacy_compliance_app_operate_item_view, this)
        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL
        isFocusable = true

        val ivIcon = findViewById<ImageView>(R.id.iv_icon)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvSubTitle = findViewById<TextView>(R.id.tv_sub_title)

        attrs?.let {
            val a =
                context.theme.obtainStyledAttributes(
                    it,
                    R.styleable.miniComplianceAppOperateItemView,
                    0,
                    0
                )
            try {
                // 0: icon, 1: subtitle, 2: title
                val iconRes = a.getResourceId(0, -1)
                // A missing icon attribute returns -1, which leaves the layout's image untouched.
                if (iconRes != -1) {
                    ivIcon?.setImageResource(iconRes)
                }
                // A missing text attribute sets the text to empty rather than keeping the layout's
                // text.
                tvTitle?.text = a.getString(2)
                    ?: ""
                tvSubTitle?.text =
                    a.getString(1)
                        ?: ""
            } finally {
                // Recycling in finally releases the typed array even if a lookup throws.
                a.recycle()
            }
        }
    }
}
