/*
 * Adapts NestedScrollViewX scroll callbacks for exposure tracking. Each scroll passes the new
 * vertical offset to the caller's block. When scrolling stops, the tracker dispatches exposure at
 * once, without scheduleExposure's one-second delay.
 */
package report.exposure

import callback.Block
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.NestedScrollViewX

class ScrollExposureListener(
    private val onScroll: Block<Int, Unit>,
    private val tracker: PageExposureTracker
) : NestedScrollViewX.ScrollListener {

    override fun onScrollStart() = Unit


    override fun onScrolled(x: Int, y: Int, oldX: Int, oldY: Int) {
        onScroll.invoke(y)
    }

    override fun onScrollStop() {
        tracker.dispatchExposure(true)
    }

}
