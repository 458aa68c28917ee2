/*
 * Lets callers override NestedScrollView's scroll range with maxScrollY, so scrolling stops at
 * that value instead of the content's end.
 */
package androidx.core.widget

import android.content.Context
import android.util.AttributeSet

open class MinNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : NestedScrollView(context, attrs) {
    /**
     * Zero or negative keeps the normal range; 300 limits scrolling to 300 pixels whatever the
     * content height.
     */
    var maxScrollY: Int = 0

    override fun getScrollRange(): Int {
        // 设置了正数的maxScrollY时，以它作为滚动范围
        if (maxScrollY > 0) {
            return maxScrollY
        }
        return super.getScrollRange()
    }
}
