/*
 * Root view group for popup content inside the smart window, attached through the fake activity's
 * window manager and placing children the way a window positions itself. Children carry the nested
 * LayoutParams, which is a WindowManager.LayoutParams with margins added; params of other types
 * are converted when added or at layout time. onMeasure sizes the container to the incoming specs
 * and caps any VCustomRoundRectLayout inside each child to the frame view before measuring it.
 * onLayout then places each child by gravity, margins and x/y offsets, and once no children remain
 * it unregisters the container and removes it from the window.
 */
package com.vivo.game.smartwindow.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.torviria.widget.dialog.VCustomRoundRectLayout
import com.vivo.game.smartwindow.SmartWinServiceImpl
import org.joor.Reflect

/**
 * 窗口内容的根容器
 */
@SuppressLint("ViewConstructor")
class SmartWinPopupContainer(
    context: Context,
    private val winManager: SmartWinServiceImpl,
) : ViewGroup(context) {

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams()
    }

    /**
     * XML attributes are ignored, so the result has the WindowManager.LayoutParams defaults, which
     * are MATCH_PARENT in both dimensions.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams()
    }

    /**
     * Returning false for any other type makes addView pass the params through
     * generateLayoutParams(p) for conversion.
     */
    override fun checkLayoutParams(p: android.view.ViewGroup.LayoutParams?): Boolean {
        return p is LayoutParams
    }

    @SuppressLint("RtlHardcoded", "DrawAllocation")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val w = width
        val h = height
        // An empty container closes the popup: the layout pass that follows removal of the last
        // child tears the window down.
        if (childCount == 0) {
            // 触发弹窗被关闭
            winManager.removeFragmentView(this@SmartWinPopupContainer)
            // parent is non-null only while the view is attached, so a later empty layout pass
            // does not try to remove it again.
            if (parent != null) {
                winManager.fakeActivity.windowManager.removeView(this)
            }
            return
        }
        for (index in 0 until childCount) {
            val child = this.getChildAt(index)
            if (child.visibility == GONE) {
                continue
            }
            // Params set on a child after it was added may be of another type; they are converted
            // and stored back on the child so later passes skip this step.
            val lp: LayoutParams = if (child.layoutParams is LayoutParams) {
                child.layoutParams as LayoutParams
            } else {
                val parentLp = child.layoutParams
                val customLp = LayoutParams(parentLp)
                child.layoutParams = customLp
                child.layoutParams as LayoutParams
            }
            // Get the child's sizes.
            val width = child.measuredWidth
            val height = child.measuredHeight
            var childLeft = 0
            var childTop = 0

            var gravity = lp.gravity
            // -1 falls back to top-start, and a gravity of 0 also ends up top-left through the
            // else branches below.
            if (gravity == -1) {
                gravity = Gravity.TOP or Gravity.START
            }

            // START and END are resolved against the layout direction, so START takes the RIGHT
            // branch under RTL; vertical gravity has no relative form and needs no resolving.
            val horizontalGravity =
                Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK
            val verticalGravity = gravity and Gravity.VERTICAL_GRAVITY_MASK

            when (horizontalGravity) {
                Gravity.CENTER_HORIZONTAL -> {
                    // Example: w=1080, width=600, leftMargin=20, rightMargin=0, x=10 gives
                    // 240+20-0+10=270.
                    childLeft =
                        (w - width) / 2 + lp.leftMargin - lp.rightMargin + lp.x
                }

                Gravity.RIGHT -> {
                    // As with a window, x counts inward from the right edge here, so a larger x
                    // moves the child to the left.
                    childLeft = w - width - lp.rightMargin - lp.x
                }

                Gravity.LEFT -> {
                    childLeft = lp.leftMargin + lp.x
                }

                else -> {
                    childLeft = lp.leftMargin + lp.x
                }
            }

            when (verticalGravity) {
                Gravity.CENTER_VERTICAL -> {
                    childTop =
                        (h - height) / 2 + lp.topMargin - lp.bottomMargin + lp.y
                }

                Gravity.BOTTOM -> {
                    // y counts upward from the bottom edge, mirroring the RIGHT case.
                    childTop = h - height - lp.bottomMargin - lp.y
                }

                Gravity.TOP -> {
                    childTop = lp.topMargin + lp.y
                }

                else -> {
                    childTop = lp.topMargin + lp.y
                }
            }
            // Children keep their measured size even when margins or offsets push them past the
            // container's bounds.
            child.layout(childLeft, childTop, childLeft + width, childTop + height)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size set by super is replaced right after, so the container takes the spec sizes
        // whatever the spec mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(w, h)
        if (childCount == 0) {
            return
        }
        val widthSize = w
        val widthSpecMode = View.MeasureSpec.EXACTLY
        val heightSpecSize = h
        val heightSpecMode = View.MeasureSpec.EXACTLY
        // Children are measured against an EXACTLY spec of the full size with no padding, so
        // MATCH_PARENT fills the container and WRAP_CONTENT gets AT_MOST that size; margins do not
        // reduce the space.
        val widthSpec = MeasureSpec.makeMeasureSpec(widthSize, widthSpecMode)
        val heightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize, heightSpecMode)
        for (index in 0 until childCount) {
            val child = this.getChildAt(index)
            val childWithSuggestedLimit: VCustomRoundRectLayout? =
                findRoundRectLayout(child)
            if (childWithSuggestedLimit != null) {
                // Only the first VCustomRoundRectLayout found depth-first under each child is
                // capped; for example, a 1080x2000 frame with an 80px status bar gives a max width
                // of 1080 and a height limit of 1920.
                childWithSuggestedLimit.setCustomMaxWidth(winManager.getFrameView().width)
                childWithSuggestedLimit.setCustomHeightLimit(
                    winManager.getFrameView().height - winManager.getFrameView().statusBar.height
                )
                // Sets the field by reflection; runCatching lets measuring continue if the field
                // is missing or inaccessible.
                runCatching {
                    Reflect.on(childWithSuggestedLimit).set("isHeightLimit", true)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    childWithSuggestedLimit.s(false, false)
                }
            }
            child.measure(
                getChildMeasureSpec(
                    widthSpec, 0, child.layoutParams.width
                ),
                getChildMeasureSpec(
                    heightSpec, 0,
                    child.layoutParams.height
                )
            )
        }
    }

    /**
     * Depth-first pre-order search that checks the view itself first and returns the first match,
     * or null when the subtree has none.
     */
    fun findRoundRectLayout(view: View): VCustomRoundRectLayout? {
        if (view is VCustomRoundRectLayout) {
            return view
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                val child = view.getChildAt(index)
                val result = findRoundRectLayout(child)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    override fun setLayoutParams(params: android.view.ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
    }

    /**
     * Called by addView when checkLayoutParams rejects the params; null yields defaults.
     */
    override fun generateLayoutParams(p: android.view.ViewGroup.LayoutParams?): android.view.ViewGroup.LayoutParams {
        if (p == null) {
            return LayoutParams()
        }
        return LayoutParams(p)
    }

    /**
     * onLayout reads only size, gravity, x, y and the four margins from these params.
     */
    class LayoutParams : WindowManager.LayoutParams {
        // 弹窗布局和窗口布局区别比较多，改写一个自定义的布局参数内容
        // 暂时不支持 weight 逻辑
        var leftMargin: Int = 0
        var rightMargin: Int = 0
        var topMargin: Int = 0
        var bottomMargin: Int = 0

        constructor() : super()

        /**
         * The LayoutParams branch must stay ahead of the WindowManager.LayoutParams one, because
         * every LayoutParams is also a WindowManager.LayoutParams and would otherwise lose its
         * margins. Fields that a branch does not copy keep their defaults, such as zero margins
         * for window params.
         */
        constructor(p: android.view.ViewGroup.LayoutParams) {
            when (p) {
                is LayoutParams -> {
                    this.width = p.width
                    this.height = p.height
                    this.leftMargin = p.leftMargin
                    this.rightMargin = p.rightMargin
                    this.topMargin = p.topMargin
                    this.bottomMargin = p.bottomMargin
                    this.gravity = p.gravity
                    this.x = p.x
                    this.y = p.y
                }

                is WindowManager.LayoutParams -> {
                    this.width = p.width
                    this.height = p.height
                    this.x = p.x
                    this.y = p.y
                    this.gravity = p.gravity
                }

                is ViewGroup.MarginLayoutParams -> {
                    this.width = p.width
                    this.height = p.height
                    this.leftMargin = p.leftMargin
                    this.rightMargin = p.rightMargin
                    this.topMargin = p.topMargin
                    this.bottomMargin = p.bottomMargin
                }

                else -> {
                    // Plain params keep only their size, so gravity, x, y and the margins stay at
                    // their defaults and the child lands top-left.
                    this.width = p.width
                    this.height = p.height
                }
            }
        }
    }
}
