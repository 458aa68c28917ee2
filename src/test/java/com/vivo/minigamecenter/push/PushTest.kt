/*
 * These tests check the push wiring in two ways. After consent on the splash, the push service's
 * switch list carries the app's switch states. A notification whose switch is off does not end up
 * in the service's recent messages. query turns the push manager's callback-style requests into a
 * return value. send broadcasts a notification intent with a given pushType to the app's push
 * receiver. Both tests turn the sign preference off before acting.
 */
package com.vivo.minigamecenter.push

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.util5.PushSwitchManager
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.util.PreferencesUtils
import com.vivo.push.PushManager
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.restructure.request.IPushRequestCallback
import com.vivo.push.sdk.BasePushMessageReceiver
import com.vivo.push.switches.UserSwitchDS
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import testing.DeviceDisplay
import testing.agreeOnTheSplash
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push registration through MiniPushSdk and messages through the manifest's push receiver. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val display = DeviceDisplay()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BaseApplication.instance = app
    }

    /**
     * The result is returned only if onSuccess ran before call returned. On onError, or on a
     * callback that comes later, it returns null.
     */
    private fun <T> query(call: (IPushRequestCallback<T>) -> Unit): T? {
        var out: T? = null
        call(object : IPushRequestCallback<T> {
            override fun onSuccess(result: T?) { out = result }
            override fun onError(error: Int) {}
        })
        return out
    }

    /** The consent on the first start turns push on (MiniPushSdk.initPush), which hands the app's switches to the push service. */
    @Test
    fun consentTurnsPushOnWithTheAppsSwitches() {
        // The sign preference is off before consent, and the assertions below read the statuses
        // the two switches then carry: 2 for sign-in and 1 for ad-free.
        PreferencesUtils.putBoolean(app, "key_sign", false)
        agreeOnTheSplash()
        // Draining the main looper lets work posted during consent run before the switch query.
        shadowOf(Looper.getMainLooper()).idle()
        val switches = query<List<UserSwitchDS>> { PushManager.getInstance(app).getSwitchStatus(it) }!!
        assertEquals(2, switches.first { it.id == "push_sign_in" }.status)
        assertEquals(1, switches.first { it.id == "push_ad_free" }.status)
    }

    @Test
    fun closedSwitchInterceptsItsNotification() {
        // With the sign preference off, the points reminder (msgId 1) is expected to be held back,
        // while the gift pack reminder (msgId 2) gets through.
        PreferencesUtils.putBoolean(app, "key_sign", false)
        send(1L, "points_reminder")
        send(2L, "gift_pack_reminder")
        shadowOf(Looper.getMainLooper()).idle()
        val shown = query<List<UPSNotificationMessage>> { PushManager.getInstance(app).queryRecentMsg(it) }!!
        // Only ids up to 2 are compared, which leaves out any other entries in the recent list. Of
        // the two messages sent here, only 2 may remain.
        assertEquals(listOf(2L), shown.map { it.msgId }.filter { it <= 2L })
        assertEquals(false, PushSwitchManager.isSignEnabled())
    }

    private fun send(id: Long, pushType: String) {
        app.sendBroadcast(Intent(BasePushMessageReceiver.ACTION).setPackage(app.packageName)
            .putExtra("type", "notification").putExtra("msgId", id)
            .putExtra("params", Bundle().apply { putString("pushType", pushType) }))
    }
}
