/*
 * onMeasure and onLayout walk the visible children in the same order with the same wrap rule, so
 * the rows that are laid out are the rows that were measured. onLayout measures nothing: it only
 * places children at their measured sizes. Gone children take no space in either pass.
 */
package com.vivo.minigamecenter.page.welfare.view.game.welfare

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * The gift-pack dialog's prop grid: children keep their own size and flow from the start edge,
 * wrapping to a new row when the width is used up.
 */
class GiftPackFlexLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Made public so that code outside the view can add a child, with the choice of skipping the
     * layout request.
     */
    public override fun addViewInLayout(
        child: View?, index: Int, params: LayoutParams?, preventRequestLayout: Boolean
    ): Boolean = super.addViewInLayout(child, index, params, preventRequestLayout)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val available = width - paddingLeft - paddingRight
        // Each child may be as wide as the inner width but no wider; a negative inner width
        // becomes 0.
        val childSpec = MeasureSpec.makeMeasureSpec(maxOf(available, 0), MeasureSpec.AT_MOST)
        var x = 0
        var rowHeight = 0
        var height = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            // x > 0 keeps the first child of a row on that row even when it alone is too wide.
            // Example: with an inner width of 300 and widths 120, 120, 120, the third child starts
            // at 240; 240 + 120 = 360 > 300, so it opens row two.
            if (x > 0 && x + child.measuredWidth > available) {
                height += rowHeight
                x = 0
                rowHeight = 0
            }
            x += child.measuredWidth
            widest = maxOf(widest, x)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
        // The last row's height is added here, because the loop adds a row's height only when the
        // next row opens.
        height += rowHeight + paddingTop + paddingBottom
        val measuredWidth = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) width
        else widest + paddingLeft + paddingRight
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // This matches onMeasure's inner width when the view got the width it measured, so rows
        // wrap at the same children.
        val available = r - l - paddingLeft - paddingRight
        var x = 0
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            if (x > 0 && x + child.measuredWidth > available) {
                y += rowHeight
                x = 0
                rowHeight = 0
            }
            val left = paddingLeft + x
            child.layout(left, y, left + child.measuredWidth, y + child.measuredHeight)
            x += child.measuredWidth
            rowHeight = maxOf(rowHeight, child.measuredHeight)
        }
    }
}
