/*
 * A nested-scroll parent that takes vertical scroll from a scrolling child before passing the rest
 * on. For positive dy it scrolls itself first, up to maxScrollY, in onNestedPreScroll, so the
 * child moves only once this view is fully scrolled. In onNestedScroll it absorbs in either
 * direction what the child could not use and forwards any remainder to its own nested-scroll
 * parent.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.NestedScrollViewX
import com.vivo.ic.VLog
import kotlin.math.min

class CoordinatorScrollview : NestedScrollViewX {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int) {
        // Only positive dy is taken here; negative dy leaves consumed untouched so the child
        // scrolls first. With dy 50, scrollY 180 and maxScrollY 200, for example, 20 is consumed
        // and 30 is left for the child.
        if (dy > 0) {
            if (scrollY < maxScrollY) {
                val scrollYAbility = min(dy, maxScrollY - scrollY)
                scrollBy(0, scrollYAbility)
                consumed[1] = scrollYAbility
                VLog.d(TAG, "↑onNestedPreScroll:dy=$dy, scrollY=$scrollY, consumedY=$scrollYAbility, maxScrollY=$maxScrollY")
            } else {
                VLog.d(TAG, "↑onNestedPreScroll|scrollUp|dy=$dy, scrollY=$scrollY, maxScrollY=$maxScrollY")
            }
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        var unconsumedY = dyUnconsumed
        val consumedY: Int
        // A negative leftover scrolls this view back toward 0; for example, -40 at scrollY 25
        // consumes -25 and leaves -15.
        if (unconsumedY < 0 && scrollY > 0) {
            consumedY = -min(scrollY, -unconsumedY)
            scrollBy(0, consumedY)
            unconsumedY += -consumedY
            VLog.d(TAG, "↓onNestedScroll: consumedY=$consumedY, unconsumedY=$unconsumedY, scrollY=$scrollY, maxScrollY=$maxScrollY")
        } else if (unconsumedY > 0 && scrollY < maxScrollY) {
            consumedY = min(unconsumedY, maxScrollY - scrollY)
            scrollBy(0, consumedY)
            unconsumedY += -consumedY
            VLog.d(TAG, "↑onNestedScroll: consumedY=$consumedY, unconsumedY=$unconsumedY, scrollY=$scrollY, maxScrollY=$maxScrollY")
        } else {
            consumedY = 0
        }
        // Adds rather than assigns, keeping any consumption already recorded in the array.
        consumed[1] += consumedY

        // The remainder is passed up only while this view is still below maxScrollY, with this
        // view's own consumption sent as the consumed amount.
        if (unconsumedY != 0 && scrollY < maxScrollY) {
            dispatchNestedScroll(0, consumedY, 0, unconsumedY, null, type, consumed)
        }
    }
    companion object {
        private const val TAG = "CoordinatorScrollview"
    }
}
