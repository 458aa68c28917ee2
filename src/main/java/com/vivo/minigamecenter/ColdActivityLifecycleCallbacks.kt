/*
 * Tracks activities across the process. Before the first activity is created, it copies that
 * activity's launch URI query parameters sourcePkg and sourceType into SessionState and enables
 * it. A count of started activities then clears the cold-start flag on the first start and blanks
 * texts 3 and 4 when no activity remains started.
 */
package com.vivo.minigamecenter

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util5.SessionState
import com.vivo.ic.VLog

class ColdActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private var startedActivityCount: Int = 0
    /**
     * Only the first pre-created activity in the process supplies the source; later activities
     * leave texts 1 and 2 as they are. The platform calls onActivityPreCreated only on Android 10
     * and later.
     */
    private var firstActivity: Boolean = true

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (firstActivity) {
            val data = activity.intent.data
            val sourcePkg = data?.getQueryParameter("sourcePkg")
            val sourceType = data?.getQueryParameter("sourceType")
            // A missing URI or parameter becomes an empty string.
            SessionState.setText2(sourceType ?: "")
            SessionState.setText1(sourcePkg ?: "")
            SessionState.setEnabled(true)
            firstActivity = false
        }
        super.onActivityPreCreated(activity, savedInstanceState)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount += 1
        // Example: A starts (1, flag cleared), B starts over A (2), A stops (1), B stops (0, texts
        // blanked). On the next return to the foreground the count is 1 again, and
        // setColdStart(false) runs again.
        if (startedActivityCount == 1) {
            VLog.e(TAG, "ColdApplication ColdActivityLifecycleCallbacks onActivityStarted")
            GameCenterApplication.setColdStart(false)
        }
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount -= 1
        if (startedActivityCount == 0) {
            SessionState.setText3("")
            SessionState.setText4("")
            VLog.e(TAG, "ColdApplication ColdActivityLifecycleCallbacks onActivityStopped")
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val TAG = "ColdActivityLifecycleCallbacks"
    }
}
