/*
 * Builds and sends analytics events for the floating landing page through DataReportUtils, using
 * delayed reporting for exposures and immediate reporting for clicks. Game lists become a status
 * code through computeStatusType and a JSON array of package name and position through
 * buildGameArray. ApfFloatView calls trackExpose on each show or hide and reportExposeWithType
 * from updateConfig.
 */
package com.vivo.apf.sdk.floatball

import app.report.DataReportUtils
import com.vivo.minigamecenter.core.utils.NotProguard
import util.json.JsonCodec

/**
 * 悬浮落地页 - 上报埋点类
 */
internal object FloatBallTrack {

    /**
     * 构建游戏数组JSON字符串（pkgName + position）
     */
    private fun buildGameArray(gameList: List<ApfFloatItemViewData>): String {
        val list = mutableListOf<FloatBallGameBean>()
        // Positions are 1-based and a null package name becomes empty; for example, [a, b] yields
        // a at position 1 and b at position 2.
        gameList.forEachIndexed { index, item ->
            list.add(
                FloatBallGameBean(
                    pkgName = item.getPkgName().orEmpty(),
                    position = index + 1
                )
            )
        }
        // A null encoder result is sent as an empty string.
        return JsonCodec.toJson(list).orEmpty()
    }

    /**
     * 计算状态类型
     * -1 空, 0 单个未完成, 1 单个完成, 2 多个全部未完成, 3 多个全部完成, 4 多个部分完成
     */
    fun computeStatusType(gameList: List<ApfFloatItemViewData>): Int {
        if (gameList.isEmpty()) return -1
        if (gameList.size == 1) {
            // Only exactly 1f counts as done, so 0.99f is reported as not done.
            return if (gameList[0].getProgress() == 1f) 1 else 0
        }
        var hasUndone = false
        var hasDone = false
        for (item in gameList) {
            if (item.getProgress() == 1f) {
                hasDone = true
            } else {
                hasUndone = true
            }
        }
        // For example, progresses [1f, 0.5f] give 4, [1f, 1f] give 3 and [0f, 0.5f] give 2.
        return when {
            hasUndone && !hasDone -> 2        // 全部未完成
            !hasUndone && hasDone -> 3        // 全部完成
            else -> 4                          // 部分完成
        }
    }

    /**
     * 展开曝光埋点
     * @param exposeType 1=收起曝光，0=展开曝光
     */
    fun trackExpose(exposeType: Int) {
        val params = HashMap<String, String>()
        params["expose_type"] = exposeType.toString()
        DataReportUtils.reportSingleDelay("00032|113", params)
    }

    /**
     * 点击埋点
     */
    fun trackClick(clickType: Int?) {
        val params = HashMap<String, String>()
        // A null clickType is sent as the text "null".
        params["click_type"] = clickType.toString()
        DataReportUtils.reportSingleImmediate("00062|113", params)
    }

    /**
     * 悬浮落地页曝光埋点
     * 根据gameList自动计算expose_type
     */
    fun reportExpose(gameList: List<ApfFloatItemViewData>) {
        reportExposeWithType(gameList, computeStatusType(gameList))
    }

    /**
     * 悬浮落地页曝光埋点（指定exposeType）
     */
    fun reportExposeWithType(
        gameList: List<ApfFloatItemViewData>,
        exposeType: Int
    ) {
        val params = HashMap<String, String>()
        params["expose_type"] = exposeType.toString()
        params["game_array"] = buildGameArray(gameList)
        DataReportUtils.reportSingleDelay("00065|113", params)
    }

    /**
     * 悬浮落地页点击埋点
     * click_type与expose_type共用判断逻辑
     */
    fun reportClick(gameList: List<ApfFloatItemViewData>) {
        val params = HashMap<String, String>()
        // Uses the same status code that the exposure events use.
        params["click_type"] = computeStatusType(gameList).toString()
        params["game_array"] = buildGameArray(gameList)
        DataReportUtils.reportSingleImmediate("00034|113", params)
    }

    @NotProguard
    data class FloatBallGameBean(
        var pkgName: String,
        var position: Int
    )
}
