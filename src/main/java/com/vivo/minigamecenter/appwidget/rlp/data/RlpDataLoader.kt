/*
 * Reads the RLP widget data from a content provider and reports it through success or error
 * callbacks. fetchData launches a coroutine on the main thread, getData queries the provider on
 * the IO dispatcher and parses the JSON, and then the server time and request interval are saved
 * to preferences. The isLoading flag and the shared scope are what cancelFetch resets.
 */
package com.vivo.minigamecenter.appwidget.rlp.data

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.vivo.game.util.AppUtils
import com.vivo.minigamecenter.appwidget.rlp.data.model.RlpViewData
import com.vivo.minigamecenter.appwidget.utils.AppWidgetLogger
import com.vivo.minigamecenter.appwidget.utils.AppWidgetPreferences
import com.vivo.minigamecenter.core.util.JsonUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object RlpDataLoader {

    /**
     * Created lazily and replaced when it is null or inactive, so fetching works again after
     * cancelFetch.
     */
    private var scope: CoroutineScope? = null
    private val mainDispatcher: HandlerDispatcher =
        Handler(Looper.getMainLooper()).asCoroutineDispatcher()

    /**
     * A call made while a fetch is running returns right away, and its callbacks never fire.
     */
    @Volatile private var isLoading = false

    fun cancelFetch() {
        scope?.cancel()
        scope = null
        isLoading = false
    }

    fun fetchData(
        onSuccess: (viewData: RlpViewData) -> Unit,
        onError: (e: Exception) -> Unit,
    ) {
        AppWidgetLogger.debug("RlpDataLoader", "fetchData isLoading=$isLoading")
        if (isLoading) return
        isLoading = true

        if (scope == null || !scope!!.isActive) {
            scope = CoroutineScope(SupervisorJob() + mainDispatcher)
        }

        // The scope uses the main-looper dispatcher, so onSuccess and onError run on the main
        // thread.
        scope?.launch {
            try {
                AppWidgetLogger.debug("RlpDataLoader", "fetchData")
                val data = getData()
                if (data == null) {
                    onError(Exception("data is null"))
                } else {
                    onSuccess(data)
                    // The values are saved only when both are positive, so a response with
                    // serverTime 0 leaves the stored values unchanged.
                    if (data.serverTime > 0 && data.reqInterval > 0) {
                        withContext(Dispatchers.IO) {
                            AppWidgetPreferences.setRlpServerTime(data.serverTime)
                            AppWidgetPreferences.setRlpReqInterval(data.reqInterval)
                        }
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling is not reported to onError as a failure.
                throw e
            } catch (e: Exception) {
                onError(e)
            } finally {
                // Clears the flag on success, error or cancellation, so the next fetchData can
                // run.
                isLoading = false
            }
        }
    }

    /**
     * Returns null when the provider gives no cursor or no rows, or when any exception is thrown
     * and logged.
     */
    private suspend fun getData(): RlpViewData? = withContext(Dispatchers.IO) {
        try {
            val uri = Uri.parse("content://com.vivo.minigamecenter.appwidget.rlp.provider/getRLPInfo")
            val cursor = AppUtils.getApp().contentResolver.query(uri, null, null, null, null)
                ?: return@withContext null
            cursor.use { c ->
                if (c.moveToFirst()) {
                    val json = c.getString(
                        c.getColumnIndexOrThrow("column_rlp_info")
                    )
                    // Only the first row's JSON column is parsed.
                    JsonUtil.fromJson2(json, RlpViewData::class.java)
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            AppWidgetLogger.error("RlpDataLoader", "getData error", e)
            null
        }
    }
}
