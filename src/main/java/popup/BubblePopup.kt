package popup

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.tips.TipsPopupWindow
import com.torviria.core.utils.VResUtils

/**
 * A text bubble with an arrow, drawn by the kit's tips popup; maxWidth caps the text width.
 */
class BubblePopup(context: Context, maxWidth: Int) {

    val window = TipsPopupWindow(context).also { it.maxTextWidth = maxWidth }

    /** Where the arrow sits on the bubble; START and END follow the layout direction. */
    var gravity: Int = Gravity.TOP
        set(value) {
            field = value
            window.setAnchorGravity(value)
        }

    fun setText(text: CharSequence) {
        window.showText(text)
    }

    /** A bubble that is not cancelable stays on outside touches. */
    fun setCancelable(cancelable: Boolean) {
        window.isOutsideTouchable = cancelable
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        window.setOnDismissListener(listener)
    }

    /** Puts a close mark after the content; the listener runs when it is clicked. */
    fun setCloseClickListener(listener: View.OnClickListener) {
        val content = window.tipsContent.getChildAt(0) ?: return
        window.tipsContent.removeView(content)
        val size = VResUtils.dp2Px(16f)
        val close = ImageView(window.context).apply {
            // Placeholder art: a plain one-colour circle.
            setImageDrawable(GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(0x99FFFFFF.toInt())
                setSize(size, size)
            })
            setOnClickListener(listener)
        }
        val row = LinearLayout(window.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(content)
            addView(close, LinearLayout.LayoutParams(size, size))
        }
        window.setContent(row)
    }

    fun dismiss() {
        window.dismiss()
    }
}
