/*
 * Abstract holder that exposes an optional Android Context through a single property that
 * subclasses override.
 */
package app.context

import android.content.Context

abstract class ContextProvider {
    abstract val context: Context?
}
