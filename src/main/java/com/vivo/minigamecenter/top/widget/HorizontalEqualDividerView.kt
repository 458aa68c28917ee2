/*
 * A ViewGroup that lays its children out in one row and gives each the same exact width, so that
 * the children plus horizontalSpacing between neighbours fill the width from the measure spec.
 * onMeasure sets those widths and hides the group when it has no children. onLayout then places
 * the children left to right using their measured widths. Adding a child makes the group visible
 * again.
 */
package com.vivo.minigamecenter.top.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class HorizontalEqualDividerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    var horizontalSpacing = 0

    /**
     * Only MarginLayoutParams are accepted, and other params are converted by
     * generateLayoutParams; the margins play no part in measuring or layout.
     */
    override fun checkLayoutParams(p: LayoutParams): Boolean {
        return p is MarginLayoutParams
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    override fun generateLayoutParams(p: LayoutParams): LayoutParams {
        return MarginLayoutParams(p)
    }

    override fun addView(child: View?, index: Int, params: LayoutParams?) {
        this.visibility = View.VISIBLE
        super.addView(child, index, params)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount: Int = this.childCount
        var previous = 0
        // Each child is placed at top 0 with its own measured height, and positions accumulate
        // width plus spacing; e.g. width 100 and spacing 10 give lefts 0, 110 and 220.
        for (pos in 0 until childCount) {
            val child: View = this.getChildAt(pos)
            val childWidth: Int = child.measuredWidth
            child.layout(
                previous, 0, previous + childWidth, child.measuredHeight
            )
            previous += childWidth + horizontalSpacing
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthSize: Int = MeasureSpec.getSize(widthMeasureSpec)
        val childCount: Int = this.childCount
        if (childCount == 0) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        // For example, width 320 with three children and spacing 10 leaves 300, so each child gets
        // exactly 100. Any remainder from the integer division is left unused at the right.
        widthSize -= horizontalSpacing * (childCount - 1)
        val childWidth = widthSize / childCount
        val childHeightMeasureSpec =
            getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.WRAP_CONTENT)
        for (i in 0 until childCount) {
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(
                    childWidth, MeasureSpec.EXACTLY
                ), childHeightMeasureSpec
            )
        }
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            this.getChildAt(0).measuredHeight
        )
    }
}
