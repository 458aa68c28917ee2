package ug

import android.app.Activity

/**
 * The topic pages whose exposure is tracked: TopicBaseActivity registers each page on create and
 * unregisters it on destroy.
 */
object ExposureTracker {
    private val pages = ArrayList<Activity>()

    fun register(activity: Activity) {
        pages.add(activity)
    }

    fun unregister(activity: Activity) {
        pages.remove(activity)
    }
}
