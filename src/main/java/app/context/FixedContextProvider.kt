/*
 * ContextProvider whose context is the non-null Context passed to the constructor, held in a val
 * that never changes.
 */
package app.context

import android.content.Context

class FixedContextProvider(mContext: Context) : ContextProvider() {

    override val context = mContext
}
