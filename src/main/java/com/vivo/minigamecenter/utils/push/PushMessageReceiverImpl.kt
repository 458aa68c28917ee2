/*
 * Handles push SDK callbacks: a clicked notification opens its skip link and sends a click report,
 * and a pass-through message is parsed as JSON and routed by its type field. openPushLink picks a
 * route by URI scheme and adds source parameters. It then opens the link in-app through UrlRouter,
 * or through a VIEW intent that is started only if some activity resolves it. Pass-through type 1
 * goes to the weekly summary handler, and type 2 may show a sign-in reminder popup; the tag, alias
 * and publish callbacks do nothing.
 */
package com.vivo.minigamecenter.utils.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import com.vivo.ic.VLog
import com.vivo.minigamecenter.bean.PushBaseBean
import com.vivo.minigamecenter.bean.SignNotePushBean
import com.vivo.minigamecenter.component.weeklysummary.bean.WeeklySummaryPushBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.model.UnvarnishedMessage
import com.vivo.push.sdk.BasePushMessageReceiver

import lib.game.center.common.account.login.LoginHelper
import lib.game.center.component.summary.WeeklySummaryHandler
import lib.game.center.core.utils.PackageChecker
import lib.game.center.core.utils.SignDayConfig
import lib.game.center.core.utils.UriParams
import lib.game.center.core.utils.NotificationStats
import lib.game.center.core.utils.router.UrlRouter
import lib.game.center.core.utils.report.ReportManager
import lib.game.center.welfare.sign.SignManager
import lib.game.center.welfare.popup.dialog.SignPopup

/**
 *
 * 接收push的回调
 */
class PushMessageReceiverImpl : BasePushMessageReceiver() {
    companion object {
        private const val TAG = "PushMessageReceiver"
    }

    /**
     * 解析url 跳转详情页
     */
    private fun openPushLink(context: Context, mOrginUrl: String) {
        VLog.d(TAG, mOrginUrl)
        // An empty link becomes Uri.EMPTY, whose null scheme falls through to the final else
        // branch.
        val baseUri = if (TextUtils.isEmpty(mOrginUrl)) Uri.EMPTY else Uri.parse(
            mOrginUrl
        )
        val params: MutableMap<String?, String?> = HashMap()
        // The vmini scheme stays inside the app: sourcePkg and sourceType=push are added, and
        // UrlRouter opens the result.
        if (TextUtils.equals(baseUri.scheme, "vmini")) {
            val pkgName = context.packageName
            params["sourcePkg"] = pkgName
            params["sourceType"] = "push"
            val uri = UriParams.addParams(baseUri, params)
            UrlRouter.open(context, uri)
        } else if (TextUtils.equals(baseUri.scheme, "hap")) {
            // Hap links carry their source as one __SRC__ value, instead of the
            // sourcePkg/sourceType pair used by the other branches.
            params["__SRC__"] = "{packageName:com.vivo.minigamecenter,type:push}"
            val uri = UriParams.addParams(baseUri, params)
            val jumpIntent = Intent("android.intent.action.VIEW", uri)
            // The NEW_TASK flag lets startActivity run from this non-activity receiver context.
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                // Resolving first means an intent is started only if some activity can handle it;
                // otherwise the failure is only logged, and any exception is caught and printed.
                if (context.packageManager.resolveActivity(jumpIntent, 0) != null) {
                    context.startActivity(jumpIntent)
                } else {
                    VLog.d(TAG, "start hap deeplink failed")
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        } else if (TextUtils.equals(baseUri.scheme, "http") || TextUtils.equals(
                baseUri.scheme,
                "https"
            )
        ) {
            val pkgName = context.packageName
            params["sourcePkg"] = pkgName
            params["sourceType"] = "push"
            val uri = UriParams.addParams(baseUri, params)
            val jumpIntent = Intent("android.intent.action.VIEW", uri)
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val isBrowserInstal =
                PackageChecker.isInstalled("com.vivo.browser", context.packageManager)
            // When that browser package is installed, the intent is pinned to it; otherwise any
            // app that resolves the web link may open it.
            if (isBrowserInstal) {
                jumpIntent.setPackage("com.vivo.browser")
            }
            try {
                if (context.packageManager.resolveActivity(jumpIntent, 0) != null) {
                    context.startActivity(jumpIntent)
                } else {
                    VLog.d(TAG, "start " + uri.scheme + " link failed")
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        } else {
            // Any other scheme, including none, gets the same source parameters and a generic VIEW
            // intent.
            val pkgName = context.packageName
            params["sourcePkg"] = pkgName
            params["sourceType"] = "push"
            val uri = UriParams.addParams(baseUri, params)
            val jumpIntent = Intent("android.intent.action.VIEW", uri)
            jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                if (context.packageManager.resolveActivity(jumpIntent, 0) != null) {
                    context.startActivity(jumpIntent)
                } else {
                    VLog.d(TAG, "start ${uri.scheme} link failed")
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * 通知点击回调
     */
    override fun onNotificationMessageClicked(context: Context, notifyMessage: UPSNotificationMessage) {
        // The notification stat is reported before the link is opened, and the click report, keyed
        // by the message id, is sent afterwards.
        NotificationStats.get().report()
        val skipContent = notifyMessage.skipContent
        openPushLink(context, skipContent)
        reportPushClick(notifyMessage.msgId)
    }

    /**
     * regid获取
     */
    override fun onReceiveRegId(context: Context?, regId: String) {
        VLog.d(TAG, "regId: $regId")
    }

    /**
     * 透传消息
     */
    override fun onTransmissionMessage(context: Context, message: UnvarnishedMessage) {
        handleTransmissionMessage(context, message)
    }

    /**
     * 处理透传消息
     */
    private fun handleTransmissionMessage(context: Context, message: UnvarnishedMessage) {
        try {
            VLog.d(TAG, "handleMessage:" + message.unpackToJson())
            // Empty payloads stop here. A payload is parsed twice: first as PushBaseBean only to
            // read type, then as the concrete bean for that type.
            if (TextUtils.isEmpty(message.message)) {
                return
            }
            val baseBean = BaseApplication.getJsonParser().fromJson(
                message.message, PushBaseBean::class.java
            )
            val type = baseBean.type
            // 1: 周报推送, 2: 签到提醒
            when (type) {
                1 -> {
                    val bean = BaseApplication.getJsonParser().fromJson(
                        message.message, WeeklySummaryPushBean::class.java
                    )
                    WeeklySummaryHandler.handle(bean)
                }
                2 -> {
                    val bean = BaseApplication.getJsonParser().fromJson(
                        message.message, SignNotePushBean::class.java
                    )
                    val isSignOpen = SignManager.isSignEnabled()
                    val welfareBean = SignManager.welfare()
                    // totalDays is 0 when there is no welfare data or no signs list, which makes
                    // the check below fail for any non-negative index.
                    val totalDays: Int =
                        if (welfareBean == null || welfareBean.signs == null)
                            0
                        else
                            welfareBean.signs?.size ?: 0

                    // The check totalDays > index guards the list access. With 7 signs and index
                    // 3, signs[3].sign must be 0 for the popup to show; with index 7, 7 > 7 is
                    // false and nothing is shown. Sign-in must also be enabled.
                    if (isSignOpen && totalDays > SignDayConfig.index()
                        && welfareBean != null && welfareBean.signs?.get(SignDayConfig.index())?.sign == 0) {
                        val params = HashMap<String, String?>()
                        val pageId = "026"
                        params["page_id"] = pageId
                        params["openid"] = LoginHelper.currentLogin()?.openId
                        // An exposure report with page_id 026 and the current openid precedes the
                        // popup; openid is null when no one is logged in.
                        ReportManager.report("00013|113", params)
                        SignPopup.show(context, bean.jumpUrl, bean.title, bean.content)
                    }
                }
            }
        } catch (e: Exception) {
            // Any parse or handling exception is swallowed here after logging the raw message, so
            // it does not propagate out of this callback.
            VLog.e(TAG, "handleMessage error, message: $message")
        }
    }

    /**
     * 标签回调
     */
    override fun onListTags(context: Context, code: Int, tags: MutableList<String>,
                            requestId: String) {
    }

    /**
     * 别名回调
     */
    override fun onSetAlias(context: Context, code: Int, sucessTags: MutableList<String>,
                            failTags: MutableList<String>, requestId: String) {
    }

    /**
     * 标签回调
     */
    override fun onSetTags(context: Context, code: Int, sucessTags: MutableList<String>,
                           failTags: MutableList<String>, requestId: String) {
    }

    /**
     * 别名回调
     */
    override fun onDelAlias(context: Context, code: Int, sucessTags: MutableList<String>,
                            failTags: MutableList<String>, requestId: String) {
    }

    /**
     * 标签回调
     */
    override fun onDelTags(context: Context, code: Int, sucessTags: MutableList<String>,
                           failTags: MutableList<String>, requestId: String) {
    }

    override fun onNotificationMessageArrived(
        context: Context?,
        message: UPSNotificationMessage?
    ): Boolean {
        // Does nothing when a notification arrives and always returns false.
        return false
    }

    override fun onPublish(context: Context, code: Int, text: String) {
    }

    private fun reportPushClick(msgId: Long) {
        val params = HashMap<String, String>()
        params["source_pkg"] = "push"
        // The message id is sent under source_type, with the fixed value push under source_pkg.
        params["source_type"] = msgId.toString()
        ReportManager.reportWithParams("001|001|28|113",
            2, null, params, false)
    }
}
