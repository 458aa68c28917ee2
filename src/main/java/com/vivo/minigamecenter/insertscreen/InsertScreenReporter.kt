/*
 * Builds tracking parameters for a popup from its data and scene, and sends show, click and
 * exposure events. Show and click are sent immediately; exposure uses the delayed report. Scenes
 * map to page ids through a fixed table, and any other scene sends a null page id.
 */
package com.vivo.minigamecenter.insertscreen

import com.vivo.minigamecenter.insertscreen.bean.InsertScreenBean
import app.report.DataReportUtils
import java.util.HashMap

/**
 * 插屏弹框相关埋点
 */
object InsertScreenReporter {

    /**
     * 弹框构造的埋点参数
     * @param data
     * @param pageId 弹框所在的埋点ID
     */
    fun buildParams(data: InsertScreenBean, pageId: Int): HashMap<String, String?> {
        // Keys: plan id, relate type, type-dependent content and page id.
        val params = HashMap<String, String?>()
        params.put("plan_id", data.id.toString())
        params.put("plan_type", data.relateType.toString())
        params.put("plan_content", getPlanContent(data))
        params.put("page_id", pageIdOf(pageId))
        return params
    }

    /**
     * 报告页面ID
     */
    fun pageIdOf(pageId: Int): String? {
        // For example, scene 2 gives "026", while scene 4 falls to else, so page_id is null.
        return when (pageId) {
            1 -> {
                "001"
            }

            2 -> {
                "026"
            }

            3 -> {
                "010"
            }

            else -> {
                null
            }
        }
    }

    /**
     * 选择上报PKG还是 link
     */
    fun getPlanContent(bean: InsertScreenBean): String? {
        // The content depends on the type: GAME sends the quick game package, H5_ACTIVITY the link
        // and DEEPLINK the app name. Other types send null, as does a GAME with no quickgame.
        val type = InsertScreenType.findByValue(bean.relateType);
        return when (type) {
            InsertScreenType.GAME -> {
                bean.quickgame?.pkgName;
            }

            InsertScreenType.H5_ACTIVITY -> {
                bean.relateLink;
            }

            InsertScreenType.DEEPLINK -> {
                bean.appName;
            }

            else -> {
                null;
            }
        }
    }

    /**
     * 曝光埋点上报
     */
    fun reportShow(data: InsertScreenBean, showScene: Int) {
        val eventId = "025|003|01|113"
        DataReportUtils.reportTraceImmediate(eventId, 1, buildParams(data, showScene), null, true);
    }

    /**
     * 点击埋点上报
     */
    fun reportClick(data: InsertScreenBean, showScene: Int) {
        val eventId = "025|002|01|113"
        DataReportUtils.reportTraceImmediate(eventId, 2, buildParams(data, showScene), null, true);
    }

    /**
     * 曝光埋点上报
     */
    fun reportExposure(data: InsertScreenBean, showScene: Int) {
        val eventId = "025|001|02|113"
        // Same parameters as reportShow, but sent through the delayed path.
        DataReportUtils.reportTraceDelay(eventId, 1, buildParams(data, showScene), null, true);
    }

}
