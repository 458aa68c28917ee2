/*
 * Zero-argument Kotlin function that returns the constructor's firstIdx unchanged on each call.
 */
package com.yy.mobile.rollingtextview.strategy

import kotlin.jvm.functions.Function0 as ActionCallback

class ReplaceListFirst1(private val firstIdx: Int) : ActionCallback<Int> {

    override fun invoke(): Int {
        return firstIdx
    }
}
