package util

import android.app.Activity
import app.util5.EventBusHelper

/** Screens that take the app's bus events (their @Subscribe methods) while they are open. */
object NotificationObserver {
    fun register(activity: Activity) = EventBusHelper.register(activity)

    fun unregister(activity: Activity) = EventBusHelper.unregister(activity)
}
