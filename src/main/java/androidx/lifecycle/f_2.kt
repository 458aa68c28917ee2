/*
 * Wraps a one-argument function as an Observer that forwards each changed value to it.
 */
package androidx.lifecycle

import kotlin.jvm.internal.FunctionAdapter

class f_2(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) = function.invoke(value)

    /**
     * Equality and hash follow the wrapped function, so two wrappers of the same function count as
     * one observer wherever equals is used.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*>
                && other is FunctionAdapter
                && this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
