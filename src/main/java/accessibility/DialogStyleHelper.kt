/*
 * Chooses dialog styling by device type: tablets get the centered style and an enlarged view, and
 * all other devices get the bottom style.
 */
package accessibility

import android.view.View
import app.resources.R.dimen as DimenRes
import app.resources.R.style as StyleRes

object DialogStyleHelper {

    fun getDialogStyle(): Int {
        return if (FoldableScreenChecker.isTabletEnabled()) {
            StyleRes.mini_CustomCenterDialogStyle
        } else {
            StyleRes.mini_CustomBottomDialogStyle
        }
    }

    fun getDimAmount(): Float {
        return 0.3F
    }

    fun scaleDialogView(view: View): View {
        if (FoldableScreenChecker.isTabletEnabled()) {
            // Divides the tablet width by the normal width, e.g. 480/360 gives 1.33, and applies
            // the ratio to both axes so proportions are kept.
            val scale = view.resources.getDimension(DimenRes.os2_dialog_width_pad) /
                    view.resources.getDimension(DimenRes.os2_dialog_width)
            view.scaleX = scale
            view.scaleY = scale
        }
        return view
    }
}
