/*
 * Border style holding a corner radius, by default 4dp in pixels, and a color, black by default.
 */
package app.style

import android.graphics.Color
import com.vivo.game.util.DensityUtils2

class BorderStyle(
    val radius: Int = DensityUtils2.dp2px(4f),
    val color: Int = Color.BLACK
) : Measurable
