/*
 * Works as () -> Int, always returning the firstIdx passed at construction.
 */
package com.yy.mobile.rollingtextview.strategy

import kotlin.jvm.functions.Function0 as ActionCallback

class ReplaceListFirst3(private val firstIdx: Int) : ActionCallback<Int> {

    override fun invoke(): Int {
        return firstIdx
    }
}
