/*
 * Ignores the denied permission list and just runs the optional onFinished callback.
 */
package com.vivo.minigamecenter.utils

import app.permission.ResultCallback

class PermissionDenyCallback(private val onFinished: (() -> Unit)?) : ResultCallback<List<String>> {
    override fun onResult(data: List<String>) {
        onFinished?.invoke()
    }
}
