/*
 * Handles SDK alert callbacks. beforeAlertShow returns controlCode, and every callback logs the
 * alert id, type and controlCode. Nothing in this class changes controlCode after it is set to
 * CONTROL_CODE_XXXX (0).
 */
package com.vivo.minigamecenter.pointsdk

import ui.AlertCallback
import com.vivo.ic.VLog

//SDK弹窗回调
class PointSdkUiImpl: AlertCallback {
    companion object {
        //客户端能够感知的控制码
        private const val CONTROL_CODE_XXXX = 0
    }

    //控制码
    private var controlCode = CONTROL_CODE_XXXX

    //弹窗展示检测
    override fun beforeAlertShow(alertId: String?, alertType: Int): Int {
        VLog.d("PointSdkUiImpl", "beforeAlertShow alertId=$alertId, alertType=$alertType, controlCode=$controlCode")
        // As the class stands, the SDK gets 0 here for every alert, whatever the id or type.
        return controlCode
    }

    //弹窗展示回调
    override fun afterAlertShown(alertId: String?, alertType: Int) {
        VLog.d("PointSdkUiImpl","afterAlertShown alertId=$alertId, alertType=$alertType, controlCode=$controlCode")
    }

    //弹窗消失回调
    override fun onAlertDismissed(alertId: String?, alertType: Int) {
        VLog.d("PointSdkUiImpl","onAlertDismissed alertId=$alertId, alertType=$alertType, controlCode=$controlCode")
    }

    //弹窗点击回调
    override fun onAlertClick(alertId: String?, alertType: Int, clickType: Int) {
        // clickType is logged with the other fields. It leads to no action.
        VLog.d("PointSdkUiImpl","onAlertClick alertId=$alertId, alertType=$alertType, clickType=$clickType, controlCode=$controlCode")
    }

    //弹窗取消回调
    override fun onAlertCanceled(alertId: String?, alertType: Int) {
        VLog.d("PointSdkUiImpl","onAlertCanceled alertId=$alertId, alertType=$alertType, controlCode=$controlCode")
    }
}
