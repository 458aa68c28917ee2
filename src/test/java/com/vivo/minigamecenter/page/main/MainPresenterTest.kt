/*
 * Tests MainPresenter against the content server through Page, a fake MainView that keeps what the
 * presenter shows. One test requests the global config and waits until both the page and
 * GlobalConfigManager hold the server's policy and user links. The other signs a user in and
 * expects the welfare red point to be "sign". It then signs in for the day through
 * GameWelfareViewModel, asks again, and expects no welfare remind. After each test, the login
 * state, GlobalConfigManager.config and the server setting are reset, so a later test starts
 * without them.
 */
package com.vivo.minigamecenter.page.main

import account2.LoginState
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.common.bean.RedPointMessage
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GlobalConfigBean
import com.vivo.minigamecenter.core.bean.GlobalConfigManager
import com.vivo.minigamecenter.page.welfare.viewmodel.GameWelfareViewModel
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.waitFor

/** The main page's global config and red points come from the content server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class MainPresenterTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @After
    fun restore() {
        LoginState.clearLoginState()
        GlobalConfigManager.config = GlobalConfigBean()
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    private class Page : MainView {
        var config: GlobalConfigBean? = null
        var red: RedPointMessage? = null
        override fun showRedPoint(redPointMessage: RedPointMessage) { red = redPointMessage }
        /**
         * The config is kept only when isShortVideoSupport is true, so the wait in the first test
         * also needs the presenter to pass true.
         */
        override fun showGlobalConfig(data: GlobalConfigBean, isShortVideoSupport: Boolean) { if (isShortVideoSupport) config = data }
        override fun showContent() {}
        override fun hideLoading() {}
        override fun onInit() {}
        override fun isFinishing() = false
        override fun onDetach() {}
    }

    @Test
    fun globalConfigIsShownAndItsAgreementLinksKept() {
        // base is the server root that start returns; each expected link is that root plus a path.
        val base = ContentServer.start()
        val page = Page()
        MainPresenter(RuntimeEnvironment.getApplication(), page).requestGlobalConfig()
        waitFor { page.config != null }
        assertEquals(base + "page/policyUrl", page.config!!.policyUrl)
        // The manager's copy is waited for, not asserted at once, since it need not be set before
        // the view is called.
        waitFor { GlobalConfigManager.policyUrl == base + "page/policyUrl" }
        assertEquals(base + "page/userUrl", GlobalConfigManager.userUrl)
    }

    @Test
    fun welfareRedPointGoesOnceTheDayIsSignedIn() {
        ContentServer.start()
        // A new openId for each run, so a sign-in from an earlier run does not carry over to this
        // user's day.
        LoginState.setUserInfo(LoginBean().apply { openId = "main-" + System.nanoTime(); token = "t" })
        val page = Page()
        val presenter = MainPresenter(RuntimeEnvironment.getApplication(), page)
        presenter.requestRedPoints()
        waitFor { page.red != null }
        assertEquals("sign", page.red!!.welfareRemind!!.redPointType)

        val welfare = GameWelfareViewModel()
        welfare.signIn()
        waitFor { welfare.signInState.value != null }
        assertTrue(welfare.signInState.value!!.isSuccess)
        // Cleared so that the wait below sees the second response, not the first one.
        page.red = null
        presenter.requestRedPoints()
        waitFor { page.red != null }
        assertNull(page.red!!.welfareRemind)
    }
}
