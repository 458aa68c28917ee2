/*
 * Inflates a fixed layout into a constraint layout and then passes the view to
 * ViewUtils.applyStyle. All three constructors do the same, so any XML attributes reach only the
 * superclass.
 */
package com.vivo.minigamecenter.page.policy

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import ui.ViewUtils

class ComplianceAppOperateView : ConstraintLayout {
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

    private fun initView() {
        inflate(context, R.layout.mini_privacy_compliance_app_operate_view, this)
        ViewUtils.applyStyle(this)
    }
}
