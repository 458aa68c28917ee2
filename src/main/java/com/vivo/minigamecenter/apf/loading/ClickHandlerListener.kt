/*
 * Wraps a one-argument function as a LiveData Observer; equals and hashCode follow the wrapped
 * function, so two wrappers of the same function count as one observer.
 */
package com.vivo.minigamecenter.apf.loading

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ClickHandlerListener(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
            other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
