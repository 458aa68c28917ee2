/*
 * A base view that, once its XML inflation finishes, inflates a task-complete layout into itself
 * and styles the status text with setNightMode(0) and a 13f text size. Subclasses reach that text
 * through tvState.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R
import app.util4.setNightMode
import ui.text.applyTextSize

/**
 * 打勾完成状态 通用抽离
 */

abstract class CommonTaskCompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var tvState: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflating here instead of in init adds this layout after any XML children. It also means
        // the layout appears only when the view itself is inflated from XML.
        LayoutInflater.from(context).inflate(R.layout.mini_view_task_complete, this)

        tvState = findViewById(R.id.tv_task_complete)

        tvState?.setNightMode(0)

        applyTextSize(tvState, 13f, 5)
    }
}
