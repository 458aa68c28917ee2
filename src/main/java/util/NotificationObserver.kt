package util

import android.app.Activity
import java.util.WeakHashMap

/** Screens that follow notification changes while they are open. */
object NotificationObserver {
    private val hosts = WeakHashMap<Activity, Boolean>()

    fun register(activity: Activity) {
        synchronized(hosts) { hosts[activity] = true }
    }

    fun unregister(activity: Activity) {
        synchronized(hosts) { hosts.remove(activity) }
    }
}
