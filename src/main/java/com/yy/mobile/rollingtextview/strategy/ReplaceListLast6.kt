/*
 * Function0 returning the stored lastIdx; the value never changes after construction.
 */
package com.yy.mobile.rollingtextview.strategy

import kotlin.jvm.functions.Function0 as ActionCallback

class ReplaceListLast6(private val lastIdx: Int) : ActionCallback<Int> {

    override fun invoke(): Int {
        return lastIdx
    }
}
