package com.vivo.minigamecenter.top

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.vivo.minigamecenter.top.utils.TopGuideRecord

/**
 * The home tab's guides, one at a time: the offline-cache bubble under the cache tab, the bubble on
 * the recent-play card, and the pull-down guide (which the tab plays itself in onGuideShow).
 */
class TopGuideHelper {

    interface Callback {
        fun getTabAnchorView(): View?
        fun canShowRandomGuide(): Boolean
        fun canShowCacheGuide(): Boolean
        fun onGuideShow()
        fun getRecommendAnchorView(): View?
        fun canShowLoginGuide(): Boolean
    }

    private var popup: PopupWindow? = null

    fun tryShow(context: Context?, callback: Callback) {
        if (context == null || popup?.isShowing == true) {
            return
        }
        val cacheAnchor = if (callback.canShowCacheGuide()) callback.getTabAnchorView() else null
        if (cacheAnchor != null) {
            show(context, cacheAnchor, DrawableIds.mini_top_bg_bubble_of_cache_position,
                R.string.mini_top_cache_bubble_has_cache)
            return
        }
        val cardAnchor = if (callback.canShowLoginGuide()) callback.getRecommendAnchorView() else null
        if (cardAnchor != null) {
            show(context, cardAnchor, DrawableIds.mini_top_bubble_on_top, 0)
            TopGuideRecord.recordLoginGuide()
            return
        }
        if (callback.canShowRandomGuide()) {
            callback.onGuideShow()
        }
    }

    private fun show(context: Context, anchor: View, background: Int, text: Int) {
        val content = TextView(context).apply {
            setBackgroundResource(background)
            if (text != 0) setText(text)
            setOnClickListener { dismiss() }
        }
        popup = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isOutsideTouchable = true
            showAsDropDown(anchor)
        }
    }

    fun dismiss() {
        popup?.dismiss()
        popup = null
    }
}
