/*
 * Sends message-box report events at once through DataReportUtils. It turns raw message types and
 * groups into the card numbers and tab labels those events carry. Card show, tab show and button
 * click all pass their group through the same tab mapping, so they report matching labels.
 */
package messagebox

import app.report.DataReportUtils

/**
 * @description: 消息弹窗上报
 */
object MessageTrack {

    /**
     * 消息类型映射为卡片类型编号，未知类型为 6
     */
    fun mapMsgTypeToCardType(msgType: String): String {
        // Matching is exact and case-sensitive: "points_reminder" gives "2", while an unlisted or
        // differently cased type gives "6".
        return when (msgType) {
            "gift_activity_start" -> "1"
            "points_reminder" -> "2"
            "ad_free_expiration_reminder" -> "3"
            "mini_game_update" -> "4"
            "plugin_game_update" -> "5"
            "gift_pack_reminder" -> "7"
            "app_notification" -> "8"
            else -> "6"
        }
    }

    /**
     * 游戏福利 = welfare
     * 更新提醒 = update
     * 其他 = 应用通知
     */
    fun mapMsgGroupToTabName(msgGroup: String): String {
        // Any group other than exactly "welfare" or "update", including an empty string, gets the
        // app-notification tab label.
        return if (msgGroup == "welfare") {
            "游戏福利"
        } else {
            if (msgGroup == "update") "更新提醒" else "应用通知"
        }
    }

    // 点击
    fun reportMessageBoxClick() {
        DataReportUtils.traceImmediateEvent("037|003|01|113", 1, null)
    }

    // 展示
    fun reportRedPointShow(number: String) {
        val paramsMap = hashMapOf<String, String>()
        paramsMap["redpoint_num"] = number
        // The red point count is sent as given, with no numeric check.
        DataReportUtils.traceImmediateEvent("001|021|01|113", 1, paramsMap)
    }

    // 点击
    fun reportRedPointClick(number: String) {
        val paramsMap = hashMapOf<String, String>()
        paramsMap["redpoint_num"] = number
        DataReportUtils.traceImmediateEvent("001|021|02|113", 1, paramsMap)
    }

    // 消息盒子退出
    fun reportMessageBoxExit() {
        DataReportUtils.traceImmediateEvent("037|001|02|113", 1, null)
    }

    // 消息卡片展示
    fun reportMessageCardShow(isOpenRemind: Boolean, cardSwitchStatus: Boolean?, msgType: String, msgGroup: String) {
        val paramsMap = hashMapOf<String, String>()
        paramsMap["is_open_remind"] = if (isOpenRemind) "1" else "0"
        // As in KeyMessageItem, a null switch status leaves the entry out instead of reporting it.
        cardSwitchStatus?.let {
            paramsMap["message_card_switch_status"] = if (it) "1" else "0"
        }
        paramsMap["message_card_type"] = mapMsgTypeToCardType(msgType)
        paramsMap["tab_name"] = mapMsgGroupToTabName(msgGroup)
        DataReportUtils.traceImmediateEvent("037|004|01|113", 1, paramsMap)
    }

    fun reportTabShow(msgGroup: String) {
        val paramsMap = hashMapOf<String, String>()
        paramsMap["tab_name"] = mapMsgGroupToTabName(msgGroup)
        DataReportUtils.traceImmediateEvent("037|002|01|113", 1, paramsMap)
    }

    fun reportMessageButtonClick(msgGroup: String, btnName: String) {
        val paramsMap = hashMapOf<String, String>()
        // The tab label is sent under "page_name" here, not the "tab_name" key that the other
        // events use.
        paramsMap["page_name"] = mapMsgGroupToTabName(msgGroup)
        paramsMap["b_content"] = btnName
        DataReportUtils.traceImmediateEvent("037|005|01|113", 1, paramsMap)
    }
}
