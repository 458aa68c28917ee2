/*
 * Sends a typeface file path and a weight variation to RemoteViews text views through one
 * setBundle call per view id. All of this is skipped on ROM versions below 14.0.
 */
package com.vivo.minigamecenter.appwidget.utils

import android.os.Bundle
import android.widget.RemoteViews
import com.torviria.core.utils.VRomVersionUtils

/**
 * Tools for updating RemoteViews typeface.
 */
object RemoteViewsFontUtils {

    /**
     * Sets typeface and variation weight to RemoteViews TextView(s).
     * Requires ROM 14.0+; otherwise it no-ops.
     */
    fun applyTypeface(
        remoteViews: RemoteViews,
        typefacePath: String?,
        weight: Int?,
        vararg viewIds: Int,
    ) {
        if (VRomVersionUtils.getCurrentRomVersion() < 14.0f) {
            return
        }
        // Any exception ends the loop quietly, so ids after the failing one get no typeface
        // bundle.
        try {
            for (viewId in viewIds) {
                val bundle = Bundle().apply {
                    putString("method", "setTypeface")
                    putString("typeface_path", typefacePath)
                    // The weight is written as text, so a weight of 500 gives 'wght' 500.
                    putString("font_variation_settings", "'wght' $weight")
                }
                remoteViews.setBundle(viewId, "textViewRemoteMethod", bundle)
            }
        } catch (e: Exception) {
            // Ignored.
        }
    }
}
