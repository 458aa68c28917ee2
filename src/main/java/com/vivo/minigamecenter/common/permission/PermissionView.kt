/*
 * Composite view that inflates a background image, a title and a nested PermissionSubView, then
 * fills them through setData.
 */
package com.vivo.minigamecenter.common.permission

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.gamestart.PrivoLixIds
import app.gamestart.PrivoLixLayout

class PermissionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var background: ImageView? = null
    private var titleView: TextView? = null
    private var subView: PermissionSubView? = null

    init {
        initViews()
    }

    private fun initViews() {
        inflate(context, PrivoLixLayout.mini_common_permission_view, this)
        background = findViewById(PrivoLixIds.iv_bg)
        titleView = findViewById(PrivoLixIds.tv_title)
        subView = findViewById(PrivoLixIds.permission_sub)
    }

    /**
     * A subResId of 0 means no sub view, and the nested view is not touched, so its visibility
     * stays as the layout or an earlier call left it. For example, setData(bg, "Title") sets only
     * the background and title. setData(bg, "Title", icon, url) also shows the sub view and
     * forwards icon and url to it.
     */
    fun setData(resId: Int, title: String, subResId: Int = 0, subUrl: String? = null) {
        background?.setImageResource(resId)
        titleView?.text = title
        if (subResId != 0) {
            subView?.visibility = View.VISIBLE
            subView?.setData(subResId, subUrl)
        }
    }
}
