/*
 * Shows a confirmation dialog for downloading the engine, with its size read from the global
 * config JSON. On confirmation it runs the caller's download callback, then in a background
 * coroutine tries the installers in order, saves the confirmation in download preferences and
 * reports the click. Exposure and cancel are reported through GameEventReporter.
 */
package com.vivo.apf.sdk.pm.handler

import android.content.Context
import analytics.GameEventReporter
import com.torviria.widget.dialog.e_2
import com.vivo.apf.sdk.ApfSdkStringRes
import com.vivo.apf.sdk.install.AppStoreInstaller
import com.vivo.apf.sdk.install.GameCenterInstaller
import com.vivo.apf.sdk.install.SystemInstaller
import com.vivo.minigamecenter.core.bean.GameBean
import app.preferences.DownloadPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import app.util5.AppPreferences
import app.util4.SystemInfoUtils
import com.vivo.ic.VLog

object ApfEngineHandler {
    private const val TAG = "ApfEngineHandler"

    // 依次尝试各安装器，有一个处理成功即停止
    internal suspend fun startInstallEngine(context: Context){
        // List order sets priority, and the loop stops at the first installer whose handle returns
        // true; if none does, the loop just ends.
        val installers = listOf(
            AppStoreInstaller(),
            GameCenterInstaller(),
            SystemInstaller()
        )
        for(item in installers){
            val isHandle = item.handle(context)
            if(isHandle){
                break
            }
        }
    }

    fun showEngineDownloadDialog(context: Context, gameBean: GameBean, test: Boolean?, startDownload: (Context, GameBean)->Unit) {
        val engineDownloadInfo = AppPreferences.getGlobalConfigBean().apfEngineDownloadInfo
        // Stays 0 if the config fails to parse or lacks "info" or "appInfo", so the dialog then
        // shows a formatted zero size.
        var size = 0L
        try {
            val info = JSONObject(engineDownloadInfo).getJSONObject("info")
            val appInfo = info.getJSONObject("appInfo")

            // 元数据内 size 单位为 KB ，转为 byte
            size = appInfo.optInt("size", 9149) * 1024L
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val sizeString = SystemInfoUtils.formatFileSize(context, size)
        val title = String.format(
            context.resources.getString(ApfSdkStringRes.apf_sdk_engine_download_dialog_title),
            gameBean.gameName)
        val message = String.format(
            context.resources.getString(ApfSdkStringRes.apf_sdk_engine_download_dialog_message),
            sizeString)

        val dialog = e_2(context, -2)
            .t(title)
            .E(message)
            .S(ApfSdkStringRes.apf_sdk_engine_download_dialog_launch) { _, _ ->
                onPositiveBtnClick(context, gameBean, startDownload)
            }
            .Q(ApfSdkStringRes.apf_sdk_engine_download_dialog_cancel) { _, _ ->
                reportCancel(gameBean)
            }
            .c()
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // 弹窗暴露上报
        GameEventReporter.reportGameExposure(gameBean)
    }

    // 点击取消上报
    fun reportCancel(gameBean: GameBean) {
        GameEventReporter.reportGameButtonSecondaryAlt(gameBean)
    }

    fun onPositiveBtnClick(context: Context, gameBean: GameBean, startDownLoadBock: (Context, GameBean)->Unit) {
        // The download starts before the install coroutine, so it proceeds even if engine
        // installation fails.
        startDownLoadBock.invoke(context, gameBean)

        // The coroutine is tied to no lifecycle. The flag and primary report run only if
        // startInstallEngine does not throw; any Exception is logged and swallowed.
        GlobalScope.launch {
            try {
                startInstallEngine(context)
                withContext(Dispatchers.IO) {
                    DownloadPrefs.saveConfirmedApfEngineDownload(true)
                }
                GameEventReporter.reportGameButtonPrimary(gameBean)
            } catch (e: Exception) {
                VLog.e(TAG, "InstallEngine error", e)
            }
        }
    }



}
