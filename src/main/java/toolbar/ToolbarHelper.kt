/*
 * Wraps a coordinator layout's toolbar, app bar and blurable top bar behind null-tolerant calls,
 * so callers can set the title, icons, menu items, background shade and blur while the page
 * scrolls. bindCoordinator has to run first: it captures the three views, sets them up transparent
 * and unblurred, and picks the shade from dark mode. Before it runs, or when the coordinator lacks
 * one of the views, calls on that view do nothing and the getters return 0 or null. Menu clicks
 * reach callers either through the id-to-action map filled by addMenuItemWithClick or through the
 * raw id callback of setMenuItemClickListener, and both go through the toolbar's
 * setMenuItemClickListener.
 */
package toolbar

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.torviria.core.blur.VBlurLinearLayout
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator
import com.torviria.widget.toolbar.VToolbar
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout
import com.torviria.widget.vcoordinatorlayout.resources.HeaderBehavior
import com.vivo.game.util.AppUtils
import ui.ViewUtils
import com.torviria.core.utils.VResUtils

class ToolbarHelper {
    private var toolbar: VToolbar? = null
    private var appBarLayout: VAppBarLayout? = null
    private var blurLayout: VBlurLinearLayout? = null
    /**
     * Keyed by the id returned from addIconMenuItem; adding the same id again overwrites the
     * earlier action.
     */
    private val menuItemActions = mutableMapOf<Int, () -> Unit>()
    /**
     * Used as the red, green and blue of the background color, so 255 gives white and 0 gives
     * black; bindCoordinator resets it from dark mode.
     */
    private var shadeColor: Int = 255 //白底-黑字; 黑底-白字

    companion object {
        /**
         * Pins the view to the end of the toolbar at full height, with the same top margin as the
         * internal toolbar view; the margin is 0 when that view has no margin params.
         */
        fun addViewToToolbar(view: View, toolbar: VToolbar) {
            val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            lp.topMargin = (toolbar.getVToolbarInternal()?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            lp.gravity = Gravity.END
            view.layoutParams = lp
            toolbar.addView(view)
        }

        /**
         * The click is always consumed (returns true), whatever the item id.
         */
        fun dispatchMenuItemClick(clickAction: (Int) -> Unit, item: android.view.MenuItem): Boolean {
            clickAction(item.itemId)
            return true
        }
    }

    fun setOnTitleClickListener(action: () -> Unit) {
        toolbar?.setOnTitleClickListener { _ ->
            action()
        }
    }

    fun setTitle(title: CharSequence?) {
        // Null and empty titles both set the title to an empty string.
        toolbar?.setTitle(if (title.isNullOrEmpty()) "" else title)
    }

    @SuppressLint("RestrictedApi")
    fun setTitleAlpha(alcpha: Float) {
        toolbar?.titleTextView?.alpha = alcpha
    }

    fun setTitleDividerAlpha(alpha: Float) {
        toolbar?.setTitleDividerAlpha(alpha)
    }

    fun setTitleDividerVisible(visible: Boolean) {
        toolbar?.setTitleDividerVisibility(visible)
    }

    fun setTitleTextColor(color: Int) {
        toolbar?.setTitleTextColor(color)
    }

    fun clearBackground() {
        toolbar?.setBackgroundColor(0)
    }

    fun setBackgroundAlpha(alpha: Float) {
        // Example: alpha 0.5 in light mode gives argb(127, 255, 255, 255), a half-transparent
        // white, because 127.5 truncates to 127.
        blurLayout?.setBackgroundColor(Color.argb((alpha * 255).toInt(), shadeColor, shadeColor, shadeColor))
    }

    fun addOnOffsetChangedListener(listener: VAppBarLayout.h_2) {
        appBarLayout?.addOnOffsetChangedListener(listener)
    }

    @SuppressLint("RestrictedApi")
    fun addToToolbar(view: View) {
        // Does nothing before bindCoordinator.
        val vToolbar = toolbar ?: return
        // The add runs two main-thread message turns later rather than immediately, and
        // addViewToToolbar reads the internal toolbar's top margin at that point.
        vToolbar.post {
            vToolbar.post {
                addViewToToolbar(view, vToolbar)
            }
        }
    }

    fun addMenuItem(id: Int, contentDescription: String): Int {
        // Without a toolbar, the returned id is 0 and nothing is added.
        val resId = toolbar?.addIconMenuItem(id) ?: 0
        toolbar?.setMenuItemContentDescription(resId, contentDescription)
        return resId
    }

    fun addMenuItemWithClick(id: Int, contentDescription: String, clickAction: () -> Unit): Int {
        val resId = addMenuItem(id, contentDescription)
        // The shared listener is installed again on every call and looks up the clicked id, so
        // items added earlier keep their actions; unknown ids run nothing but are still consumed.
        menuItemActions[resId] = clickAction
        toolbar?.setMenuItemClickListener{
            menuItemActions[it.itemId]?.invoke()
            true
        }
        return resId
    }

    fun resetToolbar() {
        toolbar?.resetToolbar()
    }

    fun getAppBarLayout() = appBarLayout

    /**
     * Example: an app bar 300 px high with a total scroll range of 200 leaves 100 px visible;
     * without an app bar, this returns the toolbar's full height.
     */
    fun getVisibleHeight() = if (appBarLayout != null) {
        appBarLayout!!.height - appBarLayout!!.getTotalScrollRange()
    } else {
        toolbar?.height ?: 0
    }

    /**
     * Uses the app bar's height when one is bound, otherwise the toolbar's.
     */
    fun getToolbarHeight() = (appBarLayout ?: toolbar)?.height ?: 0

    fun getScrollRange() = appBarLayout?.getTotalScrollRange() ?: 0

    fun getBlurLayout() = blurLayout

    fun bindCoordinator(coordinator: VCommonLayoutCoordinator?) {
        // Dark mode gives a black shade (0) and any other mode white (255); a null coordinator
        // passes a null context to isDarkMode.
        shadeColor = if (ViewUtils.isDarkMode(coordinator?.context)) 0 else 255 //白底-黑字; 黑底-白字
        appBarLayout = coordinator?.getAppBarLayout()
        // The top bar is kept only if it is a VBlurLinearLayout; it starts visible, unblurred and
        // fully transparent, and setBackgroundAlpha later changes only its alpha.
        blurLayout = (coordinator?.getTargetTopBarView() as? VBlurLinearLayout)?.apply {
            setBlurEnabled(false)
            clearBlur()
            ViewUtils.setViewVisibility(this, View.VISIBLE)
            setBackgroundColor(Color.argb(0, shadeColor, shadeColor, shadeColor))
        }
        // The toolbar is set transparent and unblurred, so the blur layout's background is the
        // only shade that this helper controls; binding a null coordinator clears all three
        // references.
        toolbar = (coordinator?.getVToolbar())?.apply {
            setViewBlurEnabled(false)
            setNavigationStyle(1, true)
            setVToolBarHeightType(60)
            setVToolBarBackgroundAlpha(0f)
            setVToolbarFitSystemBarHeight(true)
            setCustomVToolBarBackground(ColorDrawable(Color.TRANSPARENT))
            setFitSystemHeightByWindowInsets(true)
        }
    }

    /**
     * The app bar is moved by 56% of the offset, while the full offset, truncated to Int, goes to
     * its header behavior: an offset of 100 gives translationY 56 and passes 100.
     */
    fun offsetAppBar(coordinatorLayout: VCoordinatorLayout, offset: Float) {
        var yOffset = 0f
        appBarLayout?.let {
            yOffset = 0.56f * offset
            it.translationY = yOffset
            (it.getVAppbarBehavior<HeaderBehavior<*>>())?.c(coordinatorLayout, it, offset.toInt())
        }
    }

    fun setHighlightAlpha(alpha: Float) {
        toolbar?.setHighlightAlpha(alpha)
    }

    fun setNavigationState(visible: Boolean, contentDesValue: Int) {
        toolbar?.setNavigationVisibleAndColor(visible, contentDesValue)
    }

    fun setMarginsOffset(leftOffset: Int, rightOffset: Int) {
        toolbar?.setContentOffset(leftOffset, rightOffset)
    }

    fun setMenuItemClickListener(clickAction: (Int) -> Unit) {
        toolbar?.setMenuItemClickListener { item ->
            dispatchMenuItemClick(clickAction, item)
        }
    }

    fun setMenuItemIconTint(id: Int, color: Int?) {
        // A null color passes a null tint; otherwise color is treated as a color resource and
        // resolved against the application context.
        toolbar?.setMenuItemTint(id, color?.let{
            VResUtils.getColor(AppUtils.getApp(), it)
        }, PorterDuff.Mode.SRC_IN)
    }

    fun setChildViewVisibility(id: Int, visibility: Int) {
        toolbar?.getMenuItemView(id)?.run {
            ViewUtils.setViewVisibility(this, visibility)
        }
    }

    /** Alpha of the bar's icons (navigation button and menu), 0..1. */
    fun setIconAlpha(alpha: Float) {
        // Sets the alpha on the whole internal toolbar view, so every child of that view fades
        // with it.
        toolbar?.getVToolbarInternal()?.alpha = alpha
    }

    fun setTitleVisible(visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so a hidden title also gives up its space.
        toolbar?.titleTextView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** How far the app bar has scrolled up from fully expanded, in pixels (0 when none is bound). */
    fun getStatusBarOffset(): Int = -(appBarLayout?.top ?: 0)

    /** The coordinator's top bar takes the blur progress (0..1) as its blur and material alpha. */
    fun updateBlur(coordinator: VCommonLayoutCoordinator, progress: Float) {
        (coordinator.getTargetTopBarView() as? VBlurLinearLayout)?.setBlurAlphaAndMaterialAlpha(progress)
    }
}
