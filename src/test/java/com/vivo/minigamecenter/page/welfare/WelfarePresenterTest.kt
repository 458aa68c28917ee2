package com.vivo.minigamecenter.page.welfare

import account2.LoginState
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.data.models.welfare.PointMallModule
import com.vivo.minigamecenter.page.welfare.bean.AdFreePayInfoBean
import com.vivo.minigamecenter.page.welfare.bean.WelfareBean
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

    /** The tab's side of the presenter: it keeps the page that is shown. */
    private class Page : WelfareView {
        var shown: WelfareBean? = null
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
        override fun showWelfareData(success: Boolean, hasGiftNew: Boolean, welfareData: WelfareBean?) {
            shown = welfareData
        }
        override fun showPointMall(module: PointMallModule?) {}
        override fun showLoadError() {}
        override fun onAccountChecked(loginBean: LoginBean?, checkAdFree: Boolean) {}
        override fun onAdPrivilegeResult(code: Int, message: String?) {}
        override fun startAdFreePay(adFreePayInfo: AdFreePayInfoBean) {}
    }

    private fun load(): WelfareBean {
        val page = Page()
        WelfarePresenter(ApplicationProvider.getApplicationContext<Context>(), page).getWelfarePage(true, false)
        waitFor { page.shown != null }
        return page.shown!!
    }

    @Test
    fun pageShowsItsSectionsAndTodaysSignInAfterSigningIn() {
        val before = load()
        assertNotNull(before.vipTicketModule)
        assertEquals(3, before.pointTaskModule!!.dailyPointTaskList!!.size)
        assertFalse(before.signModule!!.signedToday)

        val vm = GameWelfareViewModel()
        vm.signIn()
        waitFor { vm.signInState.value != null }

        val after = load().signModule!!
        assertTrue(after.signedToday)
        assertEquals(1, after.days)
        assertEquals(vm.signInState.value!!.getOrThrow().welfarePointSignInfo!!.totalPoints, after.totalPoints)
        // A second sign-in the same day is refused.
        vm.signIn()
        waitFor { vm.signInState.value?.isFailure == true }
        assertTrue(vm.signInState.value!!.isFailure)
    }
}
