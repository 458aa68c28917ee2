/*
 * Sets up the points SDK and sends its page-jump requests to the right screen. initSdkAsync runs
 * initSdk as a background task. initSdk initializes the SDK with the logged-in user's openId and
 * token, which are null when there is no user. It then registers the device identifier callback
 * and finally the page-jump callback, which calls jumpToUrl. jumpToUrl opens http and https links
 * in the in-app H5 page and passes any other scheme to the system as a view intent.
 */
package com.vivo.minigamecenter.pointsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.router.VRouter
import com.vivo.minigamecenter.routerapi.solution.navigation
import account2.LoginState
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.pointsdk.PointSdk
import executor.TaskRunner
import com.vivo.ic.VLog

//积分SDK接入Manager
object PointSdkManager {

    private val taskImpl= PointSdkTaskImpl()
    private val uiImpl  = PointSdkUiImpl()

    //异步初始化SDK
    fun initSdkAsync(context: Context) {
        TaskRunner.getInstance().runOnDefault {
            initSdk(context)
        }
    }

    fun initSdk(context: Context) {
        // Any Throwable, including Errors, is only logged. If init throws, neither callback is
        // registered.
        try {
            val userInfo = LoginState.getUserInfo()
            PointSdk.getInstance()
                .init(
                    context, userInfo?.openId,
                    userInfo?.token,
                    "AAAAgwAAAACJIhCpAAEAAAAEDmZvckNvbnN0cnVjdG9yF2NvbS52aXZvLm1pbmlnYW1lY2VudGVyEHZUc3dhSjRkMVNMOEFnb3oJRW5mb3JjaW5nLXsicHJvdGVjdGlvblRocmVhZE1vZGUiOjAsInNlY3VyaXR5TW9kZSI6MjUyfQA",
                    GlobalConfigManager.getIsPreLoadPointSdkWebView()
                )
            PointSdk.getInstance().registerIdentifierCallback(PointSdkIdentifiers())

            //注册页面跳转回调
            registerPageJump()

        } catch (e: Throwable) {
            VLog.e("PointSdkManager", "initSdk error=$e")
        }
    }

    private fun isVminiScheme(uri: Uri?): Boolean {
        // The literal comes first, so a null uri or a null scheme gives false instead of throwing.
        return "vmini" == uri?.scheme
    }

    private fun registerPageJump() {
        VLog.d("PointSdkManager", "registerPageJumpCallback")
        PointSdk.getInstance().registerPageJumpCallback {
                activity, url, jumpType -> jumpToUrl(activity, url, jumpType)
        }
    }

    //http(s)链接用H5页打开，其他scheme交给系统处理
    private fun jumpToUrl(activity: Activity?, url: String?, jumpType: Int) {
        VLog.d("PointSdkManager", "jump url=$url")
        // A null activity or a null or empty url has nothing to open, so the method returns and
        // the SDK gets no result.
        if(activity == null || url.isNullOrEmpty()){
            return
        }

        if(url.startsWith("http://") || url.startsWith("https://")) {
            VRouter.navigation(activity, "/h5"){
                interceptor = { intent: Intent ->
                    intent.putExtra("url", url)
                    intent.putExtra("enableFontMultiple", true)
                }
            }
        } else {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW)
                if (isVminiScheme(uri)) {
                    // Only the vmini scheme gets NEW_TASK. Other schemes start in the caller's
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.data = uri
                // The intent starts only if some activity can handle it. Errors from parsing or
                // starting are caught and ignored.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {}
        }
    }
}
