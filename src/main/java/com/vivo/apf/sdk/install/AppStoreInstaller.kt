/*
 * Tries to install the engine APK that ships in the app's assets, but only when a guarded
 * precondition holds. First, the passed context must be the Activity that
 * ActivityStack.getActivityAt() returns. Second, the asset version must be newer than the version
 * in the global config. Third, the app store package must be at version 50110 or later. If all
 * hold, handle copies the APK to external storage on the IO dispatcher and suspends inside
 * checkInstallFromPath until PackageStatusManager2 answers through QueryCallback. Any exception on
 * this path makes the result false.
 */
package com.vivo.apf.sdk.install

import android.app.Activity
import android.content.Context
import android.os.Environment
import analytics.GameEventReporter
import appstore.PackageStatusManager2
import appstoreapi.ResultCallback
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import app.util5.ActivityStack
import app.util5.AppLaunchHelper
import app.util5.WorkerThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class AppStoreInstaller : EngineInstaller {

    /**
     * Turns the package query's JSON answer into the suspended Boolean. Success requires a
     * non-empty array whose first object has result_code 1. A null or malformed params string
     * throws inside the try and is reported as false. The result is always reported to analytics
     * before the coroutine resumes.
     */
    private class QueryCallback(private val continuation: Continuation<Boolean>) : ResultCallback {
        override fun onResult(code: Int, params: String?) {
            val installSuccess = try {
                val result = JSONArray(params)
                result.length() > 0 &&
                        result.getJSONObject(0).getInt("result_code") == 1
            } catch (e: Exception) {
                false
            }
            GameEventReporter.reportInstallResultSimple(installSuccess)
            continuation.resume(installSuccess)
        }
    }

    override suspend fun handle(context: Context): Boolean {
        if (!canInstall(context)) return false
        return try {
            withContext(Dispatchers.IO) {
                // A null path means no asset matched or the asset list was unavailable. In that
                // case the query is skipped and the block returns false.
                val apfApkPath = copyApkToDownloads(context) ?: return@withContext false
                checkInstallFromPath(apfApkPath)
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun copyApkToDownloads(context: Context): String? {
        // 复制到应用专属外部存储的Download目录
        val files = context.assets.list("") ?: return null
        val apkPattern = Regex("apf_\\d+\\.apk")
        // matches needs the whole name to fit, so "apf_120.apk" is picked and "apf_120.apk.bak" is
        // not. When several names fit, the first one in list order wins.
        val apkName = files.firstOrNull { apkPattern.matches(it) } ?: return null

        val destFile = File(
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            apkName
        )

        context.assets.open(apkName).use { input ->
            FileOutputStream(destFile).use { output ->
                input.copyTo(output)
            }
        }
        return destFile.absolutePath
    }

    private fun getAssetApkVersion(context: Context): Long {
        return try {
            val files = context.assets.list("") ?: return -1
            // The digits group becomes the version. "apf_120.apk" yields 120, and no matching name
            // yields -1.
            val versionPattern = Regex("apf_(\\d+)\\.apk")
            for (file in files) {
                val match = versionPattern.find(file)
                if (match != null) {
                    // Because this uses find rather than matches, a name that only contains the
                    // pattern also counts. That means it can read a different file than
                    // copyApkToDownloads copies.
                    return match.groupValues[1].toLong()
                }
            }
            -1
        } catch (e: Exception) {
            -1
        }
    }

    private fun getConfigVersionCode(): Long {
        return try {
            val apfEngineInfo = JSONObject(GlobalConfigManager.config.apfEngineDownloadInfo)
            val info = apfEngineInfo.getJSONObject("info")
            val appInfo = info.getJSONObject("appInfo")
            // optLong gives 0 when versionCode is absent, while a parse failure anywhere above
            // gives -1. In both cases any positive asset version counts as newer.
            appInfo.optLong("versionCode")
        } catch (e: Exception) {
            -1
        }
    }

    private fun isAssetNewer(context: Context): Boolean {
        return try {
            if (context is Activity && ActivityStack.getActivityAt() === context) {
                val assetVersion = getAssetApkVersion(context)
                // For example, asset apf_120.apk against a config versionCode of 118 gives true.
                // Against 120 or more it gives false.
                assetVersion > 0 && assetVersion > getConfigVersionCode()
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun isAppStoreVersionSupported(context: Context): Boolean {
        return try {
            if (context is Activity && ActivityStack.getActivityAt() === context) {
                val appStoreVersion = AppLaunchHelper.getVersionCode(context, "com.evmerel.appstore")
                // The version is read for the package name written here and must be at least
                // 50110. Any failed check, or a context that is not the top Activity, yields
                // false.
                appStoreVersion > 0 && appStoreVersion >= 50110
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun canInstall(context: Context): Boolean {
        // && short-circuits, so the app store version is looked up only when the asset is newer.
        return isAssetNewer(context) && isAppStoreVersionSupported(context)
    }

    /**
     * If WorkerThread.getWorkerHandler is null, the !! throws here. The exception propagates out
     * of withContext and handle's catch turns it into false.
     */
    private suspend fun checkInstallFromPath(path: String): Boolean = suspendCoroutine { continuation ->
        PackageStatusManager2.getInstance().queryPackage(
            path,
            false,
            "",
            WorkerThread.getWorkerHandler!!,
            QueryCallback(continuation)
        )
    }
}
