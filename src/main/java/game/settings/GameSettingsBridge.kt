/*
 * Wraps three hybrid requests (reading game settings, enabling notice permission and writing one
 * setting). Each public method builds a HybridRequest with an action name and sends it through
 * HybridSdk with the application from AppUtils. It then hands the returned code and params to a
 * private invoker, which relays them to the caller's BiCallback inside a try/catch. Any exception
 * there is dropped, so a failed relay gives the caller no call at all.
 */
package game.settings

import callback.BiCallback
import com.vivo.game.util.AppUtils
import hybrid.HybridRequest
import hybrid.HybridSdk

object GameSettingsBridge {

    fun getGameSettings(callback: BiCallback<in Int, in String, Unit>) {
        val request = HybridRequest("gameSettingsGet")

        val app = AppUtils.getApp()
        HybridSdk.send(app, request) { code, params ->
            invokeGameSettingsCallback(callback, code, params)
        }
    }

    fun enableNoticePerm(callback: BiCallback<in Int, in String, Unit>) {
        val request = HybridRequest("gameEnableNoticePerm")

        val app = AppUtils.getApp()
        HybridSdk.send(app, request) { code, params ->
            invokeEnableNoticeCallback(callback, code, params)
        }
    }

    fun setGameSettings(
        game: Boolean,
        paramValue: String,
        callback: BiCallback<in Int, in String, Unit>
    ) {
        val request = HybridRequest("gameSettingsSet").apply {
            putString("key", paramValue)
            // "key" carries paramValue and "state" carries the boolean; both travel in the same
            // request.
            putBoolean("state", game)
        }

        val app = AppUtils.getApp()
        HybridSdk.send(app, request) { code, params ->
            invokeSetSettingsCallback(callback, code, params)
        }
    }

    /**
     * 调用获取游戏设置回调
     */
    private fun invokeGameSettingsCallback(
        callback: BiCallback<in Int, in String, Unit>,
        code: Int,
        params: String?,
    ) {
        try {
            // When the SDK returns null params, the !! throws and the catch below swallows it. The
            // callback is then skipped rather than handed a null string.
            callback.invoke(code, params!!)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * 调用开启游戏通知回调
     */
    private fun invokeEnableNoticeCallback(
        callback: BiCallback<in Int, in String, Unit>,
        code: Int,
        params: String?,
    ) {
        try {
            callback.invoke(code, params!!)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * 调用设置游戏设置回调
     */
    private fun invokeSetSettingsCallback(
        callback: BiCallback<in Int, in String, Unit>,
        code: Int,
        params: String?,
    ) {
        try {
            callback.invoke(code, params!!)
        } catch (e: Exception) {
            // ignore
        }
    }

}
