/*
 * Shows an empty-data state on top of VBlankView: create returns a visible instance that already
 * carries the empty-data text, and the text or icon can be changed later from resource ids. Both
 * text setters end in the String overload, which sets the text and then refreshes the layout.
 * Responsive context lookup and activity binding are handed to ResponsiveHelper.
 */
package com.vivo.minigamecenter.widgets.state

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.resources.R.string as StringRes
import com.torviria.widget.blank.VBlankView
import responsive.grid.ResponsiveHelper

class BlankView : VBlankView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    companion object {
        fun create(context: Context): BlankView {
            return BlankView(context).apply {
                setVBlankText(StringRes.mini_widgets_data_empty)
                visibility = View.VISIBLE
            }
        }
    }

    override fun getResponsiveContext(): Context {
        return ResponsiveHelper.getHostContext(this)
    }

    override fun setActivity(activity: Activity?) {
        ResponsiveHelper.bindActivity(this, activity)
    }

    /**
     * Resolves the id through the view's own resources and passes the string on, so the text is
     * set and the layout refreshed in one call.
     */
    fun setVBlankText(resId: Int) {
        val string = resources.getString(resId)
        setVBlankText(string)
    }

    /**
     * Takes effect only when iconView is an ImageView; any other icon view type is left unchanged
     * without an error.
     */
    fun setVIconResource(resId: Int) {
        (iconView as? ImageView)?.setImageResource(resId)
    }

    /**
     * refreshBlankLayout is called after the text is set; keep that order.
     */
    fun setVBlankText(text: String) {
        setBlankText(text)
        refreshBlankLayout()
    }
}
