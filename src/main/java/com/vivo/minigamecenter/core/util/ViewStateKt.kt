package com.vivo.minigamecenter.core.util

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView

/** true shows the view, false removes it from the layout (GONE). */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** true hides the view but keeps its space (INVISIBLE), false shows it. */
fun View.setHidden(hidden: Boolean) {
    visibility = if (hidden) View.INVISIBLE else View.VISIBLE
}

fun Context.findActivity(): Activity? = ActivityUtils.findActivity(this)

fun TextView.setTextSizePx(px: Int) = setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
