package util

import android.content.Context
import com.vivo.minigamecenter.core.util.DeviceTypeUtils

/** Picks a value by the kind of device the layout runs on. */
object DeviceUtils {
    /**
     * Only the lambda for the device kind is invoked: a tablet, a foldable with its large inner
     * screen open or folded to its outer screen, a flip phone, or any other phone.
     */
    fun <T> selectFoldableDevice(
        context: Context?,
        phone: () -> T,
        unfolded: () -> T,
        tablet: () -> T,
        folded: () -> T,
        flip: () -> T
    ): T = when (DeviceTypeUtils.getDeviceType()) {
        "tablet" -> tablet()
        "foldable" -> if (app.util5.DeviceUtils.isNonExcludedFoldWidth(context)) unfolded() else folded()
        "flip" -> flip()
        else -> phone()
    }
}
