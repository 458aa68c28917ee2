/*
 * Starts or stops exposure tracking on the widgets inside an ExposeAppBarLayout, in response to
 * the layout's scroll-stop callback and to delayed handler messages. attach keeps the layout only
 * through a weak reference and hooks onScrollStop, so it must run before scheduleExposure or
 * dispatchExposure can do anything. Both of those return early while no layout is held.
 * dispatchExposure walks the layout's first child and descends into the recycler views of the
 * daily and novice task cards and into the children of the sign-in card. release drops the layout,
 * cancels pending messages and releases the hub entry for this manager's tag.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.exposure

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import com.vivo.minigamecenter.page.welfare.expose.CheckBottomExposureConstraintLayout
import com.vivo.minigamecenter.page.welfare.expose.ExposeAppBarLayout
import com.vivo.minigamecenter.page.welfare.view.SignInCardView
import com.vivo.minigamecenter.page.welfare.view.TaskDailyView
import com.vivo.minigamecenter.page.welfare.view.TaskNoviceView
import viewexposure.ExposureItem
import java.lang.ref.WeakReference

class AppBarLayoutExposureManager(
    tag: String
) {
    private var tag: String = ""
    /**
     * Set by the first attach with a non-null layout and never reset, so any later attach is
     * ignored, even after release.
     */
    private var attached: Boolean = false
    /**
     * Weak, so this manager does not keep the layout alive; once the reference is cleared or
     * collected, every entry point returns early.
     */
    private var layoutRef: WeakReference<ExposeAppBarLayout>? = null

    /**
     * Bound to the main looper, so delayed exposure passes run on the UI thread, where the views
     * are read.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_EXPOSURE_ITEM -> dispatchExposure(true)
            }
        }
    }

    init {
        this.tag = tag
    }

    fun attach(layout: ExposeAppBarLayout?) {
        if (layout == null || attached) {
            return
        }
        attached = true
        layoutRef = WeakReference(layout)
        // Each scroll stop reported by the layout starts exposure on the items under the layout.
        layoutRef?.get()?.onScrollStop = {
            dispatchExposure(true)
        }
    }

    fun release() {
        try {
            layoutRef?.clear()
            // Passing null removes every pending message and callback, including a queued exposure
            // pass.
            handler.removeCallbacksAndMessages(null)
            ExposureHub.apply {
                // The hub is pointed at this manager's tag before current() is released.
                setTag(tag)
                current().release()
            }
        } catch (_: Exception) {
            // Do nothing
        }
    }

    fun scheduleExposure() {
        layoutRef?.get() ?: return
        handler.apply {
            // Removing first collapses repeated calls into one pass, one second after the last
            // call; for example, calls at 0 ms and 600 ms give a single pass at 1600 ms.
            removeMessages(WHAT_EXPOSURE_ITEM)
            sendEmptyMessageDelayed(WHAT_EXPOSURE_ITEM, RELEASE_EXPOSED_DELAY)
        }
    }

    @Suppress("TooGenericExceptionCaught", "NestedBlockDepth")
    fun dispatchExposure(needExposureItem: Boolean) {
        try {
            val layout = layoutRef?.get() ?: return
            // Only the layout's first child is scanned; if it is not a ViewGroup, nothing is
            // dispatched.
            val childVg = layout.getChildAt(0) as? ViewGroup ?: return
            (0 until childVg.childCount).forEach { index ->
                val child = childVg.getChildAt(index)
                when (child) {
                    is CheckBottomExposureConstraintLayout -> {
                        when (child) {
                            is TaskDailyView -> {
                                // Only the RecyclerView's attached children are visited, so rows
                                // that are not attached get no start or stop call.
                                child.recyclerView?.let { rv ->
                                    (0 until rv.childCount).forEach { i ->
                                        val cv = rv.getChildAt(i)
                                        if (cv is ExposureItem) {
                                            if (needExposureItem) {
                                                cv.startExposure()
                                            } else {
                                                cv.stopExposure()
                                            }
                                        }
                                    }
                                }
                            }

                            is TaskNoviceView -> {
                                child.recyclerView?.let { rv ->
                                    (0 until rv.childCount).forEach { i ->
                                        val cv = rv.getChildAt(i)
                                        if (cv is ExposureItem) {
                                            if (needExposureItem) {
                                                cv.startExposure()
                                            } else {
                                                cv.stopExposure()
                                            }
                                        }
                                    }
                                }
                            }

                            else -> {
                                // Other bottom-checking cards are themselves the exposure item.
                                if (needExposureItem) {
                                    if (child is ExposureItem) {
                                        child.startExposure()
                                    }
                                } else {
                                    if (child is ExposureItem) {
                                        child.stopExposure()
                                    }
                                }
                            }
                        }
                    }

                    is SignInCardView -> {
                        (child as? ViewGroup)?.let { cardVg ->
                            (0 until cardVg.childCount).forEach { i ->
                                val cv = cardVg.getChildAt(i)
                                // For the sign-in card, its direct children are started or
                                // stopped, not the card itself.
                                if (needExposureItem) {
                                    if (cv is ExposureItem) {
                                        cv.startExposure()
                                    }
                                } else {
                                    if (cv is ExposureItem) {
                                        cv.stopExposure()
                                    }
                                }
                            }
                        }
                    }
                }

                // Runs for the sign-in card whatever needExposureItem is, passing whether any part
                // of the card is visible within the app bar.
                if (child is SignInCardView) {
                    child.setExposureVisible(layout.isViewVisible(child))
                }
            }
        } catch (e: Exception) {
            // Do nothing
        }
    }

    companion object {
        private const val WHAT_EXPOSURE_ITEM = 0x65
        /**
         * Delay in milliseconds before a scheduled pass runs.
         */
        private const val RELEASE_EXPOSED_DELAY = 1000L
    }
}
