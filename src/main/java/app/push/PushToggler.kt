/*
 * Turns push on by calling MiniPushSdk.initPush with true.
 */
package app.push

import com.vivo.minigamecenter.push.MiniPushSdk

object PushToggler {
    fun enablePush() {
        MiniPushSdk.initPush(true)
    }
}
