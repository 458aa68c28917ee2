/*
 * Shows at most 15 games in a horizontal list and sets the gaps around each item with a custom
 * item decoration. Each constructor runs initLayout, which installs the layout manager and the
 * decoration. Later, showGames supplies the data by swapping in a fresh RecentLoveAdapter.
 * EdgeSpacingDecoration reads the parent's current adapter on every offset request, so its item
 * count always follows the adapter that showGames set last.
 */
package com.vivo.minigamecenter.top.view.recentlyloveplay

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.minigamecenter.core.bean.GameBean
import base.sdk.foundation.display.DensityUtils
import com.vivo.minigamecenter.top.R
import base.sdk.minigame.top.adapter.RecentLoveAdapter
import base.sdk.minigame.widget.screen.ActivityChecker

/**
 * 最近喜欢的游戏RecyclerView
 */
class MelviRixListView: RecyclerView {
    companion object {
        /**
         * Cap on entries handed to the adapter; a list of 20 games shows only its first 15.
         */
        private const val MAX_COUNT = 15
    }
    constructor(context: Context): super(context){
        initLayout()
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        initLayout()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initLayout()
    }

    fun showGames(data: List<GameBean>, type: Int) {
        // take keeps a list of 15 or fewer games whole, and an empty list gives an adapter with no
        // items; each call replaces the previous adapter.
        adapter = RecentLoveAdapter(data.take(MAX_COUNT), type)
    }

    fun initLayout() {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
            D2(true)
        }
        val leftMargin = resources.getDimensionPixelOffset(R.dimen.foldable_page_top_recent_list_margin_left)
        val rightMargin = resources.getDimensionPixelOffset(R.dimen.foldable_page_top_recent_list_margin_right)
        val bottomSpacing = DensityUtils.dpToPx(10f)
        // Large screens get 14dp after each item; elsewhere the gap is -3dp, and a negative right
        // offset pulls the next item 3dp over this one. A context that is not an Activity reaches
        // isLargeScreen as null.
        val defaultSpacing = if (ActivityChecker.isLargeScreen(context as? Activity)) {
            DensityUtils.dpToPx(14f)
        } else {
            DensityUtils.dpToPx(-3f)
        }
        addItemDecoration(EdgeSpacingDecoration(leftMargin, defaultSpacing, bottomSpacing, rightMargin))

    }

    class EdgeSpacingDecoration(
        private val startMargin: Int,
        private val itemSpacing: Int,
        private val bottomSpacing: Int,
        private val endMargin: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Without an adapter, outRect keeps the zero offsets that super set.
            parent.adapter?.run {
                when {
                    parent.b0(view) == 0 -> {
                        // First item
                        outRect.set(startMargin, 0, itemSpacing, bottomSpacing)
                    }
                    // Tested after the first-item case, so a list with a single item gives it
                    // startMargin and itemSpacing rather than endMargin.
                    parent.b0(view) == itemCount - 1 -> {
                        // Last item
                        outRect.set(0, 0, endMargin, bottomSpacing)
                    }
                    else -> {
                        // Default
                        outRect.set(0, 0, itemSpacing, bottomSpacing)
                    }
                }
            }
        }
    }

}
