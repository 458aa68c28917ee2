/*
 * Two-line item showing a title and a subtitle: init inflates its layout into this view, and bind
 * writes the two strings.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vivo.minigamecenter.R

class TaskDetailSingleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.mini_view_task_detail_single, this)
    }

    /**
     * Runs only for XML inflation, so a view built in code keeps null text views and bind then
     * changes nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById(R.id.tv_title)
        subTitleView = findViewById(R.id.tv_sub_title)
    }

    fun bind(title: String, subTitle: String) {
        titleView?.text = title
        subTitleView?.text = subTitle
    }
}
