package com.vivo.minigamecenter.core.util

import android.app.Activity

object ActivityUtils {
    fun isActivityAlive(activity: Activity?): Boolean {
        // Returns false for null, finishing or destroyed activities; check this before touching
        // UI.
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }
}
