/*
 * Gives InAppItemView the image-item layout. The private constructor forces callers through
 * create, which runs bindChildViews right after construction.
 */
package com.vivo.minigamecenter.top.card.inapp.item

import android.content.Context
import com.vivo.minigamecenter.top.R.layout as LayoutRes

class InAppItemImageView private constructor(context: Context) : InAppItemView(context) {
    override fun getLayoutResId(): Int = LayoutRes.mini_top_item_image_view

    companion object {
        fun create(context: Context): InAppItemImageView {
            return InAppItemImageView(context).apply {
                bindChildViews()
            }
        }
    }
}
