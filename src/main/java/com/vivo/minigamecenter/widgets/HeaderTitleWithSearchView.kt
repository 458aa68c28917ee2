/*
 * A header bar with a back button, a title and a search icon. Its child views are looked up in
 * onFinishInflate, so setTitleText works only after inflation. A back click goes to the custom
 * listener if one is set, and otherwise calls onBackPressed when the context is an Activity. A
 * search click does nothing unless a listener is set.
 */
package com.vivo.minigamecenter.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.vivo.minigamecenter.R.id as WidgetIds

class HeaderTitleWithSearchView
@JvmOverloads constructor(
    private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(mContext, attrs, defStyleAttr) {

    private var backClickListener: OnClickListener? = null
    private var searchClickListener: OnClickListener? = null

    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    private var searchButton: ImageView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        backButton = findViewById(WidgetIds.tv_back)
        titleView = findViewById(WidgetIds.tv_title)
        searchButton = findViewById(WidgetIds.iv_search)
        backButton!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // The listener is read when the click happens, so setBackClickListener takes
                // effect even when called after inflation.
                if (backClickListener != null) {
                    backClickListener!!.onClick(v)
                } else if (mContext is Activity) {
                    (mContext as Activity).onBackPressed()
                }
            }
        })
        searchButton!!.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (searchClickListener != null) {
                    searchClickListener!!.onClick(v)
                }
            }
        })
    }

    fun setBackClickListener(clickListener: OnClickListener) {
        backClickListener = clickListener
    }

    fun setSearchClickListener(clickListener: OnClickListener) {
        searchClickListener = clickListener
    }

    fun setTitleText(title: String) {
        titleView!!.setText(title)
    }
}
