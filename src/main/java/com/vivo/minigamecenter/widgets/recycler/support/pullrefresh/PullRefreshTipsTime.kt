/*
 * Supplies the fixed Long value 1000 every time invoke is called.
 */
package com.vivo.minigamecenter.widgets.recycler.support.pullrefresh

import callback.ActionCallback

object PullRefreshTipsTime : ActionCallback<Long> {
    override fun invoke(): Long = 1000
}
