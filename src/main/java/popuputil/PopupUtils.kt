package popuputil

import android.view.View
import popup.BubblePopup

object PopupUtils {

    /** Shows the bubble with its arrow pointing at the anchor, placed by the bubble's gravity. */
    @JvmStatic
    fun show(popup: BubblePopup, anchor: View) {
        popup.window.showAtAnchor(anchor, 0, 0)
    }
}
