/*
 * Picks the Glide transformation for rounding widget image corners: a G2-style rounding only when
 * both the system and the given dimensions support it, and plain RoundedCorners otherwise.
 */
package com.vivo.minigamecenter.appwidget.utils

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.torviria.core.utils.G2CornerUtil
import app.image.G2RoundTransformation

object RoundedCornersProvider {

    /**
     * Evaluated once on first access and then cached; any exception from the check counts as no
     * support.
     */
    val isSystemG2Support: Boolean by lazy {
        try {
            G2CornerUtil.isSystemG2Support()
        } catch (e: Exception) {
            false
        }
    }

    fun getRoundedCorners(width: Int, height: Int, size: Int): BitmapTransformation {
        val algorithmG2Support = G2CornerUtil.isAlgorithmG2Support(width.toFloat(), height.toFloat(), size.toFloat())
        AppWidgetLogger.debug("RoundedCornersProvider", "getRoundedCorners: isSystemG2Support=$isSystemG2Support algorithmG2Support=$algorithmG2Support width=$width height=$height radius=$size")
        return if (isSystemG2Support && algorithmG2Support) {
            G2RoundTransformation(size)
        } else {
            RoundedCorners(size)
        }
    }
}
