/*
 * Tracks live activities in creation order. After register installs the callbacks, each created
 * activity is appended and each destroyed one is removed, with both done under the list's lock.
 * finishAll and getActivityAt read this list, so only activities created after register are in it.
 */
package app.util5

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.vivo.ic.VLog

object ActivityStack {
    private val activities = ArrayList<Activity>()

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            push(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            pop(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /**
     * By default it finishes the newest first. The list is then cleared at once, so the later
     * onActivityDestroyed calls have nothing left to remove.
     */
    fun finishAll(reverse: Boolean = true) {
        synchronized(activities) {
            if (reverse) {
                var i = activities.size - 1
                while (i >= 0) {
                    activities[i].finish()
                    i--
                }
            } else {
                for (i in 0 until activities.size) {
                    activities[i].finish()
                }
            }
            activities.clear()
        }
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun pop(activity: Activity) {
        synchronized(activities) {
            activities.remove(activity)
            VLog.d("ActivityStack", "popInstance:" + activity.javaClass.simpleName)
        }
    }

    fun push(activity: Activity) {
        synchronized(activities) {
            activities.add(activity)
            VLog.d("ActivityStack", "pushInstance:" + activity.javaClass.simpleName)
        }
    }

    fun getActivityCount(): Int = activities.size

    /**
     * With no argument this returns the most recently created activity still alive. An empty list
     * gives index -1 and therefore null.
     */
    fun getActivityAt(index: Int = activities.size - 1): Activity? {
        return if (index in 0 until activities.size) activities[index] else null
    }
}
