/*
 * Builds tracking events for pop-up and choice dialogs and sends each one as a broadcast to
 * another package. Each report method fills a string map, and sendTrack adds shared fields, turns
 * the map into JSON and broadcasts it with the event id and this app's package name. The overloads
 * taking an Int type only turn it into text and delegate to the string variants. A confirming
 * button press also sends a startup event through AnalyticsReporter.
 */
package app.privacy2

import android.content.Intent
import app.util5.AnalyticsReporter
import app.util5.TouristModeManager
import app.util5.WebCommonHelper
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.util.JsonUtil

object EventReporter {

    /**
     * Delegates with type written as decimal text, so 3 is sent as "3".
     */
    fun reportPopTrigger(sourceType: String, sourcePkg: String, popType: Int,type:Int) {
        reportPopTriggerWithType(sourceType, sourcePkg, popType,type.toString())
    }

    fun reportPopTriggerWithType(sourceType: String, sourcePkg: String, popType: Int,policyTriggerType:String) {
        val params = hashMapOf<String, String>()
        params["source_type"] = sourceType
        params["source_pkg"] = sourcePkg
        params["pop_type"] = popType.toString()
        params["is_new_phonetype"] = isNewPhone()
        params["trigger_type"]=policyTriggerType
        sendTrack("00071|113", params)
    }

    fun reportPopButton(sourceType: String, sourcePkg: String, flag: Boolean, popType: Int,type:Int) {
        reportPopButtonWithType(sourceType, sourcePkg, flag, popType,type.toString())
    }

    fun reportPopButtonWithType(sourceType: String, sourcePkg: String, flag: Boolean, popType: Int,policyTriggerType:String) {
        val params = hashMapOf<String, String>()
        params["source_type"] = sourceType
        params["source_pkg"] = sourcePkg
        params["btn_name"] = btnName(flag)
        params["pop_type"] = popType.toString()
        params["is_new_phonetype"] = isNewPhone()
        params["trigger_type"]=policyTriggerType
        sendTrack("00072|113", params)
        // Only flag true, which btnName turns into "0", also sends the startup event.
        if (flag) {
            AnalyticsReporter.reportStartupEvent("00001|225")
        }
    }

    fun reportPopShow(sourceType: String, sourcePkg: String, popType: Int,type:Int) {
        reportPopShowWithTrigger(sourceType, sourcePkg, popType,type.toString())
    }

    fun reportPopShowWithTrigger(sourceType: String, sourcePkg: String, popType: Int,policyTriggerType:String) {
        val params = hashMapOf<String, String>()
        params["source_pkg"] = sourcePkg
        params["source_type"] = sourceType
        params["pop_type"] = popType.toString()
        params["is_new_phonetype"] = isNewPhone()
        params["trigger_type"]=policyTriggerType
        sendTrack("00073|113", params)
    }

    fun reportChoose(
        sourceType: String,
        sourcePkg: String,
        policyStatus: Int?,
        status: Int,
        popType: Int = 0
    ) {
        val params = hashMapOf<String, String>()
        params["source_type"] = sourceType
        params["source_pkg"] = sourcePkg
        // A null policyStatus is sent as the text "null", because toString on a nullable Int
        // yields that.
        params["choose_status"] = policyStatus.toString()
        // The pop type is sent under pop_style here, not pop_type as in the pop reports.
        params["pop_style"] = popType.toString()
        params["trigger_type"]=status.toString()
        sendTrack("00088|113", params)
    }

    fun reportChooseButton(
        sourceType: String,
        sourcePkg: String,
        flag: Boolean,
        policyStatus: Int?,
        status:Int,
        popType: Int = 0
    ) {
        val params = hashMapOf<String, String>()
        params["source_type"] = sourceType
        params["source_pkg"] = sourcePkg
        params["btn_name"] = btnName(flag)
        params["choose_status"] = policyStatus.toString()
        params["pop_style"] = popType.toString()
        params["trigger_type"]=status.toString()
        sendTrack("00092|113", params)
        // The startup event needs both policyStatus 0 and flag true, so a null status never sends
        // it.
        if (policyStatus == 0 && flag) {
            AnalyticsReporter.reportStartupEvent("00001|225")
        }
    }

    fun reportChooseStatus(
        sourceType: String,
        sourcePkg: String,
        policyStatus: Int?,
        status: Int,
        popType: Int = 0
    ) {
        val params = hashMapOf<String, String>()
        params["source_type"] = sourceType
        params["source_pkg"] = sourcePkg
        params["choose_status"] = policyStatus.toString()
        params["pop_style"] = popType.toString()
        params["trigger_type"]=status.toString()
        sendTrack("00091|113", params)
    }

    /**
     * The mapping is inverted: true gives "0" and false gives "1".
     */
    private fun btnName(flag: Boolean) = if (flag) "0" else "1"

    /**
     * Cached device support becomes "1"; anything else becomes "0".
     */
    private fun isNewPhone() =
        if (TouristModeManager.isDeviceSupportedCached()) "1" else "0"

    /**
     * Changes the caller's map, overwriting any pid or app_version_code already in it; a missing
     * primary id is sent as an empty string.
     */
    fun sendTrack(eventId: String, params: HashMap<String, String>) {
        params["pid"] = WebCommonHelper.getPrimaryId() ?: ""
        params["app_version_code"] = "2660"

        val intent = Intent("com.vivo.game.union.action.TRACK")
        // Limits delivery to receivers in that one package, so without it installed the broadcast
        // reaches nobody.
        intent.setPackage("com.vivo.sdkplugin")
        intent.putExtra("EVENT_ID", eventId)
        intent.putExtra("PARAMS", JsonUtil.toJson(params))
        intent.putExtra("PACKAGE", BaseApplication.getAppContext().packageName)
        BaseApplication.getAppContext().sendBroadcast(intent)
    }
}
