/*
 * Works as () -> Int, always returning the lastIdx passed at construction.
 */
package com.yy.mobile.rollingtextview.strategy

import kotlin.jvm.functions.Function0 as ActionCallback

class ReplaceListLast4(private val lastIdx: Int) : ActionCallback<Int> {

    override fun invoke(): Int {
        return lastIdx
    }
}
