/*
 * An ApfSdk result callback that logs a successful launch and sends an explicit broadcast to
 * PluginGameStatusReceiver carrying the game's icon, name, package, version code and a fixed game
 * type of 3.
 */
package com.vivo.apf.sdk.pm

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.vivo.apf.sdk.ApfSdk
import com.vivo.apf.sdk.receiver.PluginGameStatusReceiver
import com.vivo.ic.VLog

class LaunchCallback(
    private val context: Context,
    private val icon: String,
    private val gameName: String,
    private val pkgName: String,
    private val versionCode: String
) : ApfSdk.ResultCallback {

    override fun onSuccess(result: Any?) {
        VLog.d("PackageStatusManager", "${result?.toString()} launch success")
        val intent = Intent().apply {
            action = "com.vivo.apf.sdk.action.GAME_LAUNCH_SUCCESS"
            // Setting the component makes the broadcast explicit, so it is delivered to that
            // receiver class in this app.
            component = ComponentName(context, PluginGameStatusReceiver::class.java)
            putExtra("gameIcon", icon)
            putExtra("gameName", gameName)
            putExtra("pkgName", pkgName)
            putExtra("gameVersionCode", versionCode)
            putExtra("gameType", 3)
        }
        context.sendBroadcast(intent)
    }

    /**
     * Failures are neither logged nor broadcast.
     */
    override fun onFail(result: Any?, code: Int, message: String?) {
    }
}
