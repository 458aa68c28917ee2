/*
 * Callback whose invoke runs no code, so calling it changes nothing.
 */
package com.vivo.minigamecenter.widgets.recycler.support.pullrefresh

import callback.ActionCallback

object PullRefreshOnLoading : ActionCallback<Unit> {
    override fun invoke() {
    }

}
