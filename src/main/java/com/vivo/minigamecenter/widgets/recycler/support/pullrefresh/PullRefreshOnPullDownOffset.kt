/*
 * Takes an Int offset on invoke and ignores it, doing nothing.
 */
package com.vivo.minigamecenter.widgets.recycler.support.pullrefresh

import callback.Block as ParamCallback

object PullRefreshOnPullDownOffset : ParamCallback<Int, Unit> {
    override fun invoke(offset: Int) {
    }
}
