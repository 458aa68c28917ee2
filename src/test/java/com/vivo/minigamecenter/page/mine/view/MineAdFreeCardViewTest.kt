/*
 * Drives one ad-free card view through its states by binding different member and flag values,
 * then reading getCurrentAdFreeState or the subtitle after each bind. Sign-in is global state held
 * in LoginState and BuildConfigProvider; the test sets it midway and clears it afterwards.
 */
package com.vivo.minigamecenter.page.mine.view

import account2.LoginState
import android.app.Activity
import android.widget.TextView
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.common.bean.AdFreeCardUserInfo
import com.vivo.minigamecenter.common.bean.EffectivePeriod
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import config.BuildConfigProvider
import config.BuildConfigService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MineAdFreeCardViewTest {
    /**
     * Both the sign-in and the build config service are process-wide, so they are reset here to
     * keep them from reaching the next test.
     */
    @After
    fun signOut() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
    }

    @Test
    fun theCardAsksToLogInThenShowsWhyTheMembershipIsNotInForce() {
        val card = MineAdFreeCardView(Robolectric.buildActivity(Activity::class.java).setup().get())
        val subTitle = card.findViewById<TextView>(R.id.tv_sub_title)

        // Before any sign-in, a bind with no member and no flag gives state 1 and the log-in
        // prompt.
        card.bindUserInfo(null, null)
        assertEquals(1, card.getCurrentAdFreeState())
        assertEquals("登录后查看免广告卡", subTitle.text.toString())

        // Consent, a tourist-mode reload and the "common" channel are set before storing a user
        // with an openId and token; the later binds run against this sign-in.
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        LoginState.setUserInfo(LoginBean().apply { openId = "mine-1"; token = "t" })
        card.bindUserInfo(null, true)
        assertEquals(2, card.getCurrentAdFreeState())
        val member = AdFreeCardUserInfo(2, EffectivePeriod(0L, 0L))
        card.bindUserInfo(member, false)
        assertEquals("已绑定其他设备，点击换绑", subTitle.text.toString())
        // No game engine is installed here, so a member on the latest device is told to update it.
        card.bindUserInfo(member, null)
        assertEquals(4, card.getCurrentAdFreeState())
    }
}
