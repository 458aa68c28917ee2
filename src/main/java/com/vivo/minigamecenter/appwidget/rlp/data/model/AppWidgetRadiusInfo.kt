/*
 * Holds one set of widget corner and scale values read from JSON, with each property bound to its
 * snake_case key by @SerializedName.
 */
package com.vivo.minigamecenter.appwidget.rlp.data.model

import com.google.gson.annotations.SerializedName
import com.vivo.minigamecenter.core.utils.NotProguard

/**
 * Gson binds by the annotated key, so the outCornerValue property maps to the key
 * outter_corner_value, spelled as written.
 */
@NotProguard
data class AppWidgetRadiusInfo(
    @SerializedName("id") val id: Int,
    @SerializedName("icon_corner_value") val iconCornerValue: Double,
    @SerializedName("outter_corner_value") val outCornerValue: Double,
    @SerializedName("scale_value") val scaleValue: Double,
    @SerializedName("span_width") val spanWidth: Int,
    @SerializedName("span_height") val spanHeight: Int,
)
