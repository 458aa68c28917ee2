/*
 * Lets a hosted page reach and steer the shared app bar: its coordinator, scroll lock, offset and
 * expansion.
 */
package com.vivo.minigamecenter.page.classify

import com.torviria.widget.commonlayout.VCommonLayoutCoordinator

interface ToolbarHost {
    fun getCoordinatorLayout(): VCommonLayoutCoordinator?
    fun setAppBarNoScroll(noScroll: Boolean)
    fun onScrollOffset(offset: Float)
    fun expandAppBar()
}
