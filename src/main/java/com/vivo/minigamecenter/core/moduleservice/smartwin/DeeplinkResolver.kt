package com.vivo.minigamecenter.core.moduleservice.smartwin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

/** Finds the small-window page for a deep-link intent; null when the link has none. */
interface DeeplinkResolver {
    fun resolve(context: Context, intent: Intent, params: Bundle): Class<out Fragment>?

    /** An activity start from a page inside the window. */
    fun onStartActivity(activity: Activity, intent: Intent, requestCode: Int, options: Bundle?, actionFrom: ISmartWinService.ActionFrom)
}
