/*
 * Loads bitmaps with Glide into an AppWidgetTarget (imported as RemoteImageCallback), either from
 * a drawable resource or from a URL. The two corner variants resize to the given width and height,
 * center-crop, and then round the corners. They also tag the request with the signature from
 * cornerTransform.
 */
package com.vivo.minigamecenter.appwidget.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.signature.ObjectKey as SignatureKey
import com.bumptech.glide.request.target.AppWidgetTarget as RemoteImageCallback

internal object AppWidgetImageLoader {

    fun loadResourceCorner(
        context: Context,
        resourceId: Int,
        width: Int,
        height: Int,
        radius: Int,
        appWidgetTarget: RemoteImageCallback
    ) {
        Glide.with(context)
            .asBitmap()
            .load(resourceId)
            .override(width,height)
            .transform(CenterCrop(), RoundedCornersUtils.createRoundedCorners(width, height, radius))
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
            .asBitmap()
            .load(url)
            .override(width,height)
            .transform(CenterCrop(), RoundedCornersUtils.createRoundedCorners(width, height, radius))
            .signature(cornerTransform(radius))
            .into(appWidgetTarget)
    }

    /**
     * Unlike the corner variants, this loads at the target's own size with no crop or rounding.
     */
    fun loadUrl(
      context: Context,
      url: String?,
      appWidgetTarget: RemoteImageCallback
    ) {
      Glide.with(context)
        .asBitmap()
        .load(url)
        .into(appWidgetTarget)
    }

    fun cornerTransform(radius: Int): SignatureKey {
        return SignatureKey("corner_$radius")
    }
}
