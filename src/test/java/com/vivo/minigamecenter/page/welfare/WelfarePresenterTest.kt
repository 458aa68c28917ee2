package com.vivo.minigamecenter.page.welfare

import account2.LoginState
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.welfare.viewmodel.GameWelfareViewModel
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.loadWelfarePage
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WelfarePresenterTest {
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun signedInUser() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        LoginState.setUserInfo(LoginBean().apply { openId = "page-" + System.nanoTime(); token = "t" })
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }


    @Test
    fun pageShowsItsSectionsAndTodaysSignInAfterSigningIn() {
        val before = loadWelfarePage()
        assertNotNull(before.vipTicketModule)
        assertEquals(3, before.pointTaskModule!!.dailyPointTaskList!!.size)
        assertFalse(before.signModule!!.signedToday)

        val vm = GameWelfareViewModel()
        vm.signIn()
        waitFor { vm.signInState.value != null }

        val after = loadWelfarePage().signModule!!
        assertTrue(after.signedToday)
        assertEquals(1, after.days)
        assertEquals(vm.signInState.value!!.getOrThrow().welfarePointSignInfo!!.totalPoints, after.totalPoints)
        // A second sign-in the same day is refused.
        vm.signIn()
        waitFor { vm.signInState.value?.isFailure == true }
        assertTrue(vm.signInState.value!!.isFailure)
    }
}
