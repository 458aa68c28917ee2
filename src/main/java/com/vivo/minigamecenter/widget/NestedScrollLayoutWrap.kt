/*
 * Limits when a scroll distance reaches the parent layout's q, based on orientation and sign.
 */
package com.vivo.minigamecenter.widget

import android.content.Context
import android.util.AttributeSet
import com.vivo.springkit.nestedScroll.NestedScrollLayout3

class NestedScrollLayoutWrap : NestedScrollLayout3 {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(
        context: Context, attributeSet: AttributeSet, defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    /**
     * With orientation 1, negative distances pass only when D is set and positive ones only when E
     * is set. With any other orientation, F and G play those roles. A distance of exactly 0 is
     * never passed on.
     */
    override fun q(distance: Float) {
        if (orientation == 1) {
            if (distance < 0f && D || distance > 0f && E) {
                super.q(distance)
            }
        } else {
            if (distance < 0f && F || distance > 0f && G) {
                super.q(distance)
            }
        }
    }
}
