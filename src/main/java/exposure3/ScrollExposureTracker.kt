/*
 * Walks a fixed view hierarchy inside a NestedScrollViewX and calls onAttach or onDetach2 on the
 * Lifecycle2 views it finds. It also passes visibility to sign-in cards. bindScrollView must be
 * called first: it stores the scroll view through a weak reference and dispatches an attach pass
 * each time scrolling stops. scheduleExposure debounces a second trigger through a main-looper
 * handler. release unhooks the tracker, removes it from ExposureManager's per-tag cache and
 * flushes pending reports.
 */
package exposure3

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import com.vivo.minigamecenter.page.mine.childpage.talnelix.widget.NestedScrollViewX
import com.vivo.minigamecenter.page.welfare.expose.CheckBottomExposureConstraintLayout
import com.vivo.minigamecenter.page.welfare.view.SignInCardView
import com.vivo.minigamecenter.page.welfare.view.TaskDailyView
import com.vivo.minigamecenter.page.welfare.view.TaskNoviceView
import com.vivo.minigamecenter.page.welfare.view.game.welfare.GameWelfareView
import contracts.Lifecycle2
import java.lang.ref.WeakReference

/**
 * 滚动监听触发器
 *
 * @Description an exposure tracker for scroll listener trigger
 */
class ScrollExposureTracker(private var tag: String) {

    companion object

    /**
     * Message 101 is the delayed trigger posted by scheduleExposure, and it always dispatches with
     * isAttached true.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                101 -> dispatchExposure(true)
            }
        }
    }

    /**
     * A one-time flag: after the first successful bind, later calls are ignored, and release does
     * not reset it.
     */
    private var attached = false

    private var scrollViewRef: WeakReference<NestedScrollViewX>? = null

    fun bindScrollView(scrollView: NestedScrollViewX?) {
        // A null view is ignored without setting attached, so a later call with a real view can
        // still bind.
        if (scrollView == null || attached) {
            return
        }
        attached = true
        scrollViewRef = WeakReference(scrollView)
        val scrollRef = scrollViewRef?.get()
        scrollRef?.addOnScrollListener(object : NestedScrollViewX.ScrollListener {
            override fun onScrollStart() {}
            override fun onScrolled(x: Int, y: Int, oldX: Int, oldY: Int) {}

            // Every scroll stop runs a full attach pass over the current children.
            override fun onScrollStop() {
                dispatchExposure(true)
            }

        })
    }

    fun release() {
        try {
            // After this, scheduleExposure and dispatchExposure find no view and return at once.
            scrollViewRef?.clear()
            // Drops any pending message 101 so no dispatch runs after release.
            handler.removeCallbacksAndMessages(null)
            ExposureManager.removeTracker(tag)
            // 触发一下数据的上传
            ExposureManager.getInstance().flushNow()
        } catch (e: Exception) {
        }
    }


    fun scheduleExposure() {
        // Does nothing if the tracker was never bound or the scroll view has been collected.
        scrollViewRef?.get() ?: return
        // Restarting the timer debounces calls. For example, calls at 0 ms and 600 ms give one
        // dispatch at about 1600 ms.
        handler.removeMessages(101)
        handler.sendEmptyMessageDelayed(101, 1000)
    }


    /**
     * isAttached picks onAttach when true and onDetach2 when false for every Lifecycle2 view
     * reached.
     */
    fun dispatchExposure(isAttached: Boolean) {
        val scrollView = scrollViewRef?.get() ?: return
        try {
            // The list container is expected to be the first child of the scroll view's first
            // child, and any other layout makes the pass do nothing.
            val scrollChild = scrollView.getChildAt(0) as? ViewGroup
            val listLayout = scrollChild?.getChildAt(0) as? ViewGroup
            if (listLayout != null) {
                val totalCount = listLayout.childCount
                for (index in 0 until totalCount) {
                    val itemView = listLayout.getChildAt(index)
                    // CheckBottomExposureConstraintLayout subtypes are tested before
                    // SignInCardView, and within them the three card types are matched in order
                    // before the generic case.
                    if (itemView is CheckBottomExposureConstraintLayout) {
                        // For this card, the call goes to the children of its inner recyclerView,
                        // not to the card itself.
                        if (itemView is TaskDailyView) {
                            val recyclerView = itemView.recyclerView
                            // A null recyclerView gives a count of 0, so the loop is skipped.
                            val childCount = recyclerView?.childCount ?: 0
                            for (i in 0 until childCount) {
                                val child = recyclerView?.getChildAt(i)
                                if (child is Lifecycle2) {
                                    if (isAttached) child.onAttach()
                                    else child.onDetach2()
                                }
                            }
                        } else if (itemView is TaskNoviceView) {
                            // Same handling as the daily task card, using this card's own
                            // recyclerView.
                            val recyclerView = itemView.recyclerView
                            val childCount = recyclerView?.childCount ?: 0
                            for (i in 0 until childCount) {
                                val child = recyclerView?.getChildAt(i)
                                if (child is Lifecycle2) {
                                    if (isAttached) child.onAttach()
                                    else child.onDetach2()
                                }
                            }
                        } else if (itemView is GameWelfareView) {
                            // For welfare cards, the targets are the children of the detail view's
                            // gridLayout, and a null detail view or grid gives a count of 0.
                            val welfareDetailView = itemView.welfareDetailView
                            val welfareContainer = welfareDetailView?.gridLayout
                            val childCount = welfareContainer?.childCount ?: 0
                            for (i in 0 until childCount) {
                                val child = welfareContainer?.getChildAt(i)
                                if (child is Lifecycle2) {
                                    if (isAttached) child.onAttach()
                                    else child.onDetach2()
                                }
                            }
                        } else {
                            // Any other card of this base type gets the call itself, and only if
                            // it implements Lifecycle2.
                            if (isAttached) {
                                if (itemView is Lifecycle2) {
                                    itemView.onAttach()
                                }
                            } else {
                                if (itemView is Lifecycle2) {
                                    itemView.onDetach2()
                                }
                            }
                        }

                    } else if (itemView is SignInCardView) {
                        // 签到卡片：逐个分发其子 View
                        val signContainer = itemView as? ViewGroup
                        // Only the direct children of the sign-in card are visited, and
                        // non-Lifecycle2 children are skipped.
                        val childCount = signContainer?.childCount ?: 0
                        for (i in 0 until childCount) {
                            val child = signContainer?.getChildAt(i)
                            if (isAttached) {
                                if (child is Lifecycle2) {
                                    child.onAttach()
                                }
                            } else {
                                if (child is Lifecycle2) {
                                    child.onDetach2()
                                }
                            }
                        }
                    }

                    // This visibility update runs for every sign-in card on both attach and detach
                    // passes, separate from the Lifecycle2 dispatch above.
                    if (itemView is SignInCardView) {
                        val isViewVisible = scrollView.isViewVisible(itemView)
                        itemView.onVisibilityChanged(isViewVisible)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }


}
