/*
 * Holds optional click, dismiss, position and expand handlers set through a Kotlin DSL; configure
 * builds a fresh Builder, applies the lambda to it and stores it, replacing any earlier one.
 */
package com.vivo.apf.sdk.floatball

import android.view.View

class FloatCallbacks {

    /**
     * Reading this before configure throws UninitializedPropertyAccessException.
     */
    lateinit var builder: Builder

    fun configure(builder: Builder.() -> Unit) {
        this.builder = Builder().apply {
            builder()
        }
    }

    inner class Builder {
        var onClick: ((View) -> Unit)? = null
        var onDismiss: (() -> Unit)? = null
        var onPositionChanged: ((Pair<Float?, Float?>) -> Unit)? = null
        var onExpandChanged: ((expand: Boolean) -> Unit)? = null

        fun expandChanged(action: (Boolean) -> Unit) {
            onExpandChanged = action
        }

        fun positionChanged(action: (Pair<Float?, Float?>) -> Unit) {
            onPositionChanged = action
        }
    }
}
