/*
 * Gives every RecyclerView item the same left and right inset, in pixels, leaving its top and
 * bottom offsets untouched.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing
        outRect.right = spacing
    }
}
