package util

import android.app.Activity

/** Screens that follow notification changes while they are open. */
object NotificationObserver {
    // No file in this tree shows what a screen does on a notification change, so nothing is observed.
    fun register(activity: Activity) {}

    fun unregister(activity: Activity) {}
}
