package com.vivo.minigamecenter.core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityUtils {
    fun isActivityAlive(activity: Activity?): Boolean {
        // Returns false for null, finishing or destroyed activities; check this before touching
        // UI.
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /** The activity a context belongs to, unwrapping context wrappers; null if there is none. */
    fun findActivity(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
