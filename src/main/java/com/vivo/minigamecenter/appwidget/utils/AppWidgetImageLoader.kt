package com.vivo.minigamecenter.appwidget.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import imagekey.SignatureKey
import imagetarget.RemoteImageCallback

internal object AppWidgetImageLoader {

    fun loadResourceCorner(
        context: Context,
        resourceId: Int,
        width: Int,
        height: Int,
        radius: Int,
        appWidgetTarget: RemoteImageCallback
    ) {
        // The signature carries the radius so a cached bitmap rounded with one radius is not
        // reused for another.
        Glide.with(context)
            .j()
            .load(resourceId)
            .override(width,height)
            .transform(l_2(), RoundedCornersUtils.createRoundedCorners(width, height, radius))
            .signature(cornerTransform(radius))
            .into(appWidgetTarget)
    }

    fun loadUrlCorner(
        context: Context,
        url: String?,
        width: Int,
        height: Int,
        radius: Int,
        appWidgetTarget: RemoteImageCallback
    ) {
        Glide.with(context)
            .j()
            .load(url)
            .override(width,height)
            .transform(l_2(), RoundedCornersUtils.createRoundedCorners(width, height, radius))
            .signature(cornerTransform(radius))
            .into(appWidgetTarget)
    }

    /**
     * No size override, rounding or radius signature, unlike the corner loaders.
     */
    fun loadUrl(
      context: Context,
      url: String?,
      appWidgetTarget: RemoteImageCallback
    ) {
      Glide.with(context)
        .j()
        .load(url)
        .into(appWidgetTarget)
    }

    /**
     * Equal radii give equal keys, so both corner loaders share cache entries per radius.
     */
    fun cornerTransform(radius: Int): SignatureKey {
        return SignatureKey("corner_$radius")
    }
}
