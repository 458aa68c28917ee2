/*
 * Shows a plain loading indicator. Every constructor inflates the loading layout into this
 * ConstraintLayout and keeps its text view, so setTextColor can recolor the label later. If the
 * layout has no view with that id, the reference stays null and setTextColor does nothing.
 */
package com.vivo.minigamecenter.widgets.state

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.R.id as IdRes
import app.resources.R.layout as LayoutRes

class LoadingView : ConstraintLayout {
    companion object {}

    private var loadingText: TextView? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
    ) : super(
        context, attrs
    ) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        inflate(context, LayoutRes.mini_widgets_loading_view, this)
        loadingText = findViewById(IdRes.loading_text)
    }

    fun setTextColor(color: Int) {
        loadingText?.setTextColor(color)
    }

}
