/*
 * Wraps the given Context in a FixedContextProvider and returns it as the abstract ContextProvider
 * type.
 */
package app.context

import android.content.Context

object ContextProviderFactory {

    fun createProvider(context: Context): ContextProvider {

        return FixedContextProvider(context)
    }
}
