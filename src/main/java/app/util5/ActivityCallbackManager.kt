/*
 * Holds one PageLifeCycleCallback and attaches it to an Application's activity lifecycle. A single
 * shared manager is reached through getInstance, which forwards to SingletonHolder.
 */
package app.util5

import android.app.Application

class ActivityCallbackManager {

    private var callbacks: PageLifeCycleCallback? = PageLifeCycleCallback()

    fun registerCallbacks(application: Application) {
        // Recreates the callback object when the field is null, so registration always passes a
        // non-null listener.
        if (this.callbacks == null) {
            this.callbacks = PageLifeCycleCallback()
        }
        application.registerActivityLifecycleCallbacks(this.callbacks)
    }

    fun unregisterCallbacks() {
        // Calls resetState on the held callback object and does nothing while the field is null.
        this.callbacks?.resetState()
    }

    class SingletonHolder private constructor() {
        companion object {
            private val INSTANCE = ActivityCallbackManager()
            fun getInstance(): ActivityCallbackManager? {
                return INSTANCE
            }
        }
    }

    companion object {
        fun getInstance(): ActivityCallbackManager? {
            return SingletonHolder.getInstance()
        }
    }
}
