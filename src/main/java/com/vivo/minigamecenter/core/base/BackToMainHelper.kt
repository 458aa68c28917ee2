/*
 * Decides whether a launch should return to the main screen and routes there, forwarding where the
 * launch came from. startMainActivity reads sourcePkg and sourceType from the deep-link query,
 * defaults each to "desktop" and passes both as extras on the "/main" route.
 */
package com.vivo.minigamecenter.core.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.vivo.ic.VLog
import com.vivo.minigamecenter.routerapi.solution.navigation
import app.router.VRouter

object BackToMainHelper {

    fun shouldBackToMain(isHomeLauncher: Boolean, intent: Intent?): Boolean {
        val uri = intent?.getData()
        // With no intent or no data, the uri text is "null", which lacks "main?", so the result
        // equals isHomeLauncher; a uri such as ".../main?x=1" gives false.
        return isHomeLauncher && !uri.toString().contains("main?")
    }

    fun startMainActivity(context: Context?, intent: Intent?) {
        if (context == null) return
        var sourcePkg: String? = null
        var sourceType: String? = null
        try {
            val data: Uri? = intent?.data
            if (data != null) {
                sourcePkg = data.getQueryParameter("sourcePkg")
                sourceType = data.getQueryParameter("sourceType")
                VLog.d("BackToMainHelper", "deepLink data:$data")
            }
            VLog.d("BackToMainHelper", "sourcePkg:$sourcePkg sourceType:$sourceType")
        } catch (e: Exception) {
            VLog.e("BackToMainHelper", "query source params error ", e)
        }
        // Fall back to the desktop as the launch source
        if (TextUtils.isEmpty(sourcePkg)) {
            sourcePkg = "desktop"
        }
        if (TextUtils.isEmpty(sourceType)) {
            sourceType = "desktop"
        }
        VRouter.navigation(context, "/main") {
            // This intent is the navigation intent, not the incoming one it shadows.
            interceptor = { intent ->
                intent.putExtra("sourcePkg", sourcePkg)
                intent.putExtra("sourceType", sourceType)
            }
        }
    }
}
