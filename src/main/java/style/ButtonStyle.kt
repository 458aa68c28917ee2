package style

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import com.vivo.game.util.ColorUtils
import com.vivo.minigamecenter.R

/** The app's filled button look for a text view: rounded, in the primary colour, with white text. */
fun TextView.applyButtonStyle() {
    background = GradientDrawable().apply {
        cornerRadius = resources.getDimension(R.dimen.mini_size_24)
        setColor(ColorUtils.getColorFromResource(R.color.mini_widgets_primary_color))
    }
    setTextColor(Color.WHITE)
}
