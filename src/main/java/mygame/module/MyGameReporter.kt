/*
 * Groups the analytics calls of the my-games page: per-tab exposure trackers, plus immediate or
 * delayed trace events for item, button, dialog and source actions. Each tab method looks up its
 * tracker from ExposureReporter by a fixed tag on every call, so the two tabs never share tracker
 * state here, and a null tracker makes the call do nothing. Item clicks go through
 * reportItemEvent, which builds the parameter map from the item and its game bean. The dialog
 * reports expect a map from createParams or createEmptyParams, which the button methods then fill
 * in and send.
 */
package mygame.module

import androidx.recyclerview.widget.RecyclerView
import app.report.DataReportUtils
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.pm.PackageStatusManager
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import com.vivo.minigamecenter.page.mine.childpage.mygame.data.MyGameItem
import exposure.ExposureReporter
import module.FloatingBallModule
import module.PackagePosition

object MyGameReporter {
    private const val TAB2_TAG = "MyMiniGameActivity_-2"
    private const val TAB1_TAG = "MyMiniGameActivity_-1"

    /**
     * Calls checkExposure(false) on the tab-one tracker; showTab1EmptyState passes true instead.
     */
    fun hideTab1Loading() {
        val tracker = ExposureReporter.getOrCreatePageTracker(TAB1_TAG)
        tracker?.checkExposure(false)
    }

    /**
     * is_cnt mirrors hasAdItems, and page_type "1" tells this apart from the tab-two empty event,
     * which sends the same event id with page_type "0" and is_cnt always "0".
     */
    fun showTab1EmptyState(hasAdItems: Boolean) {
        val tracker = ExposureReporter.getOrCreatePageTracker(TAB1_TAG)
        tracker?.checkExposure(true)
        DataReportUtils.traceImmediateEvent(
            "012|004|02|113",
            1,
            hashMapOf("page_type" to "1", "is_cnt" to if (hasAdItems) "1" else "0")
        )
    }

    /**
     * resumeTab1 releases the tracker and pauseTab1 schedules a check, each acting on whatever
     * tracker the tag maps to at call time.
     */
    fun resumeTab1() {
        val tracker = ExposureReporter.getOrCreatePageTracker(TAB1_TAG)
        tracker?.release()
    }

    fun pauseTab1() {
        val tracker = ExposureReporter.getOrCreatePageTracker(TAB1_TAG)
        tracker?.scheduleCheck()
    }

    fun reportTab1Exposure(contentView: RecyclerView) {
        val tracker = ExposureReporter.getOrCreatePageTracker(TAB1_TAG)
        tracker?.attachTo(contentView)
    }

    fun hideTab2Loading() {
        val tracker = ExposureReporter.getOrCreatePageTracker(TAB2_TAG)
        tracker?.checkExposure(false)
    }

    fun showTab2EmptyState() {
        val tracker = ExposureReporter.getOrCreatePageTracker(TAB2_TAG)
        tracker?.checkExposure(true)
        DataReportUtils.traceImmediateEvent(
            "012|004|02|113",
            1,
            hashMapOf("page_type" to "0", "is_cnt" to "0")
        )
    }

    fun resumeTab2() {
        val tracker = ExposureReporter.getOrCreatePageTracker(TAB2_TAG)
        tracker?.release()
    }

    fun pauseTab2() {
        val tracker = ExposureReporter.getOrCreatePageTracker(TAB2_TAG)
        tracker?.scheduleCheck()
    }

    fun reportTab2Exposure(contentView: RecyclerView) {
        val tracker = ExposureReporter.getOrCreatePageTracker(TAB2_TAG)
        tracker?.attachTo(contentView)
    }

    /**
     * 游戏点击事件
     */
    fun reportItemEvent(item: MyGameItem, traceId: String, clickStatus: String) {
        // Keys are added only when their source is present: module_id and is_from_floatingball
        // need a FloatingBallModule, and package and position need a PackagePosition. load_status,
        // game_type and click_status are always set.
        val params = HashMap<String, String?>()
        val moduleInfo = item.baseModuleItem as? FloatingBallModule
        if (moduleInfo != null) {
            params["module_id"] = moduleInfo.moduleId
            params["is_from_floatingball"] =
                if (FloatingBallModule.isFromFloatingball) "1" else "0"
        }
        (item.baseExposureItem as? PackagePosition)?.let {
            params["package"] = it.packageName
            params["position"] = it.position
        }
        params["load_status"] = item.gameBean.apkActiveStatus.toString()
        params["game_type"] = item.gameBean.gameType.toString()
        params["click_status"] = clickStatus
        // is_update is sent only for gameType 3, and it is "1" only when both list checks pass.
        if (item.gameBean.gameType == 3) {
            params["is_update"] =
                if (PackageStatusManager.isInOtherGameList(item.gameBean) && PackageStatusManager.isInGameList(
                        item.gameBean
                    )
                ) {
                    "1"
                } else {
                    "0"
                }
        }
        // Item events pass 2 here, where the other events in this object pass 1.
        DataReportUtils.traceImmediateEvent(traceId, 2, params)
    }

    fun createEmptyParams(): HashMap<String, String?> {
        return HashMap()
    }

    fun reportButtonClickOn() {
        reportButtonClick("1")
    }

    fun reportButtonClick(btnName: String) {
        DataReportUtils.traceImmediateEvent(
            "012|005|01|113", 1,
            hashMapOf<String, String>().apply {
                this["btn_name"] = btnName
            }
        )
    }

    fun reportButtonClickOff() {
        reportButtonClick("0")
    }

    /**
     * Starts a dialog map with check_status "0"; setCheckStatusChecked can later change it to "1"
     * before the map goes to a report method.
     */
    fun createParams(pkg: String?, position: String): HashMap<String, String?> {
        val params = HashMap<String, String?>()
        params["package"] = pkg
        params["position"] = position
        params["check_status"] = "0"
        return params
    }

    /**
     * 更新点击埋点
     * 012|002|01|113
     */
    fun reportUpdateClick(item: MyGameItem) {
        // The source type is set on the shared ApfSdk instance before the event is sent, and it
        // stays set for later code that reads it. The Default variants leave it unchanged and
        // always report click_status "0".
        ApfSdk.getInstance().sourceType = "m_mycollection_012|002|01|113"
        reportItemEvent(
            item,
            "012|002|01|113",
            getDownloadStatusCode(item.gameBean)
        )
    }

    /**
     * 更新点击埋点，click_status 为 0
     * 012|002|01|113
     */
    fun reportUpdateClickDefault(item: MyGameItem) {
        reportItemEvent(
            item,
            "012|002|01|113",
            "0"
        )
    }

    /**
     * 下载点击埋点
     * 012|003|01|113
     */
    fun reportDownloadClick(item: MyGameItem) {
        ApfSdk.getInstance().sourceType = "m_mycollection_012|003|01|113"
        reportItemEvent(
            item,
            "012|003|01|113",
            getDownloadStatusCode(item.gameBean)
        )
    }

    /**
     * 下载点击埋点，click_status 为 0
     * 012|003|01|113
     */
    fun reportDownloadClickDefault(item: MyGameItem) {
        reportItemEvent(
            item,
            "012|003|01|113",
            "0"
        )
    }

    /**
     * 标记复选框选中状态
     */
    fun setCheckStatusChecked(params: HashMap<String, String?>) {
        params["check_status"] = "1"
    }

    /**
     * 【上报】曝光上报
     * 012|001|02|113
     */
    fun reportSourceShow(source: String) {
        val params = HashMap<String, String>()
        params["source"] = source
        DataReportUtils.traceDelayEvent(
            "012|001|02|113",
            1,
            params
        )
    }

    /**
     * 获取下载状态码
     */
    fun getDownloadStatusCode(gameBean: GameBean?): String {
        // Maps the bean's download status to a click_status code; for example, 501 gives "1" and
        // 40 gives "2". A null bean or any status not listed gives an empty string.
        return when (gameBean?.downloadStatus) {
            500 -> "0"
            0, 501 -> "1"
            40 -> "2"
            30 -> "3"
            else -> ""
        }
    }

    /**
     * 【上报】取消按钮点击上报
     * 010|010|01|113
     */
    fun reportCancelButtonClick(params: HashMap<String, String?>) {
        // Writes into the caller's map, so reusing one map for a later delete report overwrites
        // btn_name and sets btn_position to "1". Cancel and delete share one event id and differ
        // only by these two keys.
        params["btn_name"] =
            BaseApplication.getAppContext()
                .getString(R.string.mini_common_game_dialog_cancel_2)
        params["btn_position"] = "0"

        DataReportUtils.traceImmediateEvent(
            "010|010|01|113",
            1,
            params
        )
    }
    /**
     * 【上报】删除按钮点击上报
     * 010|010|01|113
     */
    fun reportDeleteButtonClick(params: HashMap<String, String?>) {
        params["btn_name"] =
            BaseApplication.getAppContext()
                .getString(R.string.mini_top_my_game_delete)
        params["btn_position"] = "1"

        DataReportUtils.traceImmediateEvent(
            "010|010|01|113",
            1,
            params
        )
    }

    /**
     * 【上报】弹框曝光上报
     * 010|010|02|113
     */
    fun reportDialogShow(params: HashMap<String, String?>) {
        // Unlike the button reports, the dialog exposure goes through traceDelayEvent and adds no
        // keys of its own.
        DataReportUtils.traceDelayEvent(
            "010|010|02|113",
            1,
            params
        )
    }
}
