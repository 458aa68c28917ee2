/*
 * Supplies the fixed Long value 10000 every time invoke is called.
 */
package com.vivo.minigamecenter.widgets.recycler.support.pullrefresh

import callback.ActionCallback

object PullRefreshLoadingTimeOut : ActionCallback<Long> {
    override fun invoke(): Long = 10000
}
