/*
 * Keeps an activity's content root sized to the window's visible display frame and tracks whether
 * the soft keyboard is showing. fixSoftKeyboardIssue installs one global layout listener on the
 * first child of android.R.id.content, and unfixSoftKeyboardIssue removes it and resets the
 * keyboard flag. On each layout pass the listener reads the visible frame and may stretch its
 * bottom over the navigation bar. It then writes the derived height into the root's layout params,
 * hides the keyboard when the orientation changes, and recomputes the flag that isKeyboardVisible
 * returns.
 */
package web.ui

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.torviria.core.utils.VNavigationBarUtils
import com.torviria.core.utils.VSoftInputUtils
import com.torviria.core.utils.VStatusBarUtils
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.core.util.BuildVersion
import com.vivo.minigamecenter.core.util.DeviceUtils
import com.vivo.ic.VLog

/**
 * 软键盘适配处理器。
 *
 * 监听全局布局变化，按窗口可见区域动态调整根视图高度，并记录软键盘是否弹出。
 */
class SoftKeyboardFixer(private val fixEnabled: Boolean) {
    /**
     * The installed listener, kept so a later fix or unfix call can remove it; null when none is
     * installed.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var keyboardVisible: Boolean = false
    /**
     * Visible height from the previous check, starting at 0; keyboard state is recomputed only
     * when the height changes.
     */
    private var lastVisibleHeight: Int = 0

    companion object {
        private const val TAG = "MinWebViewManager"
    }

    fun fixSoftKeyboardIssue(activity: Activity?) {
        if (activity == null) {
            return
        }

        try {
            val container = activity.findViewById<ViewGroup?>(android.R.id.content)
                ?.takeIf { it.childCount > 0 }
                ?: return

            val rootView = container.getChildAt(0) ?: return

            // The old listener is removed before a new one is added, so calling fix twice on the
            // same activity leaves a single listener.
            layoutListener?.let {
                try {
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(it)
                } catch (e: Exception) {
                    VLog.e(TAG, "removeOnGlobalLayoutListener error", e)
                }
            }

            val listener = createLayoutListener(container, rootView, activity)
            layoutListener = listener

            // Nothing is adjusted here; the work starts on the next global layout pass.
            rootView.viewTreeObserver?.addOnGlobalLayoutListener(listener)
        } catch (e: Exception) {
            VLog.e(TAG, "fixSoftKeyboardIssue error", e)
        }
    }

    fun isKeyboardVisible(): Boolean {
        return keyboardVisible
    }

    /**
     * The finally block clears the listener and the keyboard flag even when activity is null (the
     * early return still runs it) or removal throws.
     */
    fun unfixSoftKeyboardIssue(activity: Activity?) {
        val listener = layoutListener ?: return
        try {
            if (activity == null) return
            activity.findViewById<ViewGroup?>(android.R.id.content)
                ?.takeIf { it.childCount > 0 }
                ?.getChildAt(0)
                ?.viewTreeObserver
                ?.removeOnGlobalLayoutListener(listener)
        } catch (e: Exception) {
            VLog.e(TAG, "unfixSoftKeyboardIssue error", e)
        } finally {
            layoutListener = null
            keyboardVisible = false
        }
    }

    /**
     * True only on Android 15 or later, with a gesture mode value other than 0 and the launcher
     * taskbar hidden.
     */
    fun needsKeyboardFix(): Boolean {
        val context = AppUtils.getApp()
        return BuildVersion.isAtLeastAndroid15 &&
            VNavigationBarUtils.getGestureMode(context) != 0 &&
            !VNavigationBarUtils.getLauncherTaskBarShow(context)
    }

    fun createLayoutListener(
        container: ViewGroup,
        rootView: View,
        activity: Activity
    ): ViewTreeObserver.OnGlobalLayoutListener {
        return object : ViewTreeObserver.OnGlobalLayoutListener {
            private val visibleRect = Rect()
            /**
             * -1 never matches a real orientation, so the first layout pass always clears focus
             * and hides the keyboard.
             */
            private var lastOrientation = -1

            override fun onGlobalLayout() {
                try {
                    container.getWindowVisibleDisplayFrame(visibleRect)

                    // A frame whose top is at or above -10000 and whose bottom is at or beyond
                    // 10000 skips the whole pass, leaving height and keyboard state unchanged.
                    if (isInvalidRect(visibleRect)) {
                        return
                    }

                    // Must run before the height and keyboard steps, because it may rewrite
                    // visibleRect, which those steps read.
                    updateVisibleRect(container, activity)
                    adjustViewHeight(rootView, visibleRect)
                    handleOrientationChange(rootView)
                    onFrameChanged(visibleRect)
                    updateKeyboardState(rootView, visibleRect)
                } catch (e: Exception) {
                    VLog.e(TAG, "onGlobalLayout error", e)
                }
            }

            private fun isInvalidRect(rect: Rect): Boolean {
                return rect.top <= -10000 && rect.bottom >= 10000
            }

            /**
             * Example: container bottom 2400 and navigation bar 48 give a visible bottom of 2352,
             * which becomes 2400. Any other bottom, such as 1500 with the keyboard up, is left
             * alone.
             */
            private fun updateVisibleRect(container: ViewGroup, activity: Activity) {
                if (!needsKeyboardFix()) {
                    return
                }
                val newBottom = container.bottom
                val navigationBarHeight = VNavigationBarUtils.getNavigationBarHeight(activity)
                if (visibleRect.bottom == newBottom - navigationBarHeight) {
                    visibleRect.set(visibleRect.left, visibleRect.top, visibleRect.right, newBottom)
                }
            }

            private fun adjustViewHeight(view: View, rect: Rect) {
                val targetHeight = computeHeight(rect)
                view.layoutParams?.let { params ->
                    if (params.height != targetHeight) {
                        params.height = targetHeight
                        view.requestLayout()
                    }
                }
            }

            /**
             * Foldables use frame height plus status bar: top 80, bottom 2400, status bar 80 give
             * 2400. Other devices use the bottom directly.
             */
            private fun computeHeight(rect: Rect): Int {
                return if (DeviceUtils.isFoldable()) {
                    rect.bottom - rect.top + VStatusBarUtils.getStatusBarHeight(AppUtils.getApp())
                } else {
                    rect.bottom
                }
            }

            private fun handleOrientationChange(view: View) {
                val currentOrientation = AppUtils.getApp().resources.configuration.orientation
                if (lastOrientation != currentOrientation) {
                    lastOrientation = currentOrientation
                    view.clearFocus()
                    VSoftInputUtils.hideSoftInput(view.windowToken, view.context)
                }
            }

            private fun onFrameChanged(rect: Rect) {}

            private fun updateKeyboardState(view: View, rect: Rect) {
                // Example: root height 2400 and visible height 1400 give a difference of 1000,
                // above 2400/4 = 600, so the keyboard counts as shown. Visible height 2320 gives
                // 80, so it counts as hidden.
                val visibleHeight = if (fixEnabled && DeviceUtils.isFoldable()) {
                    rect.bottom + VStatusBarUtils.getStatusBarHeight(AppUtils.getApp())
                } else {
                    rect.bottom - rect.top
                }

                if (visibleHeight != lastVisibleHeight) {
                    val rootHeight = view.rootView.height
                    val heightDiff = rootHeight - visibleHeight
                    keyboardVisible = heightDiff > rootHeight / 4
                    lastVisibleHeight = visibleHeight
                }
            }
        }
    }
}
