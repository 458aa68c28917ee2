/*
 * A title bar container whose child views come from its XML content. onFinishInflate looks them up
 * by id and wires the back and right-menu clicks to private handlers. A back click goes to a
 * listener if one is set, otherwise to onBackPressed on the hosting Activity; a right-menu click
 * reaches only its listener.
 */
package com.vivo.minigamecenter.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources.R.id as IdRes

class HeaderTitleView @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(mContext, attrs, defStyleAttr) {

    private var backView: ImageView? = null
    private var titleView: TextView? = null
    private var rightMenuView: ImageView? = null
    private var redPointView: TextView? = null
    private var bottomLineView: View? = null

    private var backClickListener: OnClickListener? = null
    private var rightMenuClickListener: OnClickListener? = null

    /**
     * Lookups happen here because the XML children exist only after inflation. Before this runs,
     * every view field is null and setTitleText does nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        backView = findViewById(IdRes.tv_back)
        titleView = findViewById(IdRes.tv_title)
        rightMenuView = findViewById(IdRes.iv_right_menu)
        redPointView = findViewById(IdRes.tv_red_point)
        bottomLineView = findViewById(IdRes.v_bottom_line)
        backView?.setOnClickListener { onBackClick(it) }
        rightMenuView?.setOnClickListener { onRightMenuClick(it) }
    }

    private fun onBackClick(view: View?) {
        // The fallback runs only when the listener is null, since onClick returns Unit and is
        // never null. Non-Activity contexts get no fallback at all.
        backClickListener?.onClick(view) ?: run {
            if (mContext is Activity) {
                (mContext as Activity).onBackPressed()
            }
        }
    }

    private fun onRightMenuClick(view: View?) {
        rightMenuClickListener?.onClick(view)
    }

    fun setTitleText(title: String?) {
        titleView?.text = title
    }
}
