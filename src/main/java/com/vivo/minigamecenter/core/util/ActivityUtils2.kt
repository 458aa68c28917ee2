package com.vivo.minigamecenter.core.util

import android.app.Activity
import android.content.Context

/**
 * The activity behind a context, under the names its callers use.
 */
object ActivityUtils2 {
    @JvmStatic
    fun getActivity(context: Context?): Activity? = ActivityUtils.findActivity(context)

    @JvmStatic
    fun findActivity(context: Context?): Activity? = ActivityUtils.findActivity(context)

    @JvmStatic
    fun getActivityFromContext(context: Context?): Activity? = ActivityUtils.findActivity(context)
}
