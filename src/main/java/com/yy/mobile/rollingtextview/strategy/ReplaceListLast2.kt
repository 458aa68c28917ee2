/*
 * Zero-argument Kotlin function that returns the constructor's lastIdx unchanged on each call.
 */
package com.yy.mobile.rollingtextview.strategy

import kotlin.jvm.functions.Function0 as ActionCallback

class ReplaceListLast2(private val lastIdx: Int) : ActionCallback<Int> {

    override fun invoke(): Int {
        return lastIdx
    }
}
