package com.yy.mobile.rollingtextview.strategy

import bg.ActionCallback

/**
 * Returns firstIdx as given at construction; no range check is done.
 */
class ReplaceListFirst1(private val firstIdx: Int) : ActionCallback<Int> {

    override fun invoke(): Int {
        return firstIdx
    }
}
