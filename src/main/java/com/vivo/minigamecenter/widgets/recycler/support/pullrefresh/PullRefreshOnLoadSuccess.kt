/*
 * Callback whose invoke takes no arguments and has no effect.
 */
package com.vivo.minigamecenter.widgets.recycler.support.pullrefresh

import callback.ActionCallback

object PullRefreshOnLoadSuccess : ActionCallback<Unit> {
    override fun invoke() {
    }
}
