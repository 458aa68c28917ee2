/*
 * Sends analytics events through two channels: each of the four report methods hands an event to
 * VivoDataReport and the same key and parameters to PointSdk. Single events are built from a key,
 * the current time in milliseconds and the parameter map; trace events carry a trace id, optional
 * pierce parameters and an intercept flag. Every path first runs the parameters through
 * withCommonParams, which adds identifier and built-in version fields to the caller's map in
 * place. The two short trace helpers log the id and delegate to the full trace methods with no
 * pierce data.
 */
package app.report

import android.text.TextUtils
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.single.SingleEvent
import com.vivo.analytics.trace.TraceEvent
import com.vivo.ic.VLog
import com.vivo.pointsdk.PointSdk
import app.util5.AppPreferences
import app.util5.WebCommonHelper
import java.util.HashMap

object DataReportUtils {
    /**
     * 延迟上报 单次事件
     * @param keyId 事件id
     * @param params 事件的描述信息
     */
    @JvmStatic
    fun reportSingleDelay(keyId: String?, params: HashMap<String, out String?>?) {
        // An empty or null key drops the event silently, and neither channel is called.
        if (TextUtils.isEmpty(keyId)) {
            return
        }
        val withParams = withCommonParams(params)
        val singleEvent = SingleEvent(
            keyId,
            System.currentTimeMillis().toString(),
            null,
            withParams
        )
        VivoDataReport.getInstance().onSingleDelayEventBySDK("113", singleEvent)
        // params is the caller's map, which withCommonParams has already filled in place, so
        // PointSdk sees the common fields too; when params was null, withCommonParams built a
        // separate map and PointSdk gets null.
        PointSdk.getInstance().onEvent(keyId, params as Map<String, String?>?)
    }

    /**
     * 立即上报 单次事件
     * @param keyId 事件id
     * @param params 事件的描述信息
     */
    @JvmStatic
    fun reportSingleImmediate(keyId: String?, params: HashMap<String, out String?>?) {
        if (TextUtils.isEmpty(keyId)) {
            return
        }
        val withParams = withCommonParams(params)
        val singleEvent = SingleEvent(
            keyId,
            System.currentTimeMillis().toString(),
            null,
            withParams
        )
        VivoDataReport.getInstance().onSingleImemediateEventBySDK("113", singleEvent)
        PointSdk.getInstance().onEvent(keyId, params as Map<String, String?>?)
    }

    /**
     * 延迟上报 trace事件
     * @param eventId 事件id
     * @param traceId 当前trace事件所在的trace流程id
     * @param params  事件信息
     */
    @JvmStatic
    fun traceDelayEvent(eventId: String, traceId: Int, params: HashMap<String, out String?>?) {
        if (TextUtils.isEmpty(eventId)) {
            return
        }
        VLog.d("DataReportUtils", "onTraceDelayEvent $eventId")
        // The delay helper always passes intercept as false, while traceImmediateEvent passes
        // true.
        reportTraceDelay(eventId, traceId, params, null, false)
    }

    /**
     * 延迟上报 trace事件
     * @param keyId   事件id
     * @param traceId 当前trace事件所在的trace流程id
     * @param params  事件描述信息
     * @param pierceParams  事件穿透数据
     * @param intercept 是否进行数据穿透
     */
    @JvmStatic
    fun reportTraceDelay(
        keyId: String?,
        traceId: Int,
        params: HashMap<String, out String?>?,
        pierceParams: HashMap<String, out String?>?,
        intercept: Boolean,
    ) {
        if (TextUtils.isEmpty(keyId)) {
            return
        }
        val withParams = withCommonParams(params)
        val traceEvent = TraceEvent(keyId, traceId, withParams)
        // The pierce map also gets the common fields, so they appear in both maps of the event.
        if (pierceParams != null) {
            traceEvent.setPierceParams(withCommonParams(pierceParams))
        }
        traceEvent.isInterceptPierce = intercept
        VivoDataReport.getInstance().onTraceDelayEventBySDK("113", traceEvent)
        PointSdk.getInstance().onEvent(keyId, params as Map<String, String?>?)
    }

    /**
     * 立即上报 trace事件
     * @param eventId 事件id
     * @param traceId 当前trace事件所在的trace流程id
     * @param params  事件信息
     */
    @JvmStatic
    fun traceImmediateEvent(eventId: String, traceId: Int, params: HashMap<String, out String?>?) {
        if (TextUtils.isEmpty(eventId)) {
            return
        }
        VLog.d("DataReportUtils", "onTraceImmediateEvent $eventId")
        reportTraceImmediate(eventId, traceId, params, null, true)
    }

    /**
     * 立即上报 trace事件
     * @param keyId   事件id
     * @param traceId 当前trace事件所在的trace流程id
     * @param params  事件描述信息
     * @param pierceParams  事件穿透数据
     * @param intercept 是否进行数据穿透
     */
    @JvmStatic
    fun reportTraceImmediate(
        keyId: String?,
        traceId: Int,
        params: HashMap<String, out String?>?,
        pierceParams: HashMap<String, out String?>?,
        intercept: Boolean,
    ) {
        if (TextUtils.isEmpty(keyId)) {
            return
        }
        val withParams = withCommonParams(params)
        if (pierceParams != null) {
            // Pierce entries are merged after the common fields, so a shared key takes the pierce
            // value: with pid "A" from the helper and pierce pid "B", the event holds "B". With a
            // non-null params this map is the caller's, so the merged entries also reach PointSdk
            // below.
            withParams.putAll(pierceParams)
        }
        val traceEvent = TraceEvent(keyId, traceId, withParams)
        if (pierceParams != null) {
            traceEvent.setPierceParams(withCommonParams(pierceParams))
        }
        traceEvent.isInterceptPierce = intercept
        VivoDataReport.getInstance().onTraceImediateEventBySDK("113", traceEvent)
        PointSdk.getInstance().onEvent(keyId, params as Map<String, String?>?)
    }

    /**
     * Reuses the given map instead of copying it and creates one only for null input, so callers
     * see the added keys afterwards. mini_uuid and pid are always written and overwrite caller
     * values, while built_in_version is set only when a stored original version exists.
     */
    fun withCommonParams(params: HashMap<String, out String?>?): HashMap<String, String?> {
        // Callers pass maps with or without null values; the map is filled in place either way.
        @Suppress("UNCHECKED_CAST")
        var params: HashMap<String, String?>? = params as HashMap<String, String?>?
        if (params == null) {
            params = HashMap<String, String?>()
        }
        // f字段
        params!!["mini_uuid"] = WebCommonHelper.getSecondaryId()

        val originalVersion = AppPreferences.getOriginalVersion()
        if (originalVersion != null) {
            params["built_in_version"] = originalVersion
        }

        // e字段
        params["pid"] = WebCommonHelper.getPrimaryId()
        return params
    }
}
