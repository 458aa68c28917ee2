/*
 * Tracks which game-list items inside a NestedScrollViewX are on screen and tells them through
 * Lifecycle2 callbacks. A page binds its scroll view once, and a ScrollExposureListener then
 * reports offsets and triggers exposure when scrolling stops. scheduleExposure sends the same
 * dispatch after a one-second debounce. release detaches the tracker from ExposureManager and
 * flushes pending events.
 */
package report.exposure

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import callback.Block
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.NestedScrollViewX
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixOfflineGameList
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.TalneLixOnlineGameList
import contracts.Lifecycle2
import java.lang.ref.WeakReference

class PageExposureTracker(val tag: String) {

    /**
     * Guards against binding twice. release does not reset it, so a tracker binds at most one
     * scroll view in its lifetime.
     */
    private var isAttached = false
    /**
     * A weak reference, so a tracker kept in ExposureManager's static map does not hold the view
     * alive.
     */
    private var scrollViewRef: WeakReference<NestedScrollViewX>? = null

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 101) {
                dispatchExposure(true)
            }
        }
    }

    /**
     * A null scroll view, or any call after the first successful bind, is ignored without
     * replacing the listener.
     */
    fun bindScrollView(scrollView: NestedScrollViewX?, listener: Block<Int, Unit>) {
        if (scrollView == null) return
        if (isAttached) return

        isAttached = true
        scrollViewRef = WeakReference(scrollView)

        scrollView.setOnScrollListener(ScrollExposureListener(listener, this))
    }

    /**
     * Each call restarts a 1000 ms timer. Calls at 0 ms and 600 ms give one dispatch at about 1600
     * ms. Nothing is queued once the scroll view is gone.
     */
    fun scheduleExposure() {
        if (scrollViewRef?.get() == null) {
            return
        }
        handler.removeMessages(101)
        handler.sendEmptyMessageDelayed(101, 1000L)
    }

    // Notifies the item views of the visible game lists inside the scroll view
    fun dispatchExposure(isExposure: Boolean) {
        val scrollView = scrollViewRef?.get() ?: return

        try {
            // Only direct children of the scroll view's first child are inspected, and each
            // visible one is checked against the two list types.
            val parent = scrollView.getChildAt(0) as? ViewGroup ?: return

            val childCount = parent.childCount
            for (index in 0 until childCount) {
                val child = parent.getChildAt(index)
                if (!scrollView.isViewVisible(child)) {
                    continue
                }

                if (child is TalneLixOfflineGameList) {
                    // In the offline list the RecyclerView is expected at child index 1. Each item
                    // must be a ConstraintLayout, and the callbacks go to its Lifecycle2 children.
                    val recyclerView = child.getChildAt(1) as? RecyclerView ?: continue
                    for (i in 0 until recyclerView.childCount) {
                        val itemView = recyclerView.getChildAt(i) as? ConstraintLayout ?: continue
                        for (j in 0 until itemView.childCount) {
                            val view = itemView.getChildAt(j)
                            if (view is Lifecycle2) {
                                if (isExposure) {
                                    view.onAttach()
                                } else {
                                    view.onDetach2()
                                }
                            }
                        }
                    }
                }

                if (child is TalneLixOnlineGameList) {
                    // In the online list the item views themselves implement Lifecycle2, so they
                    // receive the callbacks directly.
                    val recyclerView = child.getChildAt(1) as? RecyclerView ?: continue
                    for (i in 0 until recyclerView.childCount) {
                        val itemView = recyclerView.getChildAt(i)
                        if (itemView is Lifecycle2) {
                            if (isExposure) {
                                itemView.onAttach()
                            } else {
                                itemView.onDetach2()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Cancels pending dispatches before removing the tag and flushing, so no delayed exposure
     * fires after release. Any exception is swallowed.
     */
    fun release() {
        try {
            scrollViewRef?.clear()
            handler.removeCallbacksAndMessages(null)
            ExposureManager.removeTracker(tag)
            ExposureManager.getInstance().flushNow()
        } catch (e: Exception) {
        }
    }

    companion object {

    }
}
