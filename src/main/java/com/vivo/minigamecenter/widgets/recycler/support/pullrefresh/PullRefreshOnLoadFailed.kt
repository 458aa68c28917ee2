/*
 * Callback whose invoke takes no arguments and does nothing when called.
 */
package com.vivo.minigamecenter.widgets.recycler.support.pullrefresh

import callback.ActionCallback

object PullRefreshOnLoadFailed : ActionCallback<Unit> {
    override fun invoke() {
    }
}
