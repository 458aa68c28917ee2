/*
 * Each test signs in a fresh user, makes one view-model request and polls the matching flow until
 * the content server's answer lands. The openId built from System.nanoTime keeps claims from
 * earlier runs from counting against this user. The saved content-server property is put back
 * afterwards, so later tests see the same hosts.
 */
package com.vivo.minigamecenter.page.mine.childpage.talnelix.viewmodel

import account2.LoginState
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.waitFor

/** A game's tickets: the related games and the ticket claim come from the content server, and a second claim is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class TalneLixViewModelTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun signedInUser() {
        ContentServer.start()
        LoginState.setUserInfo(LoginBean().apply { openId = "tickets-" + System.nanoTime(); token = "t" })
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun relatedGamesComeFromTheServer() {
        val vm = TalneLixViewModel()
        vm.getRecommendList("com.example.game01")
        waitFor { vm.recommendResultFlow.value != null }
        val games = vm.recommendResultFlow.value!!.quickGameList!!
        assertTrue(games.isNotEmpty())
    }

    @Test
    fun aGamesTicketsAreClaimedOnce() {
        val vm = TalneLixViewModel()
        // The first claim for game01 comes back as a result naming that same package.
        vm.receiveTicket("com.example.game01")
        waitFor { vm.receiveTicketResultFlow.value != null }
        assertEquals("com.example.game01", vm.receiveTicketResultFlow.value!!.pkgName)

        vm.receiveTicket("com.example.game01")
        // The refusal arrives as a toast message rather than a new result, so the replay cache is
        // polled. single() also fails if more than one message was emitted.
        waitFor { vm.toastMessageFlow.replayCache.isNotEmpty() }
        assertEquals("礼券已领取", vm.toastMessageFlow.replayCache.single())
    }
}
