/*
 * No-argument callback; invoke returns Unit without doing any work at all.
 */
package com.vivo.minigamecenter.widgets.recycler.support.pullrefresh

import callback.ActionCallback

object PullRefreshOnLoadTimeOut : ActionCallback<Unit> {
    override fun invoke() {
    }
}
