/*
 * Shows a weekly summary dialog. It reuses the stored copy while its timestamp lies in the current
 * report window and it is not flagged invalid; otherwise it fetches a new one from the server.
 * loadAndShow is the entry point. A successful fetch stamps the bean, saves it on a worker thread,
 * puts it in cachedSummary and calls the callback. ShowCallback then reads cachedSummary and hands
 * it to showSummary.
 */
package weeklysummary

import android.app.Activity
import android.widget.Toast
import app.net.RequestFactory
import app.state.SingletonB
import app.util5.WorkerThread
import account2.LoginState
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.utils.PreferencesManager
import com.vivo.minigamecenter.weeklysummary.bean.WeeklySummaryBean
import org.greenrobot.eventbus.EventBus

object WeeklySummaryManager {
    /**
     * Shared in-memory state, written only by RequestCallback.onSuccess and read by ShowCallback.
     */
    private var cachedSummary: WeeklySummaryBean? = null

    fun showSummary(data: WeeklySummaryBean, activity: Activity?) {
        // An early return here also skips setLastShowTime, the save and the event post.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // frequentlyGame wins over hotGames. With neither, the bean is flagged invalid, so the
        // next loadAndShow fetches again instead of reusing it.
        if (data.frequentlyGame != null) {
            WeeklySummaryDialog(activity).bindData(data).show()
        } else if (data.hotGames != null) {
            val dialog = WeeklySummaryHotGamesDialog(activity)
            dialog.setData(data)
            dialog.show()
        } else {
            Toast.makeText(activity, R.string.mini_weekly_error_tips, Toast.LENGTH_SHORT).show()
            data.isInvalidate = true
        }
        data.setLastShowTime()
        // Saved after flagging and timing, so the invalid flag and last show time persist.
        WorkerThread.post { saveSummary(data) }
        EventBus.getDefault().post(
            SingletonB.getInstance()
        )
    }

    private fun saveSummary(data: WeeklySummaryBean) {
        PreferencesManager.saveWeeklySummary(data)
    }

    fun fetchSummary(cb: Callback?) {
        val map = HashMap<String, String>()
        map.put("userId", LoginState.getOpenId() ?: "")
        RequestFactory.newRequest(System.getProperty("content.server.url", "https://minigames.example/") + "api/gamecenter/weeklySummary/query")
            .getRequest(map)
            .request(WeeklySummaryBean::class.java)
            .setCallBack(RequestCallback(cb))
            .execute2()
    }

    private class ShowCallback(private val activity: Activity?) : Callback {
        override fun call() {
            // With nothing cached, nothing is shown.
            cachedSummary?.let {
                showSummary(it, activity)
            }
        }
    }

    private class RequestCallback(private val cb: Callback?) : RequestFactory.Callback<WeeklySummaryBean> {
        override fun onSuccess(entity: WeeklySummaryBean) {
            entity.setTimeStamp()
            WorkerThread.post { saveSummary(entity) }
            cachedSummary = entity
            cb?.call()
        }

        /**
         * Errors never reach cb, so a failed fetch shows nothing.
         */
        override fun onError(code: Int, msg: String?) {
        }

        override fun onComplete() {
        }
    }

    fun loadAndShow(activity: Activity?) {
        val summary = PreferencesManager.getWeeklySummary()
        if (summary != null) {
            // The stored copy is shown only inside the window and unflagged; otherwise it is
            // fetched again.
            if (!WeeklyTimeUtil.isInReportWindow(summary.timeStamp) || summary.isInvalidate) {
                fetchSummary(ShowCallback(activity))
            } else {
                showSummary(summary, activity)
            }
        } else {
            fetchSummary(ShowCallback(activity))
        }
    }

    interface Callback {
        fun call()
    }
}
