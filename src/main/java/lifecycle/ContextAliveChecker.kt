package lifecycle

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Tells whether a context may still start work such as an image load: its activity is not finishing or destroyed. */
object ContextAliveChecker {
    @JvmStatic
    fun isAlive(context: Context?): Boolean {
        var c = context ?: return false
        while (c !is Activity && c is ContextWrapper && c.baseContext != null && c.baseContext !== c) c = c.baseContext
        return c !is Activity || !(c.isFinishing || c.isDestroyed)
    }

    @JvmStatic
    fun isContextAlive(context: Context?): Boolean = isAlive(context)
}
