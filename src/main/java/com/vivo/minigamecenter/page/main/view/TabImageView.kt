/*
 * An image view for a tab icon that switches between a 24dp unselected size and a 30dp selected
 * size by rewriting its layout params. It can also be scaled to 90% and back without changing its
 * layout. The select and unselect calls only resize the view after setImageReady(true) has been
 * called.
 */
package com.vivo.minigamecenter.page.main.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.util4.ResourceUtils

class TabImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val iconSizeNormal = ResourceUtils.dpToPx(24f)
    private val iconSizeMid = ResourceUtils.dpToPx(27f)
    private val iconSizeSelected = ResourceUtils.dpToPx(30f)

    /**
     * Changes the existing layout params in place and assigns them back so the view lays out
     * again. The view must already have layout params, for example from being placed in a parent.
     */
    fun updateIconSize(isSelected: Boolean) {
        if (isSelected) {
            val params = layoutParams
            params.width = iconSizeSelected
            params.height = iconSizeSelected
            layoutParams = params
        } else {
            val params = layoutParams
            params.width = iconSizeNormal
            params.height = iconSizeNormal
            layoutParams = params
        }
    }

    fun shrinkScale() {
        scaleX = 0.9f
        scaleY = 0.9f
    }

    fun resetScale() {
        scaleX = 1f
        scaleY = 1f
    }

    private var imageReady = false

    /**
     * True while the view shows a loaded remote icon; only then do the select and unselect calls
     * resize it (Lottie and symbol icons animate by themselves).
     */
    fun setImageReady(ready: Boolean) {
        imageReady = ready
    }

    fun playSelectAnim() {
        if (imageReady) updateIconSize(true)
    }

    fun playUnselectAnim() {
        if (imageReady) updateIconSize(false)
    }

    companion object
}
