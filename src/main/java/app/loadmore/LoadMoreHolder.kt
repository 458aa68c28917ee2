/*
 * Inflates layoutId and shows one of four child views at a time, chosen by the STATE_* constants.
 * The constructor inflates the root and calls bindViews, which finds the children by their
 * abstract ids. updateState and showOffset set all four views, then set the selected one
 * differently. state and offset are kept so that replaceRootView can rebind a new root and restore
 * them.
 */
package app.loadmore

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui2.DimenUtils
import androidx.core.view.updatePadding
import com.torviria.core.utils.VNightModeUtils

abstract class LoadMoreHolder(parent: ViewGroup) {
    /**
     * Holds a STATE_* value that replaceRootView reapplies after rebinding.
     */
    var state = 0
    /**
     * Top padding last given to showOffset. A value of 0 means replaceRootView skips reapplying
     * it.
     */
    var offset = 0

    abstract val layoutId: Int
    var rootView: View? = null
    var contentView: View? = null
    var loadingView: View? = null
    var errorView: View? = null
    var idleView: View? = null
    /**
     * bindViews does not look this up. It only adjusts hintView when it is already set.
     */
    var hintView: View? = null

    abstract val contentViewId: Int

    abstract val loadingViewId: Int

    abstract val errorViewId: Int

    abstract val idleViewId: Int

    fun updateState(state: Int) {
        this.state = state
        val util = DimenUtils
        // Every view first gets true, and then only the view matching state gets false.
        util.setVisibleOrGone(this.contentView, true)
        util.setVisibleOrGone(this.loadingView, true)
        util.setVisibleOrGone(this.errorView, true)
        util.setVisibleOrGone(this.idleView, true)

        // Unknown values fall through to the content view, so updateState(7) behaves like
        // STATE_CONTENT for visibility while storing 7.
        when (state) {
            STATE_CONTENT -> util.setVisibleOrGone(this.contentView, false)
            STATE_LOADING -> util.setVisibleOrGone(this.loadingView, false)
            STATE_ERROR -> util.setVisibleOrGone(this.errorView, false)
            STATE_IDLE -> util.setVisibleOrGone(this.idleView, false)
            else -> util.setVisibleOrGone(this.contentView, false)
        }
    }

    /**
     * Puts the holder in idle state and stores offset so replaceRootView can reapply it. Setting
     * the padding is skipped when the top padding already equals offset.
     */
    fun showOffset(offset: Int) {
        state = STATE_IDLE
        this.offset = offset
        val util = DimenUtils
        util.setVisibleOrGone(this.contentView, true)
        util.setVisibleOrGone(this.loadingView, true)
        util.setVisibleOrGone(this.errorView, true)

        if (this.idleView != null && this.idleView!!.paddingTop != offset) {
            // setPadding also sets left, right and bottom padding to 0, not just the top.
            this.idleView?.setPadding(0, offset, 0, 0)
        }
        util.setVisibleOrGone(this.idleView, false)
    }

    init {

        this.rootView = LayoutInflater.from(parent.context)
                .inflate(layoutId, parent, false)
        if (rootView != null) {
            // updatePadding resets only the top padding from the layout and keeps the other sides.
            rootView!!.updatePadding(top = 0)
        }
        bindViews()
    }

    fun bindViews() {
        if (rootView == null) {
            return
        }
        contentView = rootView!!.findViewById<View>(contentViewId)
        loadingView = rootView!!.findViewById<View>(loadingViewId)
        errorView = rootView!!.findViewById<View>(errorViewId)
        idleView = rootView!!.findViewById<View>(idleViewId)
        if (hintView != null) {
            hintView!!.updatePadding(top = 0)
        }
        // In night mode, the hint view is drawn at 90% opacity.
        if (VNightModeUtils.isNightMode(rootView?.context)) {
            if (hintView != null) {
                hintView!!.alpha = 0.9f
            }
        }
    }

    fun replaceRootView(rootView: View?) {
        // A null root is ignored, which keeps the current views bound.
        if (rootView == null) {
            return
        }
        this.rootView = rootView
        bindViews()
        updateState(state)
        // A nonzero offset makes showOffset run after updateState, and it forces STATE_IDLE. For
        // example, with state STATE_LOADING and offset 24, the holder ends idle with a top padding
        // of 24.
        if (offset != 0) {
            showOffset(offset)
        }
    }

    companion object {
        /**
         * 内容展示
         */
        const val STATE_CONTENT = 0

        /**
         * 底部作为无数据空状态
         */
        const val STATE_IDLE = 3

        /**
         * 加载数据中
         */
        const val STATE_LOADING = 1

        /**
         * 加载数据出错
         */
        const val STATE_ERROR = 2
    }
}
