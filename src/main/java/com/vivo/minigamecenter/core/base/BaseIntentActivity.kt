/*
 * Turns a launching deep-link Uri into activity state: query parameters become fields or intent
 * extras, a URL-encoded JSON "args" parameter is expanded into string extras, and an encoded
 * "jumpToTarget" Uri is forwarded through the router. Parsing runs in initPresenter before the
 * presenter is built, and again in onNewIntent. The isBackMain flag later decides in onBackPressed
 * whether BackToMainHelper handles the link. ActivityRecreateHelper records the window state on
 * create and is consulted on configuration and multi-window changes.
 */
package com.vivo.minigamecenter.core.base

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.router.VRouter
import app.ui.base.BackToMainHelper
import app.ui.base.BasePresenter
import com.vivo.ic.VLog
import com.vivo.minigamecenter.core.util.ActivityRecreateHelper
import org.json.JSONObject
import request.RequestSender
import java.net.URLDecoder

abstract class BaseIntentActivity<T : BasePresenter<*>> : BaseMVPActivity<T>() {

    private var isBackMain = false
    private var jumpToTarget: String? = null
    private var args: String? = null
    private var argsJson: JSONObject? = null
    private val tag = "BaseIntentActivity"

    /**
     * Stays true unless the Uri carries isBackMainFromTab, in which case it holds the parsed
     * value.
     */
    private var isBackMainFromTab = true

    // <editor-fold defaultstate="collapsed" desc="Helpers">
    private val multiWindowHelper = ActivityRecreateHelper()

    // 处理 intent 里面存放的数据
    private fun handleIntentData(intent: Intent?) {
        val data = intent?.data ?: return
        val queryParameterNames: Set<String> = data.queryParameterNames
        // Four reserved names fill fields. Every other parameter is copied as a string extra onto
        // the activity's current intent, so presenters read it like a normal extra.
        for (paramName in queryParameterNames) {
            val queryParameter = data.getQueryParameter(paramName)
            if (TextUtils.equals(paramName, "args")) {
                args = data.getQueryParameter("args")
            } else if (TextUtils.equals(paramName, "jumpToTarget")) {
                jumpToTarget = data.getQueryParameter("jumpToTarget")
            } else if (TextUtils.equals(paramName, "isBackMain")) {
                // getBooleanQueryParameter gives false for "false" or "0", and true for any other
                // value that is present.
                isBackMain = data.getBooleanQueryParameter("isBackMain", false)
            } else if (TextUtils.equals(paramName, "isBackMainFromTab")) {
                isBackMainFromTab = data.getBooleanQueryParameter("isBackMainFromTab", false)
            } else {
                // 将参数放到 intent 中
                this.intent.putExtra(paramName, queryParameter)
            }
        }
    }

    override fun getTagName(): String {
        return tag
    }

    /**
     * Order matters: args must be set before handleArgs, and extras must exist before
     * super.initPresenter creates the presenter.
     */
    override fun initPresenter() {
        // 获取 params 数据
        handleIntentData(intent)
        // 处理 args 参数
        handleArgs()
        // 透传页面
        handleJumpToTarget(jumpToTarget)

        super.initPresenter()
    }

    fun isBackMainFromTab(): Boolean = isBackMainFromTab

    private fun handleJumpToTarget(uriStr: String?) {
        try {
            if (uriStr == null || uriStr.isEmpty()) {
                return
            }
            // The target arrives URL-encoded inside the outer Uri. For example, "%2Fgame%3Fid%3D1"
            // decodes to "/game?id=1", and its path "/game" is looked up in VRouter.
            val decodedUriStr = URLDecoder.decode(uriStr, "utf-8")
            VLog.d(getTagName(), "decodedUriStr:$decodedUriStr")
            val uri = Uri.parse(decodedUriStr)
            val path = uri.path ?: ""

            val findActivityClass = VRouter.findActivityClass(path) ?: return
            //判断页面是否是自己当前页面，若是，拦截跳转逻辑
            if (findActivityClass == this::class.java) {
                return
            }
            RequestSender.submitByContext(this, decodedUriStr)
        } catch (exception: Exception) {
            VLog.d(getTagName(), "decode uri error:$uriStr")
        }
    }

    private fun handleArgs() {
        if (TextUtils.isEmpty(args)) {
            return
        }
        try {
            // For example, "%7B%22id%22%3A%221%22%7D" decodes to {"id":"1"} and yields the extra
            // id="1".
            args = URLDecoder.decode(args, "utf-8")
            argsJson = JSONObject(args!!)
            val iterator = argsJson!!.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // optString turns non-string values into text, so a JSON 5 becomes the extra "5".
                val value = argsJson!!.optString(key)
                intent.putExtra(key, value)
            }
        } catch (exception: Exception) {
            VLog.d(getTagName(), "decode uri error:$jumpToTarget")
        }
    }
    // </editor-fold>

    override fun onBackPressed() {
        super.onBackPressed()
        BackToMainHelper.also {
            // Runs after super.onBackPressed, so the deep link is handled as this activity
            // finishes.
            if (it.isNotMainLink(isBackMain, intent)) {
                it.handleDeepLink(this, intent)
            }
        }
    }

    @SuppressLint("NeedOnConfigurationChangedCall")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        multiWindowHelper.recreateIfChanged(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records the starting freeform state so later configuration changes can be compared
        // against it.
        multiWindowHelper.updateFreeformState(this)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration?) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        multiWindowHelper.recreateIfNotSupported(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // These two are cleared so a new intent without them does not replay the previous target
        // or args. isBackMain and isBackMainFromTab keep their old values unless the new Uri
        // carries them.
        jumpToTarget = null
        args = null
        handleIntentData(intent)
        handleArgs()
        handleJumpToTarget(jumpToTarget)
    }

}
