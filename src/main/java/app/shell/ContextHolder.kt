/*
 * Wraps a Context in a read-only property; its companion object is empty.
 */
package app.shell

import android.content.Context

/**
 * 上下文容器类
 */
class ContextHolder(val context: Context) {
    companion object
}
