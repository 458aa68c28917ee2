/*
 * Checks the profile header in two states. Bound to an empty LoginBean, it shows a log-in label
 * with no phone line; once a user is signed in and bound, it shows the nickname and a masked
 * number. Each tap on the name goes to the Callback method that matches the sign-in at that
 * moment. The recorded taps confirm both where each tap went and the order of the taps.
 */
package com.vivo.minigamecenter.page.mine.view

import account2.LoginState
import app.util5.AppPreferences
import app.util5.TouristModeManager
import config.BuildConfigProvider
import config.BuildConfigService
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MineUserInfoViewTest {
    /**
     * The test sets a global sign-in and a channel service, so both are cleared here and the next
     * test starts signed out.
     */
    @After
    fun signOut() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
    }

    @Test
    fun headerShowsTheNameAndMaskedNumberAndATapFollowsTheLoginState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric's activity has no display of its own; a display context stands for the view's.
        val header = MineUserInfoView(activity.createDisplayContext(activity.windowManager.defaultDisplay))
        // Each callback appends a label, so the final list shows which branch each tap took and in
        // what order.
        val taps = mutableListOf<String>()
        header.callback = object : MineUserInfoView.Callback {
            override fun onLoggedOut() { taps += "login" }
            override fun onLoggedIn() { taps += "user centre" }
        }
        val name = header.findViewById<TextView>(R.id.tv_nickname)
        val phone = header.findViewById<TextView>(R.id.tv_phone)

        // An empty bean, with nothing stored in LoginState, gives the signed-out header.
        header.bindUserInfo(LoginBean())
        assertEquals("登录", name.text.toString())
        assertEquals(View.GONE, phone.visibility)
        name.performClick()

        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        // A build whose channel keeps its own sign-in (not the account app's).
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        val user = LoginBean().apply { openId = "mine-1"; token = "t"; nickName = "Ada"; phoneNumb = "13812345678" }
        // The user is stored in LoginState and also bound, so the shown data and the sign-in that
        // the tap checks agree.
        LoginState.setUserInfo(user)
        header.bindUserInfo(user)
        assertEquals("Ada", name.text.toString())
        assertEquals(View.VISIBLE, phone.visibility)
        // With "13812345678", the text must keep the "账号：" prefix and must not show the last eight
        // digits in a row.
        assertTrue(phone.text.startsWith("账号："))
        assertFalse(phone.text.contains("12345678"))
        name.performClick()

        assertEquals(listOf("login", "user centre"), taps)
    }
}
