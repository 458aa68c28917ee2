/*
 * A RecyclerView whose height measurement can be switched from the parent's constraint to the full
 * height of its content. When titleScrollable is true, every item is measured in, so the list does
 * not scroll itself.
 */
package com.vivo.minigamecenter.page.welfare.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class ScrollableRecyclerView : RecyclerView {


    var titleScrollable: Boolean? = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    private fun initView() {

    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Null counts the same as false. Shifting Integer.MAX_VALUE right by two keeps the size
        // within the 30 bits that MeasureSpec leaves beside its two mode bits.
        if (titleScrollable == true) {
            // 根据实际内容进行测量，避免RecyclerView滚动
            super.onMeasure(
                widthSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
            )
        } else {
            super.onMeasure(widthSpec, heightSpec)
        }
    }
}
