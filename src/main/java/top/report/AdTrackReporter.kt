/*
 * Sends one-shot HTTP GET requests to ad tracking URLs after filling their __NAME__ placeholders.
 * reportAdTracking takes URLs from an advertised game's tracking list, and reportTrackItems takes
 * tag strings from GameReport items. Both fill each URL with fillTemplate and pass it to
 * reportUrl, which enqueues it on the shared client. Callers never see the outcome: a build error
 * is logged per URL, and network results are dropped by TrackCallback.
 */
package top.report

import com.vivo.apf.sdk.hybrid.LogUtils
import com.vivo.minigamecenter.top.bean.GameBeanWrapper
import contracts.JsonSource
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import report2.GameReport
import java.io.IOException
import java.util.concurrent.TimeUnit

object AdTrackReporter {
    /**
     * One client serves every report. A failed connection is not silently retried, so each hit is
     * attempted once at that level.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .retryOnConnectionFailure(false)
        .build()

    // 将 __NAME__ 形式的占位符替换为 params 中的值，未知占位符保持原样
    fun fillTemplate(template: String, params: Map<String, String>): String {
        // Group 0 is the whole match, so the keys must include the underscores. With {"__TS__" to
        // "17"}, "t=__TS__&x=__X__" becomes "t=17&x=__X__".
        return Regex("__([A-Za-z0-9_]+)__").replace(template) { m ->
            params[m.groupValues[0]] ?: m.value
        }
    }

    fun reportUrl(url: String) {
        val request = Request.Builder().url(url).build()
        // enqueue returns at once. Request.Builder.url throws for a malformed URL, and the
        // callers' runCatching catches it.
        httpClient.newCall(request).enqueue(TrackCallback())
    }

    fun reportAdTracking(
        gameWrapper: GameBeanWrapper,
        locationX: Float?,
        locationY: Float?
    ) {
        if (gameWrapper.isAdvertiseGame != true) return

        val ad = gameWrapper.advertiseItem ?: return
        // Only the first entry whose trackingEvent equals 3 is used.
        val clickTracking = ad.trackingList?.firstOrNull { it?.trackingEvent == 3 } ?: return
        val trackUrls = clickTracking.trackUrls ?: return

        // Each URL gets its own runCatching, so one bad URL does not stop the rest.
        for (url in trackUrls) {
            runCatching {
                // A missing coordinate becomes "-999". __SLD__ is always "0", and __TS__ is read
                // again for each URL.
                val finalUrl = url?.let {
                    fillTemplate(
                        it,
                        mapOf(
                            "__X__" to (locationX?.toString() ?: "-999"),
                            "__Y__" to (locationY?.toString() ?: "-999"),
                            "__SLD__" to "0",
                            "__TS__" to System.currentTimeMillis().toString()
                        )
                    )
                }
                reportUrl(finalUrl.toString())
            }.onFailure {
                LogUtils.e("AdTrack", "Ad report failed", it)
            }
        }
    }

    fun reportTrackItems(items: List<JsonSource>?) {
        if (items == null) return
        // Items that are not GameReport, or that have null tags, are skipped. Each tag is used as
        // a URL with only __TS__ filled.
        for (item in items) {
            (item as? GameReport)?.tags?.let { tags ->
                for (tag in tags) {
                    runCatching {
                        tag?.let {
                            fillTemplate(
                                it,
                                mapOf("__TS__" to System.currentTimeMillis().toString())
                            )
                        }
                            .let { reportUrl(it.toString()) }
                    }.onFailure {
                        LogUtils.e("AdTrack", "Ad report failed", it)
                    }
                }
            }
        }
    }

    /** 只关闭响应，忽略请求失败 */
    private class TrackCallback : Callback {
        override fun onResponse(call: Call, response: Response) {
            // The body is never read; closing it releases the connection.
            response.close()
        }

        override fun onFailure(call: Call, e: IOException) {}
    }
}
