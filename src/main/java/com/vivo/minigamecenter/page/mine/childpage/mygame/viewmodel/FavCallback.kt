/*
 * Adapts two lambdas to LoginCallback, dropping the failure message and skipping a null failure
 * handler.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel

import login.LoginCallback

class FavCallback(private val success: () -> Unit, private val failure: (() -> Unit)?) : LoginCallback {

    override fun onSuccess() {
        success.invoke()
    }

    override fun onFailure(s: String?) {
        failure?.invoke()
    }
}
