/*
 * Registers and unregisters broadcast receivers, tolerating a null context.
 */
package app.util4

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

object ReceiverUtils {

    fun registerReceiver(
        context: Context?,
        receiver: BroadcastReceiver?,
        filter: IntentFilter,
        isExported: Boolean
    ): Intent? {
        // A null context registers nothing and returns null; otherwise the result is whatever
        // registerReceiver returns, such as a matching sticky intent.
        context ?: return null
        // From API 33 the exported flag is passed explicitly; older releases use the two-argument
        // overload and ignore isExported.
        return if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(
                receiver,
                filter,
                if (isExported) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    fun unregisterReceiver(context: Context?, receiver: BroadcastReceiver) {
        context?.unregisterReceiver(receiver)
    }

}
