/*
 * Chooses and shows one bubble popup per showBubble call over anchor views supplied by a
 * BubbleCallback. The cache bubble takes priority, the other bubble comes next, and the callback's
 * fallback runs when neither applies. Dismissing the cache bubble chains into the other bubble if
 * the callback still reports one. Dismissing that second bubble clears it and, on a worker thread,
 * calls TopPreferences.disableRlpCardPop. Each popup is cached in a field and reused while it
 * lives, and its field is nulled in its dismiss handler.
 */
package com.vivo.minigamecenter.top

import popup.BubblePopup
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import app.evtenia.CommonHybridDataModel2
import app.util5.WorkerThread
import com.vivo.game.util.DensityUtils2
import com.vivo.minigamecenter.top.utils.TopPreferences
import popuputil.PopupUtils
import top.report.TopStatReporter

class CachePopupManager {

    /**
     * Reused across calls until nulled in afterCacheDismiss, so its dismiss listener is the one
     * given when it was built.
     */
    private var cachePopup: BubblePopup?=null
    /**
     * Reused until afterRlpDismiss nulls it.
     */
    private var rlpPopup: BubblePopup?=null

    fun dismissAll() {
        dismissCachePopup()
        dismissRlpPopup()
    }

    private fun dismissCachePopup() {
        cachePopup?.dismiss()
    }

    private fun dismissRlpPopup() {
        rlpPopup?.dismiss()
    }

    /**
     * A null context shows nothing and skips the fallback; a true has-flag with a null anchor
     * falls through to the next option.
     */
    fun showBubble(context: Context?, callback: BubbleCallback) {
        context ?: return
        if (callback.hasCache()) {
            callback.getCacheAnchor()?.let {
                showCachePopup(context, it) {
                    afterCacheDismiss(callback, context)
                }
                // Returns even when showCachePopup declined to show for lack of a window position,
                // so neither the other bubble nor the fallback runs.
                return
            }
        }
        if (callback.hasRlp()) {
            callback.getRlpAnchor()?.let {
                showRlpPopup(context, it)
                return
            }
        }
        if (callback.needsCallback()){
            callback.runCallback()
        }
    }

    private fun showCachePopup(context: Context, anchor: View, listener: PopupWindow.OnDismissListener) {
        val loc = IntArray(2)
        anchor.getLocationInWindow(loc)
        val x = loc[0]
        val y = loc[1]
        // Only show once the anchor has a position in the window
        if (x > 0 && y > 0) {
            // Built only when absent, so the listener and the text stay those of the first show.
            if (cachePopup == null) {
                val popup = BubblePopup(context, DensityUtils2.dp2px(312f))
                popup.setText(context.resources.getString(R.string.mini_top_cache_bubble_has_cache))
                popup.gravity = (Gravity.TOP)
                popup.setCancelable(false)
                popup.setOnDismissListener(listener)
                cachePopup = popup
            }
            cachePopup?.let { PopupUtils.show(it, anchor) }
        }
    }

    private fun showRlpPopup(context: Context, anchor: View) {
        val loc = IntArray(2)
        anchor.getLocationInWindow(loc)
        val x = loc[0]
        val y = loc[1]
        // Only show once the anchor has a position in the window
        if (x > 0 && y > 0) {
            if (rlpPopup == null) {
                val popup = BubblePopup(context, DensityUtils2.dp2px(312f))
                val wording = if (CommonHybridDataModel2.isTalneLixSupported(context))
                    context.resources.getString(R.string.mini_top_rlp_card_popup_text_new)
                else
                    context.resources.getString(R.string.mini_top_rlp_card_popup_text)
                popup.setText(wording)
                popup.gravity = (Gravity.START or Gravity.TOP)
                popup.setCancelable(false)
                popup.setOnDismissListener {
                    afterRlpDismiss()
                }
                popup.setCloseClickListener {
                    TopStatReporter.reportEntryShow()
                    dismissRlpPopup()
                }
                rlpPopup = popup
            }
            rlpPopup?.let { PopupUtils.show(it, anchor) }
            // Reported on every show that passes the position check, including when the existing
            // popup is reused.
            TopStatReporter.reportEntryExpose()
        }
    }

    /**
     * Nulling the field lets the next cache show build a popup with a new listener for the current
     * callback.
     */
    private fun afterCacheDismiss(callback: BubbleCallback, context: Context) {
        cachePopup = null
        if(callback.hasRlp()){
            callback.getRlpAnchor()?.let {
                showRlpPopup(context,it)
            }
        }
    }

    private fun afterRlpDismiss() {
        rlpPopup = null
        // Posted to WorkerThread, so the preference write happens off the dismissing thread.
        WorkerThread.post(Runnable {
            refreshCacheStatus()
        })
    }

    private fun refreshCacheStatus() {
        TopPreferences.disableRlpCardPop()
    }

    /**
     * The has-flags gate each bubble and the anchors place them; needsCallback and runCallback
     * form the fallback for when no bubble is picked.
     */
    interface BubbleCallback {

        fun hasCache(): Boolean

        fun getCacheAnchor(): View?

        fun hasRlp(): Boolean

        fun getRlpAnchor(): View?

        fun needsCallback(): Boolean

        fun runCallback()
    }

    companion object
}
