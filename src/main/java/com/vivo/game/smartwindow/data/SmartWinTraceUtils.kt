/*
 * Sends smart-window analytics events and measures how long one window open takes. An open event
 * creates an OpenTimeTrace, and later window-added, page-added and page-loaded hooks stamp times
 * into it from coroutines on the Default dispatcher. A 10-second timeout restarts when the window
 * is added and again when the page is added. The first of these outcomes claims the result under a
 * lock: page loaded, window close, a newer open event, a start failure, or the timeout. The
 * claiming trace then clears currentTrace and sends one open-time report on the IO dispatcher.
 */
package com.vivo.game.smartwindow.data

import com.vivo.game.smartwindow.SmartWinUtils
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import app.report.DataReportUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.vivo.ic.VLog

object SmartWinTraceUtils {
    /**
     * Every hook and timeout coroutine runs in this one scope, so trace updates can happen on
     * different threads.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Read without a lock by the hooks and cleared under this object's monitor in report, so
     * writes must be visible across threads.
     */
    @Volatile
    private var currentTrace: OpenTimeTrace? = null

    /**
     * The button text goes in the fourth argument of reportTraceDelay, while reportGuiding and
     * reportDuration put their maps third.
     */
    fun reportButtonClick(buttonContent: String) {
        val content = HashMap<String, String>()
        content["b_content"] = buttonContent

        DataReportUtils.reportTraceDelay(
            "177|006|01|001",
            2,
            null,
            content,
            true
        )
    }

    fun reportStartup() {
        DataReportUtils.reportTraceDelay(
            "177|005|02|001",
            1,
            null,
            null,
            true
        )
    }

    fun reportGuiding(isGuidingOper: Boolean, isShowOperGuiding: Boolean) {
        val content = HashMap<String, String>()
        content["is_guiding"] = (if (isGuidingOper) "1" else "0")

        // This is "1" only for isGuidingOper=false and isShowOperGuiding=true. For (true, true) it
        // is "0".
        content["is_guiding_oper"] = (if (!isGuidingOper && isShowOperGuiding) "1" else "0")

        DataReportUtils.reportTraceDelay("177|003|01|001", 1, content, null, true)
    }

    fun reportDuration(startTime: Long, openTimes: Int, scaleTimes: Int, autoScale: Boolean) {
        // Wall-clock elapsed time. For example, startTime 1000 and now 4000 gives "3000".
        val duration = System.currentTimeMillis() - startTime

        val content = HashMap<String, String>()
        content["duration"] = duration.toString()
        //展示时状态
        content["screen_land"] = if (SmartWinUtils.isPortrait) "0" else "1"
        //是否刘海屏
        content["is_px"] = if (SmartWinUtils.cutout != null) "1" else "0"
        // 是否小屏
        content["is_little_screen"] = "1"
        DataReportUtils.reportTraceDelay("177|001|02|001", 1, content, null, true)
    }

    fun reportScaleStatus(scaleStatus: String, screenStatus: String, operatingFastAtc: Boolean) {
        val content = HashMap<String, String>()
        content["last_scale_status"] = scaleStatus

        content["last_screen_status"] = screenStatus

        // Here the flag comes straight from operatingFastAtc, without the combined check that
        // reportGuiding uses.
        content["is_guiding_oper"] = (if (operatingFastAtc) "1" else "0")

        DataReportUtils.reportTraceDelay("177|002|01|001", 1, content, null, true)
    }

    fun onSmartWinStartFailed(errCode: Int, errMsg: String?) {
        // 取消计时，并直接回调结果
        scope.launch {
            // Runs asynchronously, so the failure event below is not held up. Result 4 is set only
            // if the trace has not already ended.
            currentTrace?.finish(4)
        }

        val params = HashMap<String, String>()
        params["err_code"] = "" + errCode
        // A null message is sent as an empty string.
        params["err_msg"] = errMsg ?: ""
        DataReportUtils.reportSingleDelay("00227|001", params)
    }

    /**
     * Returns the launched Job. Any trace still open is closed with result 3 before it is
     * replaced.
     */
    fun onReceiveOpenEvent(jumpUrl: String?, inClickTimestamp: String?, tStart: Long?, tAidl: Long) = scope.launch {
        // 取消之前的trace
        currentTrace?.finish(3)

        // 初始化OpenTimeTrace
        if (jumpUrl == null || tStart == null || tStart == 0L) {
            // Without a URL or a non-zero start time there is no trace, so the later hooks find
            // null and do nothing.
            currentTrace = null
            return@launch
        }
        // Every time mark starts at 0, and 0 means the stage has not been reached yet.
        currentTrace = OpenTimeTrace(jumpUrl, inClickTimestamp, tStart, tAidl)
    }

    /**
     * 监听添加Window
     */
    fun onWinAdded() {
        // The time is taken before launching, so scheduling delay is not counted in the
        // measurement.
        val tWinAdded = System.currentTimeMillis()
        scope.launch {
            val currentTrace = currentTrace ?: return@launch
            // Only the first window-add of a trace counts. Repeated calls leave the time and the
            // timer unchanged.
            if (currentTrace.tWinAdded == 0L) {
                // 添加win，开始计时任务
                currentTrace.refreshTimeoutWatch()
                currentTrace.tWinAdded = tWinAdded
            }
        }
    }

    /**
     * 监听添加WinPage
     */
    fun onPageAdded() {
        val tPageAdded = System.currentTimeMillis()
        scope.launch {
            val currentTrace = currentTrace ?: return@launch
            // Only the first page-add counts. It restarts the 10-second window, so a slow page
            // gets its own full timeout.
            if (currentTrace.tPageAdded == 0L) {
                // 添加page，重新开始计时任务
                currentTrace.refreshTimeoutWatch()
                currentTrace.tPageAdded = tPageAdded
            }
        }
    }

    /**
     * 监听页面加载完成
     */
    fun onPageLoaded() {
        val tPageLoaded = System.currentTimeMillis()
        scope.launch {
            val currentTrace = currentTrace ?: return@launch
            // A load counts only after a page was added, and only once. It ends the trace with
            // result 1.
            if (currentTrace.tPageAdded > 0L && currentTrace.tPageLoaded == 0L) {
                currentTrace.tPageLoaded = tPageLoaded
                currentTrace.finish(1)
            }
        }
    }

    /**
     * 监听游戏关闭
     */
    fun onWinClose() = scope.launch {
        // Win移除，取消计时，并直接回调结果
        currentTrace?.finish(2)
    }

    /**
     * 上报打开耗时
     */
    private fun reportOpenTime(tracer: OpenTimeTrace) {
        // The code claimed by finish or by the timeout, from -1 to 4 as listed below.
        val tWinOpenResult = tracer.result
        // 二、时间节点
        // （1）AIDL接口耗时，ms
        val tAidlTime = tracer.tAidl - tracer.tStart
        // （2）窗口添加耗时，ms
        val tWinAddTime = if (tracer.tWinAdded > 0) tracer.tWinAdded - tracer.tStart else -1L
        // （3）页面添加耗时，ms
        val tPageAddTime = if (tracer.tPageAdded > 0) tracer.tPageAdded - tracer.tStart else -1L
        // A stage that was never reached is reported as -1. For example, tStart 1000 and
        // tPageLoaded 1800 gives 800, while tPageLoaded 0 gives -1.
        val tPageLoadTime = if (tracer.tPageLoaded > 0) tracer.tPageLoaded - tracer.tStart else -1L


        // When no service is available, action and actionName are null, and the "action" entry is
        // null too.
        val service = ISmartWinService.getServiceOrNull()
        val action = service?.getActionFrom()
        val actionName = action?.toString()

        VLog.i("vgameSmartWin", "winOpenTime->result=$tWinOpenResult, tAidl=${tAidlTime}ms, tWinAdd=${tWinAddTime}ms, tPageAdd=${tPageAddTime}ms, tPageLoad=${tPageLoadTime}ms, action=$actionName")

        val params = HashMap<String, String?>()
        // 一、基础信息
        // （1）跳转链接
        params["jump_url"] = tracer.jumpUrl
        // May be null, which is why the map allows null values.
        params["in_click_timestamp"] = tracer.inClickTimestamp
        // （2）请求跳转时间戳
        params["t_start"] = tracer.tStart.toString()

        // 二、时间节点
        // （1）AIDL接口耗时，ms
        params["t_aidl"] = tAidlTime.toString()
        // （2）窗口添加耗时，ms
        params["t_win_open"] = tWinAddTime.toString()
        // （3）页面添加耗时，ms
        params["t_page_added"] = tPageAddTime.toString()
        // （4）页面onLoad耗时，ms
        params["t_page_loaded"] = tPageLoadTime.toString()

        // 三、结果
        // -1 - 超时
        // 1 - 页面加载完成
        // 2 - 窗口关闭
        // 3 - 收到新的打开事件
        // 4 - 启动失败
        params["result"] = tWinOpenResult.toString()
        params["action"] = actionName

        DataReportUtils.reportSingleDelay("00246|001", params)
    }

    /**
     * A data class compares by its constructor fields, but report checks identity with ===, so two
     * equal traces are still kept apart.
     */
    data class OpenTimeTrace(
        val jumpUrl: String,
        val inClickTimestamp: String? = null,
        val tStart: Long,
        val tAidl: Long,
        var result: Int = 0,
        var tWinAdded: Long = 0,
        var tPageAdded: Long = 0,
        var tPageLoaded: Long = 0
    ) {
        /**
         * Not a constructor field, so it takes no part in equals or copy.
         */
        private var timeoutJob: Job? = null

        /**
         * The timeout is cancelled first. The report is sent only if this call is the one that
         * claims the result.
         */
        suspend fun finish(resultCode: Int) {
            timeoutJob?.cancel()
            if (claimResult(resultCode)) {
                report()
            }
        }

        /**
         * A result of 0 means unclaimed, and the first non-zero code wins. If the timeout has set
         * -1, a later finish(1) gets false and sends nothing.
         */
        private fun claimResult(resultCode: Int): Boolean = synchronized(this) {
            if (result != 0) return@synchronized false
            result = resultCode
            true
        }

        /**
         * Any earlier timeout is cancelled, so only one timer per trace is ever pending.
         */
        suspend fun refreshTimeoutWatch() {
            timeoutJob?.cancel()
            timeoutJob = scope.launch {
                // Ten seconds, in milliseconds.
                delay(10_000)
                // 超时，结果记为-1
                if (claimResult(-1)) {
                    report()
                }
            }
        }

        suspend fun report() {
            // Clears the current trace, if it is still this one, before the report runs, so later
            // window or page events find nothing and cannot touch a finished trace.
            synchronized(SmartWinTraceUtils) {
                if (currentTrace === this) currentTrace = null
            }
            // The log and network report run on the IO dispatcher, off the Default threads.
            withContext(Dispatchers.IO) {
                reportOpenTime(this@OpenTimeTrace)
            }
        }
    }
}
