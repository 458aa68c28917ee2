/*
 * Holds a process-wide flag that MiniPlayerManager reads to allow playback off WiFi, and
 * configures the player SDK singleton. init2 does not set the flag; callers set it with
 * setInitialized and clear it with markUninitialized.
 */
package miniplayer

import android.content.Context
import com.vivo.playersdk.common.PlaySDKConfig

object PlaySdkManager {

    private var initialized = false

    fun setInitialized(value: Boolean) {
        initialized = value
    }
    fun isInitialized(): Boolean = initialized

    fun init2(context: Context) {
        PlaySDKConfig.getInstance().init(context)
        PlaySDKConfig.getInstance().setRedirectTimeOut(10000)
        PlaySDKConfig.getInstance().setRunInWorkThread(true)
    }

    fun markUninitialized() {
        initialized = false
    }
}
