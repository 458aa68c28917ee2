/*
 * Builds analytics events for game packages, the floating ball and recommendations, and sends each
 * through DataReportUtils. Every public method fills a fresh String map and makes one report call
 * with a fixed event id. Floating-ball events share one helper that adds package, origin flag and
 * ApfSdk source fields. Most events go out at once, while back and ball-click events go through
 * the delayed path. The loading-page methods at the end have empty bodies.
 */
package report.event

import app.report.DataReportUtils
import com.vivo.apf.sdk.ApfSdk
import com.vivo.minigamecenter.apf.loading.data.RecommendGameItem

object GameReporter {

    /**
     * Reads sourcePkg and sourceType from the ApfSdk singleton at call time, so the values reflect
     * whatever the SDK holds when the event is built.
     */
    private fun addSourceParams(map: HashMap<String, String>) {
        map["source_pkg"] = ApfSdk.getInstance().sourcePkg
        map["source_type"] = ApfSdk.getInstance().sourceType
    }

    /**
     * Writes the "package" key. Callers that set their own keys first, as reportRecommendClick
     * does, must use other names, or this helper overwrites them.
     */
    private fun addFloatingBallParams(isFromFloatingBall: Boolean, pkgName: String, map: HashMap<String, String>) {
        map["package"] = pkgName
        map["is_from_floatingball"] = if (isFromFloatingBall) "1" else "0"
        addSourceParams(map)
    }


    fun reportPackageExposure(pkgName: String) {
        val map = HashMap<String, String>()
        map["package"] = pkgName
        // reportSingleImmediate is the send path for most events here. Only reportFloatingBallBack
        // and reportFloatingBallClick use reportSingleDelay.
        DataReportUtils.reportSingleImmediate("00326|113", map)
    }

    fun reportPackageDetailShow(pkgName: String) {
        val map = HashMap<String, String>()
        map["package"] = pkgName
        DataReportUtils.reportSingleImmediate("00325|113", map)
    }

    fun reportPackageButtonClick(pkgName: String, btnName: String) {
        val map = HashMap<String, String>()
        map["package"] = pkgName
        map["btn_name"] = btnName
        DataReportUtils.reportSingleImmediate("00328|113", map)
    }

    fun reportPackageDownloadShow(pkgName: String) {
        val map = HashMap<String, String>()
        map["package"] = pkgName
        DataReportUtils.reportSingleImmediate("00327|113", map)
    }

    fun reportPackageOpen(pkgName: String) {
        val map = HashMap<String, String>()
        map["package"] = pkgName
        DataReportUtils.reportSingleImmediate("00329|113", map)
    }

    fun reportPackageCancel(pkgName: String) {
        val map = HashMap<String, String>()
        map["package"] = pkgName
        DataReportUtils.reportSingleImmediate("00330|113", map)
    }

    fun reportFloatingBallShow(isFromFloatingBall: Boolean, pkgName: String) {
        val map = HashMap<String, String>()
        addFloatingBallParams(isFromFloatingBall, pkgName, map)
        DataReportUtils.reportSingleImmediate("00038|113", map)
    }

    fun reportFloatingBallBack(isFromFloatingBall: Boolean, pkgName: String, backType: Int) {
        val map = HashMap<String, String>()
        addFloatingBallParams(isFromFloatingBall, pkgName, map)
        // backType is sent as its decimal string, for example 2 becomes "2".
        map["back_type"] = backType.toString()
        DataReportUtils.reportSingleDelay("00054|113", map)
    }

    fun reportLoadingFinish(isFromFloatingBall: Boolean, pkgName: String, loadTime: Long, isPluginFinish: Boolean, isInstallFinish: Boolean) {
        val map = HashMap<String, String>()
        addFloatingBallParams(isFromFloatingBall, pkgName, map)
        // loadTime must be a System.currentTimeMillis() timestamp taken when loading began. A
        // start of 1000 ms before now reports "1000". A later timestamp gives a negative value.
        map["loading_time"] = (System.currentTimeMillis() - loadTime).toString()
        map["is_load_finish"] = if (isPluginFinish) "1" else "0"
        map["is_install_finish"] = if (isInstallFinish) "1" else "0"
        DataReportUtils.reportSingleImmediate("00153|113", map)
    }

    fun reportFloatingBallClick(isFromFloatingBall: Boolean, pkgName: String) {
        val map = HashMap<String, String>()
        addFloatingBallParams(isFromFloatingBall, pkgName, map)
        DataReportUtils.reportSingleDelay("00035|113", map)
    }

    fun reportRecommendClick(isFromFloatingBall: Boolean, pkgName: String, gameItem: RecommendGameItem) {
        val map = HashMap<String, String>()
        // A null package on the recommended game is sent as an empty string rather than omitted.
        map["click_package"] = gameItem.gameBean.pkgName.orEmpty()
        map["position"] = gameItem.position
        // The host game's package goes under "package" and the tapped game's under
        // "click_package", so the two keys do not collide.
        addFloatingBallParams(isFromFloatingBall, pkgName, map)
        DataReportUtils.reportSingleImmediate("00036|113", map)
    }

    // The loading page's own events: their ids are not in the tree, so these send nothing.
    fun reportLoadingShow(pkgName: String) {}

    fun reportLoadFailed(pkgName: String) {}

    fun reportCancelDialogShow(pkgName: String) {}

    fun reportRetryClick(isFromFloatingBall: Boolean, pkgName: String) {}

    fun reportDownloadClick(pkgName: String) {}
}
