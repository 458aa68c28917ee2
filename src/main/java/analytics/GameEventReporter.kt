/*
 * Builds string-keyed parameter maps for game, popup, download, install and status events and
 * hands each one to sendEvent, which adds common parameters and a millisecond timestamp and
 * submits it through VivoDataReport. Most report methods start with putPackageInfo, so the event
 * carries the package name plus source_pkg and source_type read from ApfSdk when the event is
 * built. reportGameInstallResult, reportGameChannelInfo and reportInstallResultSimple build their
 * maps directly and skip those source fields. The three timing maps link paired calls: a start
 * method stores the current time per package, and the matching end method reports the elapsed
 * milliseconds as tech_duration. Many one-line wrappers only fix a code such as btn_name, pop_type
 * or status.
 */
package analytics

import android.text.TextUtils
import app.report.DataReportUtils
import com.vivo.analytics.VivoDataReport
import com.vivo.analytics.single.SingleEvent
import com.vivo.apf.sdk.ApfSdk
import com.vivo.game.download.DownloadInfo
import com.vivo.minigamecenter.core.bean.GameBean

/**
 * The timing maps are shared by every caller of this object and keyed by package name; each start
 * call overwrites that package's previous time.
 */
object GameEventReporter {
    /**
     * Written by reportDownloadStart and read by reportDownloadEnd.
     */
    @JvmField
    val downloadStartTimes: MutableMap<String, Long> = mutableMapOf()
    /**
     * Written by reportInstallStart and read by reportInstallEnd.
     */
    @JvmField
    val installStartTimes: MutableMap<String, Long> = mutableMapOf()
    /**
     * Written by reportWaitStart and read by reportWaitEnd.
     */
    @JvmField
    val waitStartTimes: MutableMap<String, Long> = mutableMapOf()

    fun reportGameExposure(gameBean: GameBean) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(gameBean.pkgName, eventParams)
        sendEvent("00010|221", eventParams)
    }

    /**
     * reportGameButtonPrimary and reportGameButtonPrimaryAlt send the same event and differ only
     * in btn_name, "0" versus "1".
     */
    fun reportGameButtonPrimary(gameBean: GameBean) {
        reportGameButtonClick(gameBean, "0")
    }

    fun reportGameButtonPrimaryAlt(gameBean: GameBean) {
        reportGameButtonClick(gameBean, "1")
    }

    fun reportGameButtonClick(gameBean: GameBean, btnName: String?) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(gameBean.pkgName, eventParams)
        eventParams["btn_name"] = btnName
        sendEvent("00009|221", eventParams)
    }

    fun reportGameButtonSecondary(gameBean: GameBean) {
        reportGameButtonClickWithName(gameBean, "1")
    }

    /**
     * Same parameters as reportGameButtonClick but a different event id; reportGameButtonSecondary
     * sends "1" and reportGameButtonSecondaryAlt sends "0".
     */
    fun reportGameButtonClickWithName(gameBean: GameBean, btnName: String?) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(gameBean.pkgName, eventParams)
        eventParams["btn_name"] = btnName
        sendEvent("00011|221", eventParams)
    }

    fun reportGameButtonSecondaryAlt(gameBean: GameBean) {
        reportGameButtonClickWithName(gameBean, "0")
    }

    fun reportGameClose(gameBean: GameBean) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(gameBean.pkgName, eventParams)
        sendEvent("00012|221", eventParams)
    }

    /**
     * Sends both pop_type and btn_name; the four reportPopupTypeXButtonY wrappers cover every
     * combination of "0" and "1" for the two fields.
     */
    fun reportPopup(pkgName: String?, popType: String?, btnName: String?) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        eventParams["pop_type"] = popType
        eventParams["btn_name"] = btnName
        sendEvent("00013|221", eventParams)
    }

    fun reportPopupCancel(pkgName: String?) {
        reportPopupClicked(pkgName, "0")
    }

    /**
     * Sends only pop_type, with no btn_name; reportPopupCancel passes "0" and reportPopupConfirm
     * passes "1".
     */
    fun reportPopupClicked(pkgName: String?, popType: String?) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        eventParams["pop_type"] = popType
        sendEvent("00014|221", eventParams)
    }

    fun reportPopupConfirm(pkgName: String?) {
        reportPopupClicked(pkgName, "1")
    }

    fun reportPopupType0Button1(pkgName: String?) {
        reportPopup(pkgName, "0", "1")
    }

    fun reportPopupType1Button1(pkgName: String?) {
        reportPopup(pkgName, "1", "1")
    }

    fun reportPopupType0Button0(pkgName: String?) {
        reportPopup(pkgName, "0", "0")
    }

    fun reportPopupType1Button0(pkgName: String?) {
        reportPopup(pkgName, "1", "0")
    }

    fun reportGameDetailShow(pkgName: String) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        sendEvent("00008|221", eventParams)
    }

    fun reportDownloadCompleted(pkgName: String) {
        // The assignment must come before putPackageInfo, because putSourceInfo reads sourceType
        // while building this event's map.
        ApfSdk.getInstance().sourceType = "completed_dialog_00007|221"
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        sendEvent("00007|221", eventParams)
    }

    fun reportDownloadStart(pkgName: String) {
        // The time is stored before the event is sent. A second start for the same package
        // replaces the earlier time, so the next end call measures from the latest start.
        downloadStartTimes[pkgName] = System.currentTimeMillis()
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        sendEvent("00041|221", eventParams)
    }

    fun reportDownloadEnd(pkgName: String) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        // Without a prior start for this package, tech_duration is left out rather than sent as
        // zero. For example, a start stored at 1000 and an end at 4500 give tech_duration "3500".
        // The entry stays in the map, so another end call measures again from that same start.
        if (downloadStartTimes.containsKey(pkgName)) {
            val duration = System.currentTimeMillis() - (downloadStartTimes[pkgName] ?: 0L)
            eventParams["tech_duration"] = duration.toString()
        }
        sendEvent("00042|221", eventParams)
    }

    fun reportDownloadFailed(pkgName: String, downloadInfo: DownloadInfo?) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        // toString on a nullable receiver means that, with no DownloadInfo, err_code is the text
        // "null" while err_msg is a real null value.
        eventParams["err_code"] = downloadInfo?.errorType.toString()
        eventParams["err_msg"] = downloadInfo?.errorMsg
        sendEvent("00043|221", eventParams)
    }

    fun reportUpdateFailed(pkgName: String, downloadInfo: DownloadInfo?) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        eventParams["err_code"] = downloadInfo?.errorType.toString()
        eventParams["err_msg"] = downloadInfo?.errorMsg
        sendEvent("00036|221", eventParams)
    }

    fun reportWaitStart(pkgName: String) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        // Stores the wait start, and is_normal is always "0" for this event.
        waitStartTimes[pkgName] = System.currentTimeMillis()
        eventParams["is_normal"] = "0"
        sendEvent("00034|221", eventParams)
    }

    fun reportWaitEnd(pkgName: String) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        // Same duration rule as reportDownloadEnd, measured against waitStartTimes.
        if (waitStartTimes.containsKey(pkgName)) {
            val duration = System.currentTimeMillis() - (waitStartTimes[pkgName] ?: 0L)
            eventParams["tech_duration"] = duration.toString()
        }
        sendEvent("00037|221", eventParams)
    }

    fun reportInstallStart(pkgName: String) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        installStartTimes[pkgName] = System.currentTimeMillis()
        sendEvent("00040|221", eventParams)
    }

    fun reportInstallEnd(pkgName: String) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        // Same duration rule as reportDownloadEnd, measured against installStartTimes.
        if (installStartTimes.containsKey(pkgName)) {
            val duration = System.currentTimeMillis() - (installStartTimes[pkgName] ?: 0L)
            eventParams["tech_duration"] = duration.toString()
        }
        sendEvent("00039|221", eventParams)
    }

    /**
     * Same error fields and null handling as reportDownloadFailed and reportUpdateFailed, under
     * its own event id.
     */
    fun reportInstallFailed(pkgName: String, downloadInfo: DownloadInfo?) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        eventParams["err_code"] = downloadInfo?.errorType.toString()
        eventParams["err_msg"] = downloadInfo?.errorMsg
        sendEvent("00038|221", eventParams)
    }

    fun reportStatusInstalling(pkgName: String) {
        reportStatus(pkgName, "1")
    }

    fun reportStatusReady(pkgName: String) {
        reportStatus(pkgName, "2")
    }

    fun reportStatusPaused(pkgName: String) {
        reportStatus(pkgName, "0")
    }

    /**
     * All status events go through here; the wrappers send paused as "0", installing "1", ready
     * "2", canceled "3" and other "4".
     */
    fun reportStatus(pkgName: String?, status: String?) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        eventParams["status"] = status
        sendEvent("00035|221", eventParams)
    }

    fun reportStatusCanceled(pkgName: String) {
        reportStatus(pkgName, "3")
    }

    fun reportStatusOther(pkgName: String) {
        reportStatus(pkgName, "4")
    }

    /**
     * Builds the map by hand, so unlike the putPackageInfo callers it carries channelinfo from
     * outSourceInfo and has no source_pkg or source_type.
     */
    fun reportGameInstallResult(gameBean: GameBean, success: Boolean) {
        val eventParams = hashMapOf<String, String?>()
        eventParams["package"] = gameBean.pkgName
        eventParams["channelinfo"] = gameBean.outSourceInfo
        eventParams["is_success"] = if (success) "1" else "0"
        sendEvent("00025|221", eventParams)
    }

    /**
     * Same direct map as reportGameInstallResult, but without is_success.
     */
    fun reportGameChannelInfo(gameItem: GameBean) {
        val eventParams = hashMapOf<String, String?>()
        eventParams["package"] = gameItem.pkgName
        eventParams["channelinfo"] = gameItem.outSourceInfo
        sendEvent("00026|221", eventParams)
    }

    fun reportWaitingStatus(pkgName: String?, isWaiting: Boolean) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        eventParams["is_waiting"] = if (isWaiting) "1" else "0"
        sendEvent("00047|221", eventParams)
    }

    fun reportPermissionResult(pkgName: String?, hasPermission: Boolean) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        eventParams["has_permission"] = if (hasPermission) "1" else "0"
        sendEvent("00048|221", eventParams)
    }

    fun reportRequestResult(pkgName: String?, success: Boolean) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        eventParams["request_result"] = if (success) "1" else "0"
        sendEvent("00049|221", eventParams)
    }

    /**
     * errorMsg is sent under that exact camel-case key, unlike the err_msg key used by the failure
     * events.
     */
    fun reportInstallResult(pkgName: String?, success: Boolean, hasPermission: Boolean, errorMsg: String?) {
        val eventParams = hashMapOf<String, String?>()
        putPackageInfo(pkgName, eventParams)
        eventParams["install_result"] = if (success) "1" else "0"
        eventParams["has_permission"] = if (hasPermission) "1" else "0"
        eventParams["errorMsg"] = errorMsg
        sendEvent("00050|221", eventParams)
    }

    /**
     * Sends only install_result, with no package or source fields.
     */
    fun reportInstallResultSimple(success: Boolean) {
        val eventParams = hashMapOf<String, String?>()
        eventParams["install_result"] = if (success) "1" else "0"
        sendEvent("00051|221", eventParams)
    }

    /**
     * A null or empty eventId drops the event without any report. Otherwise the caller's map goes
     * through DataReportUtils.withCommonParams, and the event time is the current epoch
     * milliseconds as a decimal string.
     */
    fun sendEvent(eventId: String?, eventParams: HashMap<String, String?>) {
        if (TextUtils.isEmpty(eventId)) {
            return
        }
        val params = DataReportUtils.withCommonParams(eventParams)
        val singleEvent = SingleEvent(eventId, System.currentTimeMillis().toString(), null, params)
        // The "221" passed here matches the suffix of every event id in this object.
        VivoDataReport.getInstance().onSingleImemediateEventBySDK("221", singleEvent)
    }

    /**
     * Reads sourcePkg and sourceType on each call, so each event carries whatever
     * ApfSdk.getInstance() holds at that moment, such as the value reportDownloadCompleted
     * assigns.
     */
    fun putSourceInfo(eventParams: HashMap<String, String?>) {
        eventParams.put("source_pkg", ApfSdk.getInstance().sourcePkg)
        eventParams.put("source_type", ApfSdk.getInstance().sourceType)
    }

    /**
     * Writes package first, then the source fields. A null pkgName is stored as a null value
     * rather than skipped.
     */
    fun putPackageInfo(pkgName: String?, eventParams: HashMap<String, String?>) {
        eventParams.put("package", pkgName)
        putSourceInfo(eventParams)
    }
}
