/*
 * Builds string parameter maps for exposure, click, tab, page-load and error events and passes
 * them to DataReportUtils, through traceImmediateEvent, traceDelayEvent or reportSingleImmediate
 * depending on the event. Most methods copy fields from GameExposureInfo, ReportInfo,
 * TopModuleBean or a game bean into fixed keys, then add optional keys only when their source is
 * present. serializeTabs turns tabs into a JSON string for the tab list event, reportException
 * maps a Throwable to a code and message for reportError, and ticketFlag gives a 0/1 flag for
 * recent-game exposure. Nothing is kept between calls.
 */
package top.report

import app.bean.GameExposureInfo
import app.report.DataReportUtils
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.core.data.model.ApiException
import com.vivo.minigamecenter.top.bean.TopModuleBean
import com.vivo.minigamecenter.top.card.recentloveplay.item.RLPCardItemView
import com.vivo.minigamecenter.top.data.RecentEvvoTo
import com.vivo.minigamecenter.top.data.TabInfo
import org.json.JSONArray
import org.json.JSONObject
import app.top.module.ReportInfo

object TopStatReporter {

    fun reportGameInfo(info: GameExposureInfo) {
        // module_name becomes "" when exposeType is null or blank: "  " fails isNotBlank, takeIf
        // returns null, and orEmpty gives "". Keys such as tab_id stay in the map even when their
        // value is null.
        val param = hashMapOf(
            "package" to info.gameId,
            "position" to info.rank.toString(),
            "game_type" to "1",
            "is_save" to "1",
            "tab_id" to info.exposePosition,
            "tab_name" to info.exposeTag,
            "tab_position" to info.exposeExtra,
            "module_name" to info.exposeType.orEmpty().takeIf { it.isNotBlank() }.orEmpty(),
        ).apply {
            // is_save defaults to "1" and is replaced by any non-null resType, even an empty one.
            info.resType?.let {
                this["is_save"] = it
            }
            info.desc?.let {
                this["charm_id"] = it
            }
            info.tagName?.let {
                this["testStrategy"] = it
            }
            // gameps is added only for a non-blank title.
            info.title.takeIf { !it.isNullOrBlank() }?.let { title ->
                this["gameps"] = title
            }
        }

        DataReportUtils.traceImmediateEvent(
            "001|002|01|113",
            2,
            param
        )
    }

    fun reportModuleShow(info: GameExposureInfo) {
        // module_id is taken from gamePackage and follows the same blank-to-empty rule as
        // module_name.
        val param = hashMapOf(
            "package" to info.gameId,
            "game_type" to "1",
            "tab_id" to info.exposePosition,
            "tab_name" to info.exposeTag,
            "tab_position" to info.exposeExtra,
            "module_id" to info.gamePackage.orEmpty().takeIf { it.isNotBlank() }.orEmpty(),
            "module_name" to info.exposeType.orEmpty().takeIf { it.isNotBlank() }.orEmpty()
        ).apply {
            info.desc?.let {
                this["charm_id"] = it
            }
            info.tagName?.let {
                this["testStrategy"] = it
            }
        }

        DataReportUtils.traceDelayEvent(
            "001|020|01|113",
            1,
            param
        )
    }

    fun reportEntryShow() {
        DataReportUtils.reportSingleImmediate("00366|113", null)
    }

    fun reportEntryExpose() {
        DataReportUtils.reportSingleImmediate("00357|113", null)
    }

    fun reportEntryClick() {
        DataReportUtils.reportSingleImmediate("00358|113", null)
    }

    fun reportPackageAction(packageName: String?) {
        val param = hashMapOf("package" to packageName)
        DataReportUtils.reportSingleImmediate(
            "00360|113",
            param
        )
    }

    fun reportPackageShow(packageName: String?) {
        val param = hashMapOf("package" to packageName)
        DataReportUtils.reportSingleImmediate(
            "00359|113",
            param
        )
    }

    fun reportHotSearchClick(name: String?) {
        val param = hashMapOf("hot_search_word" to name)
        DataReportUtils.traceDelayEvent(
            "001|018|01|113",
            1,
            param
        )
    }

    /**
     * The whole list goes under the single key tab_list. If serialization fails, an empty string
     * is sent.
     */
    fun reportTabList(tabs: List<TabInfo>) {
        val param = hashMapOf("tab_list" to serializeTabs(tabs))
        DataReportUtils.traceImmediateEvent(
            "001|016|02|113",
            1,
            param
        )
    }

    fun reportTabClick(
        tabId: String?, tabName: String?, tabPosition: String?,
        isRealClick: Boolean, isImage: Boolean
    ) {
        val param = hashMapOf(
            "tab_id" to tabId,
            "tab_name" to tabName,
            "tab_position" to tabPosition,
            "is_real_click" to if (isRealClick) "1" else "0",
            "is_image" to if (isImage) "1" else "0"
        )
        DataReportUtils.traceImmediateEvent(
            "001|016|01|113",
            1,
            param
        )
    }

    /**
     * A null list gives "". Positions come from list order, so tabs [A, B] get tab_position 0 and
     * 1. Any exception while building the array also returns "" instead of propagating.
     */
    fun serializeTabs(tabs: List<TabInfo>?): String = if (tabs == null) "" else try {
        JSONArray().let { array ->
            tabs.forEachIndexed { index, tab ->
                array.put(JSONObject().apply {
                    put("tab_id", tab.id)
                    put("tab_name", tab.name)
                    put("tab_position", index)
                })
            }
            array.toString()
        }
    } catch (e: Exception) {
        ""
    }

    fun reportException(e: Throwable) {
        var msg = e.message ?: ""
        val code: Int
        // Non-ApiException errors, and an ApiException with code -1001, both report -1 with the
        // Throwable's message, or "" if it has none. Any other ApiException reports its own code
        // and its error field: code 500 sends error_code "500".
        if (e !is ApiException || e.code == -1001) {
            code = -1
        } else {
            code = e.code
            msg = e.error
        }
        reportError(code, msg)
    }

    /**
     * error_msg is added only when error is non-null, so an empty string still adds it. The event
     * ID and page fields are shared with reportPageSuccess.
     */
    fun reportError(code: Int, error: String? = null) {
        val param = hashMapOf(
            "page_id" to "001",
            "page_type" to "native",
            "is_success" to "false",
            "error_code" to code.toString()
        )
        error?.let {
            param["error_msg"] = it
        }
        DataReportUtils.reportSingleImmediate("00006|113", param)
    }

    fun reportPageSuccess() {
        val param = hashMapOf(
            "page_id" to "001",
            "page_type" to "native",
            "is_success" to "true"
        )
        DataReportUtils.reportSingleImmediate("00006|113", param)
    }

    /**
     * rec_label is 1 when the bean's label is 1 or 2, and 0 otherwise. is_loaded_unopened_game is
     * "1" only when apkActiveStatus is 1. The i argument is sent as game_type.
     */
    fun reportRecentLikeExposure(data: RLPCardItemView.ViewData, i: Int) {
        val sourceTag = if (data.gameBean.label == 1 || data.gameBean.label == 2) 1 else 0
        val param = hashMapOf(
            "gameps" to data.gameBean.gameps,
            "position" to data.position.toString(),
            "package" to data.gameBean.pkgName,
            "game_type" to i.toString(),
            "return_type" to data.gameBean.recommendFlag.toString(),
            "rec_label" to sourceTag.toString(),
            "is_loaded_unopened_game" to if (data.gameBean.apkActiveStatus == 1) "1" else "0",
            "is_ticket_acti" to ticketFlag(data.gameBean)
        ).apply {
            // expo_page is left out when pagePosition is null.
            data.pagePosition?.let {
                this["expo_page"] = it.toInt().toString()
            }
            data.gameBean.testStrategy?.let {
                this["testStrategy"] = it
            }
        }
        DataReportUtils.traceImmediateEvent(
            "001|012|01|113",
            2,
            param
        )
    }

    fun reportSectionShow() {
        DataReportUtils.traceImmediateEvent(
            "001|012|275|113",
            2,
            null
        )
    }

    fun reportModuleClick(
        depth: Int?, module: TopModuleBean?, tabInfo: ReportInfo?, clickType: String,
        classification: String? = null, clickName: String? = null
    ) {
        // A null depth is sent as "null", because toString works on a null Int. The module and tab
        // fields stay null when their objects are null.
        val param = hashMapOf(
            "module_id" to module?.moduleId?.toString(),
            "m_position" to depth.toString(),
            "module_name" to module?.title,
            "tab_id" to tabInfo?.exposePosition,
            "tab_name" to tabInfo?.exposeTag,
            "tab_position" to tabInfo?.exposeExtra,
            "click_type" to clickType
        ).apply {
            // classify and click_name are added only when non-blank.
            if (!classification.isNullOrBlank()) {
                this["classify"] = classification
            }
            if (!clickName.isNullOrBlank()) {
                this["click_name"] = clickName
            }
        }

        DataReportUtils.traceDelayEvent(
            "001|019|01|113",
            2,
            param
        )
    }

    fun reportModuleExposure(depth: Int?, module: TopModuleBean?, tabInfo: ReportInfo?, slipDepth: Int?) {
        // Uses the same module and tab keys as reportModuleClick, plus slip_depth, which stays
        // null when slipDepth is null.
        val param = hashMapOf(
            "module_id" to module?.moduleId?.toString(),
            "m_position" to depth.toString(),
            "module_name" to module?.title,
            "tab_id" to tabInfo?.exposePosition,
            "tab_name" to tabInfo?.exposeTag,
            "tab_position" to tabInfo?.exposeExtra,
            "slip_depth" to slipDepth?.toString()
        )
        DataReportUtils.traceDelayEvent(
            "001|019|213|113",
            1,
            param
        )
    }

    /**
     * "1" only for a RecentEvvoTo with a positive ticketAmount; other beans or a null amount
     * give "0".
     */
    fun ticketFlag(gameBean: GameBean): String = if (((gameBean as? RecentEvvoTo)?.ticketAmount ?: 0L) > 0L) "1" else "0"
}
