/*
 * Chooses between a G2 rounded-corner Glide transformation and Glide's plain RoundedCorners. The
 * system-level G2 check runs at most once and is cached. The algorithm-level check runs again for
 * every width, height and radius.
 */
package com.vivo.minigamecenter.appwidget.utils

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.torviria.core.utils.G2CornerUtil
import app.image.G2RoundTransformation

/**
 * Shared rounded-corner support checks.
 */
object RoundedCornersUtils {
    /**
     * Evaluated on the first call to isG2Supported; an exception in the system check is cached as
     * false.
     */
    private val g2SupportLazy: Lazy<Boolean> = lazy { queryG2Support() }

    @JvmStatic
    fun queryG2Support(): Boolean {
        return try {
            G2CornerUtil.isSystemG2Support()
        } catch (e: Exception) {
            false
        }
    }

    fun createRoundedCorners(
        width: Int,
        height: Int,
        radius: Int,
    ): BitmapTransformation {
        val algorithmSupportG2 = G2CornerUtil.isAlgorithmG2Support(width.toFloat(), height.toFloat(), radius.toFloat())
        val systemSupportG2 = isG2Supported()
        AppWidgetLogger.debug(
            "RoundedCornersProvider",
            "getRoundedCorners: " +
                "isSystemG2Support=$systemSupportG2 " +
                "algorithmG2Support=$algorithmSupportG2 " +
                "width=$width " +
                "height=$height " +
                "radius=$radius"
        )
        // G2 is used only when both the system and this size and radius qualify; if either fails,
        // RoundedCorners with the same radius is returned.
        return if (systemSupportG2 && algorithmSupportG2) {
            G2RoundTransformation(radius)
        } else {
            RoundedCorners(radius)
        }
    }

    fun isG2Supported(): Boolean {
        return g2SupportLazy.value
    }
}
