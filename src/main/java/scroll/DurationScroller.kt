package scroll

import android.content.Context
import android.widget.Scroller

/**
 * A custom [Scroller] that allows setting a custom scroll duration.
 */
class DurationScroller(context: Context) : Scroller(context) {

    var scrollDuration = 500

    /**
     * The duration argument is ignored. Both overloads run every scroll for scrollDuration
     * milliseconds, read when each scroll starts.
     */
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        // Use the custom duration instead of the provided one
        super.startScroll(startX, startY, dx, dy, this.scrollDuration)
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        // Use the custom duration instead of the default
        super.startScroll(startX, startY, dx, dy, this.scrollDuration)
    }
}
