/*
 * Ties a RecyclerView to exposure checks. Once attached, every visible child implementing
 * Lifecycle2 gets onAttach each time scrolling stops, or one second after scheduleCheck. The list
 * is held weakly, and the check methods return early once it is gone. release stops pending
 * checks, drops the tracker from ExposureReporter's registry and flushes queued reports.
 */
package exposure

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.recyclerview.widget.RecyclerView
import contracts.Lifecycle2
import java.lang.ref.WeakReference

class ListExposureTracker(tag: String) {
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                101 -> checkExposure(true)
            }
        }
    }

    var tag = ""
    /**
     * Never reset in this class, so a tracker binds to at most one list, even after release.
     */
    var attached = false

    var recyclerRef: WeakReference<RecyclerView>? = null

    init { this.tag = tag }

    fun attachTo(rv: RecyclerView?) {
        if (rv == null) return
        if (attached) return // 防重复绑定
        attached = true
        recyclerRef = WeakReference(rv)
        recyclerRef?.get()?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) checkExposure(true)
            }
        })
    }

    fun release() {
        recyclerRef?.clear()
        handler.removeCallbacksAndMessages(null)
        ExposureReporter.removePageTracker(tag)
        ExposureReporter.getInstance().flush()
    }

    fun isAttached(): Boolean = attached

    /**
     * Restarts a one-second timer, so rapid calls lead to a single check.
     */
    fun scheduleCheck() {
        if (recyclerRef?.get() == null) return
        handler.removeMessages(101)
        handler.sendEmptyMessageDelayed(101, 1000L)
    }

    /**
     * Only children currently laid out are visited; passing false calls onDetach2 instead.
     */
    fun checkExposure(attach: Boolean) {
        if (recyclerRef?.get() == null) return
        val childCount = recyclerRef?.get()?.childCount ?: 0
        for (i in 0 until childCount) {
            val child = recyclerRef?.get()?.getChildAt(i)
            if (child is Lifecycle2) {
                if (attach) child.onAttach() else child.onDetach2()
            }
        }
    }

    companion object
}
