/*
 * Wraps a hybrid mini-app runtime. It lazily caches whether the runtime is installed and its
 * platform info, launches mini-apps by sending a startHybridApp request or by firing VIEW intents
 * built from URL templates, and reports launch statistics. The platform getters and
 * isHybridAvailable all call initPlatformInfo first, which uses double-checked locking on a
 * volatile flag. launchMiniApp reports a statistics event, records the game on a worker thread,
 * then sends the launch request; launchMiniAppWithCallback passes through to it with the app
 * context and mode 1, and logs each response.
 */
package app.util5

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import hybrid.HybridRequest
import hybrid.HybridSdk
import org.json.JSONObject

object HybridUtil {

    /**
     * Set only after platform info is read successfully, so when the runtime is missing, returns
     * no info or throws, every later getter call runs the check again.
     */
    @Volatile
    private var initialized = false
    private var hybridAvailable = false
    /**
     * Zero-length array used only as the monitor in initPlatformInfo.
     */
    private val lock = ByteArray(0)
    /**
     * The -1 and empty-string values are what the getters return until platform info has loaded.
     */
    private var platformVersion = -1
    private var platformName = ""
    private var platformCode = -1
    private var platformUrl = ""
    /**
     * The slots take the mini-app package, then the type unquoted in the __SRC__ JSON; the host
     * package name is fixed into the string when the object initializes.
     */
    private val launchUrlTemplate = "vminigame://app/%s?__SRC__={\"packageName\":\"" + BaseApplication.getAppContext()?.packageName + "\",\"type\":%s}"

    /**
     * The first slot gets the JSON built by openInfoPage and the second the quoted type; the !!
     * makes object initialization throw if there is no app context.
     */
    private val infoUrlTemplate =
        "vminigame://minigame.example/info?ping=%s&__SRC__={\"packageName\":\"" + BaseApplication.getAppContext()!!.packageName + "\",\"type\":\"%s\"}"

    /**
     * Every response is logged, even when there is no callback to forward it to.
     */
    private fun callHybridLaunchResult(hybirdid: HybridSdk.ResultCallback?, responseCode: Int, responseJson: String?) {
        VLog.d("HybridUtil", "launchMiniApp responseCode = $responseCode, responseJson = $responseJson")
        if (hybirdid != null) {
            hybirdid.callback(responseCode, responseJson)
        }
    }

    fun recordGame(gameBean: GameBean?) {
        DownloadProgress.addRecentGame(gameBean)
    }

    fun getPlatformCode(): Int {
        initPlatformInfo()
        return this.platformCode
    }

    fun getPlatformUrl(): String {
        initPlatformInfo()
        return this.platformUrl
    }

    fun getPlatformVersion(): Int {
        initPlatformInfo()
        return this.platformVersion
    }

    fun getPlatformName(): String {
        initPlatformInfo()
        return this.platformName
    }

    fun reportStatistics(context: Context?, eventId: String, reportType: Int, params: Map<String, String?>) {
        val request = HybridRequest("gameStatistics")
        request.putInt("reportType", reportType)
        request.putString("eventId", eventId)
        request.putString("jsonParams", JSONObject(params).toString())
        HybridSdk.send(context, request, null)
    }

    private fun initPlatformInfo() {
        // Fast path: once initialized is true, the volatile read skips the lock entirely.
        if (initialized) {
            return
        }

        synchronized(lock) {
            // Checked again under the lock because another thread may have finished initializing
            // while this one waited.
            if (!initialized) {
                try {
                    // The also stores the install result before the branch, so isHybridAvailable
                    // reflects the latest check even when initialization stops here.
                    if (!HybridSdk.isHybridInstalled(BaseApplication.getAppContext()).also {
                            hybridAvailable = it
                        }) {
                        return
                    }

                    val platformInfo = HybridSdk.getPlatformInfo(BaseApplication.getAppContext())
                    if (platformInfo == null) {
                        return
                    }

                    platformVersion = platformInfo.platformVersion
                    platformName = platformInfo.platformVersionName
                    // platformCode is taken from versionCode and platformUrl from versionName.
                    platformCode = platformInfo.versionCode
                    platformUrl = platformInfo.versionName
                    // Written last, so a thread that sees true on the unlocked fast path also sees
                    // all four fields.
                    initialized = true
                    return
                } catch (e: Exception) {
                    VLog.e("HybridUtil", "initHybridPlatformInfo failed", e)
                    return
                }
            }
        }
    }

    fun isHybridAvailable(): Boolean {
        initPlatformInfo()
        return hybridAvailable
    }

    fun openMiniAppIntent(packageName: String, type: String, resultCallback: HybridSdk.ResultCallback?) {
        val intent = Intent("android.intent.action.VIEW")
        // Starts an activity inside the host app, not through the SDK; the callback gets 0
        // immediately, without waiting for a result, even when there is no context and nothing
        // starts.
        intent.data = Uri.parse(String.format(launchUrlTemplate, packageName, type))
        intent.setPackage(BaseApplication.getAppContext()?.packageName)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        BaseApplication.getAppContext()?.startActivity(intent)
        resultCallback?.callback(0, null)
    }

    fun launchMiniApp(
        context: Context?,
        packageName: String?,
        versionCode: String?,
        orientation: Int?,
        downloadUrl: String?,
        sdkVersion: String?,
        rpkUrlType: Int?,
        type: String?,
        flags: Int,
        resultCallback: HybridSdk.ResultCallback?
    ) {
        VLog.d("HybridUtil", "launchMiniApp:$packageName, type = $type")
        // A null or empty package returns before reporting, recording or sending, so
        // resultCallback is never invoked.
        if (TextUtils.isEmpty(packageName)) {
            return
        }

        val hashMap = HashMap<String, String?>()
        hashMap["package"] = packageName
        hashMap["source_pkg"] = context?.packageName
        hashMap["source_type"] = type
        hashMap["visitor_id"] = WebCommonHelper.getPrimaryId()
        hashMap["upload_type"] = "0"
        // The statistics event goes out before the launch, whatever the outcome of the launch.
        reportStatistics(context, "00413|068", 6, hashMap)

        val gameBean = GameBean()
        gameBean.pkgName = packageName
        gameBean.lastOpenTime = System.currentTimeMillis()
        gameBean.gameType = 1

        // Recording runs asynchronously; the launch does not wait for it.
        WorkerThread.post {
            recordGame(gameBean)
        }

        val hybridRequest = HybridRequest("startHybridApp")
        hybridRequest.putString("packageName", packageName)

        try {
            // Extras are attached only when every condition holds; for example, rpkUrlType 0 sends
            // just the package plus any type and mode. A failure while building them is printed,
            // and the launch continues without extras.
            if (!TextUtils.isEmpty(versionCode) && !TextUtils.isEmpty(downloadUrl) && rpkUrlType != null && rpkUrlType > 0 && orientation != null) {
                val jsonObject = JSONObject()
                jsonObject.put("gameVersionCode", versionCode)
                jsonObject.put("screenOrient", orientation)
                jsonObject.put("downloadUrl", downloadUrl)
                jsonObject.put("rpkUrlType", rpkUrlType)
                jsonObject.put("rpkCompressInfo", sdkVersion)

                // Each origin field is added only if it is non-empty.
                if (SessionState.getText1().length > 0) {
                    jsonObject.put("originColdPackageName", SessionState.getText1())
                }
                if (SessionState.getText2().length > 0) {
                    jsonObject.put("originColdSourceType", SessionState.getText2())
                }
                if (SessionState.getText3().length > 0) {
                    jsonObject.put("originHotPackageName", SessionState.getText3())
                }
                if (SessionState.getText4().length > 0) {
                    jsonObject.put("originHotSourceType", SessionState.getText4())
                }

                hybridRequest.putString("gameExtras", jsonObject.toString())
                VLog.d("HybridUtil", "gameExtras $jsonObject")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The literal string "null" is treated the same as a missing type.
        if (!TextUtils.isEmpty(type) && type != "null") {
            hybridRequest.putString("type", type)
        }
        // Zero or negative flags omit mode.
        if (flags > 0) {
            hybridRequest.putInt("mode", flags)
        }

        HybridSdk.send(context, hybridRequest, resultCallback)
    }

    fun launchMiniAppWithCallback(
        packageName: String,
        versionCode: String?,
        orientation: Int?,
        downloadUrl: String?,
        sdkVersion: String?,
        rpkUrlType: Int?,
        type: String,
        resultCallback: HybridSdk.ResultCallback?
    ) {
        // The callback is wrapped so each response passes through callHybridLaunchResult.
        launchMiniApp(
            BaseApplication.getAppContext(),
            packageName,
            versionCode,
            orientation,
            downloadUrl,
            sdkVersion,
            rpkUrlType,
            type,
            1
        ) { responseCode, responseJson ->
            callHybridLaunchResult(resultCallback, responseCode, responseJson)
        }
    }

    fun openInfoPage(packageName: String?, orientation: Boolean?, type: String?) {
        try {
            val jsonObject = JSONObject()
            // JSONObject.put with a null value removes the key, so a null packageName or
            // orientation leaves that field out of the ping JSON.
            jsonObject.put("pkg", packageName)
            jsonObject.put("isLand", orientation)
            jsonObject.put("source", 0)
            val jsonString = jsonObject.toString()

            val intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse(String.format(infoUrlTemplate, jsonString, type))
            // Aimed directly at the hybrid package; any failure, including a missing handler
            // activity, is swallowed silently.
            intent.setPackage("com.vivo.hybrid")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            BaseApplication.getAppContext()!!.startActivity(intent)
        } catch (e: Exception) {
        }
    }
}
