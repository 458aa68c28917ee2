package com.vivo.minigamecenter.page.welfare

import account2.LoginState
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.viewmodel.GameWelfareViewModel
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WelfarePageTest {
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun signedInUser() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        LoginState.setUserInfo(LoginBean().apply { openId = "welfare-" + System.nanoTime(); token = "t" })
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }

    @Test
    fun vipTicketsAreClaimedOnce() {
        val vm = GameWelfareViewModel()
        vm.getVipTicket()
        waitFor { vm.vipTicketData.value != null }
        assertEquals(0, vm.vipTicketData.value!!.code)
        assertTrue(vm.vipTicketData.value!!.tickets!!.isNotEmpty())

        vm.clearVipTicket()
        vm.getVipTicket()
        waitFor { vm.vipTicketData.value != null }
        assertEquals(1, vm.vipTicketData.value!!.code)
    }

    @Test
    fun aGamesWelfareListsThatGamesGiftPacksOnly() {
        val vm = GameWelfareViewModel()
        vm.getActivityByPkgName("com.example.game10")
        waitFor { vm.activityData.value != null }
        assertEquals(listOf("勇者冒险见面礼"), vm.activityData.value!!.welfareGameGiftPackActivityList!!.map { it.activityName })
    }
}
