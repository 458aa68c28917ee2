/*
 * Sets TextView sizes from a seven-step font-scale table, and switches a view's night mode by
 * reflection.
 */
@file:JvmName("TextScaleUtils")

package app.util4

import android.annotation.SuppressLint
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import log.LogHelper
import util.range.NumberUtils

val FONT_SCALES = arrayOf(
    0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f
)

fun setScaledTextSize(textView: TextView?, baseFont: Int, fontLevel: Int) {
    if (textView == null) return
    // fontLevel is one-based: it is shifted down by one and kept within the table's index range,
    // so level 4 selects 1.12.
    val index = NumberUtils.atLeast(
        NumberUtils.atMost(fontLevel - 1, FONT_SCALES.size - 1),
        0
    )
    val textSize = (baseFont * NumberUtils.atLeastFloat(
        textView.getResources().getConfiguration().fontScale, FONT_SCALES[index]
    )).toFloat()
    // Dip sizes are not multiplied by the system fontScale, so that scale takes part only through
    // atLeastFloat above.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
}

@SuppressLint("PrivateApi")
fun View.setNightMode(nightMode: Int) {
    try {
        // API 29 and later look the method up on View, older releases on a class named by string.
        // Any failure, such as a missing class or method, is only logged.
        val viewClass = if (Build.VERSION.SDK_INT >= 29) {
            Class.forName("android.view.View")
        } else {
            Class.forName("android.view.VivoBaseView")
        }
        val declaredMethod = viewClass.getMethod(
            "setNightMode",
            Int::class.javaPrimitiveType
        )
        declaredMethod.invoke(this, nightMode)
    } catch (e: Exception) {
        LogHelper.info("skinhelper", "failed setNightMode")
    }
}
