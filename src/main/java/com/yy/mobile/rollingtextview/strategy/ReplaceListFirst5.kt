/*
 * Function0 returning the stored firstIdx; the value never changes after construction.
 */
package com.yy.mobile.rollingtextview.strategy

import kotlin.jvm.functions.Function0 as ActionCallback

class ReplaceListFirst5(private val firstIdx: Int) : ActionCallback<Int> {

    override fun invoke(): Int {
        return firstIdx
    }
}
