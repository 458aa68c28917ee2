/*
 * Routes an incoming launch intent through a fixed chain of handlers and finishes itself on each
 * path. The quick-game processor runs first, then tourist mode, which goes straight to the
 * launcher. The fake-push processor comes next, and then the calendar URI step runs on the intent.
 * After that, the privacy agreement decides the route. Agreed users, or URIs that isPrivacyExempt
 * accepts, go to AppLauncher, and the rest go to the splash route, which receives a copy of this
 * intent.
 */
package com.vivo.minigamecenter.core.router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.torvaro.CalendarProcessor
import app.torvaro.LaunchQuickGameProcessor
import app.torvaro.VFakePushProcessor
import launcher.AppLauncher
import app.router.VRouter
import app.router.dsl.openPath
import app.util5.TouristModeManager
import com.vivo.ic.VLog

class RouterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VLog.d("RouterActivity", "data=${intent.data}")

        // The quick-game check runs before the tourist-mode check, so in tourist mode a matching
        // intent is still handled here.
        if (LaunchQuickGameProcessor.process(this, intent)) {
            finish()
            return
        }
        // 游客模式下直接启动
        if(TouristModeManager.isTouristMode()){
           launchMainAndFinish()
            return
        }

        if (VFakePushProcessor.process(this, intent)) {
            finish()
            return
        }

        // Runs before isPrivacyExempt, which reads intent.data for its decision.
        CalendarProcessor.applyCustomAppUri(intent)

        if (!TouristModeManager.isAgreed()) {
            if (isPrivacyExempt()) {
                AppLauncher.launch(this)
            } else {
                VRouter.openPath(this, "splash") {
                    // The interceptor fills the splash route's intent with this activity's action,
                    // data, extras and flags, so the original launch details go on past the
                    // splash.
                    interceptor = { intent ->
                        copyLaunchIntent(intent)
                    }
                }
            }
        } else {
            AppLauncher.launch(this)
        }

        finish()
    }

    /**
     * 判断当前 URI 是否免隐私弹窗。
     * - vmini:// envelope 整条 URI 免弹
     * - vmini:// h5 中 url 参数中 ignorePrivacy=1 免弹
     */
    private fun isPrivacyExempt(): Boolean {
        return try {
            val data = intent?.data ?: return false
            if (data.scheme != "vmini") return false
            when (data.path) {
                "/envelope" -> true
                "/h5" -> {
                    if (!TouristModeManager.isDeviceSupportedCached()) return false
                    val url = data.getQueryParameter("url")
                    // The url parameter is decoded and parsed as its own URI. Only an
                    // ignorePrivacy value of exactly "1" exempts it; a missing value or any other
                    // value does not.
                    !url.isNullOrEmpty() && Uri.parse(url).getQueryParameter("ignorePrivacy") == "1"
                }
                else -> false
            }
        } catch (_: Exception) {
            // Any parsing failure counts as not exempt, so the splash route is used.
            false
        }
    }

    private fun launchMainAndFinish() {
       AppLauncher.launch(this)
       finish()
    }

    /**
     * 将本页面的 action、data、extras 和 flags 复制到目标 intent
     */
    private fun copyLaunchIntent(intent: Intent) {
        try {
            intent.action = this.intent.action
            intent.data = this.intent.data
            val extras = this.intent.extras
            if (extras != null) {
                intent.putExtras(extras)
            }
            // Assigning flags replaces any flags already on the target intent rather than adding
            // to them.
            intent.flags = this.intent.flags
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
