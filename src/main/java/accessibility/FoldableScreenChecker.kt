/*
 * Classifies the device by the type string from DeviceUtils, compared case-insensitively, and
 * combines that with screen width or freeform window mode to decide layouts.
 */
package accessibility

import android.app.Activity
import android.content.Context
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.minigamecenter.core.util.WindowModeUtils

object FoldableScreenChecker {

    private var foldableWidths: MutableList<Int> =
        mutableListOf(391, 392, 300, 327, 328, 360, 361, 384, 385, 411, 412)

    /**
     * True only on a foldable whose screenWidthDp matches none of the listed widths. A null
     * context never matches, so on a foldable it yields true.
     */
    fun isFoldableWidth(context: Context?): Boolean {
        if (isFoldableEnabled()) {
            for (foldableWidth in foldableWidths) {
                if (context?.resources?.configuration?.screenWidthDp == foldableWidth) {
                    return false
                }
            }
            return true
        }
        return false
    }

    fun isFoldableEnabled(): Boolean = "foldable".equals(DeviceUtils.getDeviceType(), ignoreCase = true)

    fun isTabletEnabled(): Boolean = "tablet".equals(DeviceUtils.getDeviceType(), ignoreCase = true)

    fun shouldUseTabletLayout(activity: Activity?): Boolean {
        return isTabletEnabled() && !WindowModeUtils.isFreeformMode(activity)
    }
}
