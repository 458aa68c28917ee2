package com.vivo.minigamecenter.page.mine.childpage.mygame

import account2.LoginState
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.common.bean.LoginBean
import config.BuildConfigProvider
import config.BuildConfigService
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.FavListViewModel
import com.vivo.minigamecenter.widgets.StateLayout
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FavouritesTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
    }

    @Test
    fun favouritesAskASignedOutUserToLogInAndComeFromTheServerOnceSignedIn() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        val vm = FavListViewModel()
        vm.fetchFavourites(false, false)
        assertEquals(StateLayout.State.LOGIN, vm.state.value)
        assertNull(vm.games.value)

        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        LoginState.setUserInfo(LoginBean().apply { openId = "fav-" + System.nanoTime(); token = "t" })
        vm.fetchFavourites(false, false)
        for (i in 0 until 200) {
            if (vm.games.value != null) break
            Thread.sleep(25)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(StateLayout.State.DISMISS_LOADING, vm.state.value)
        assertTrue(vm.games.value!!.isEmpty())
    }

    @Test
    fun aFavouredGameJoinsTheListAndLeavesItWhenRemoved() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        LoginState.setUserInfo(LoginBean().apply { openId = "fav-" + System.nanoTime(); token = "t" })
        val vm = FavListViewModel()
        fun shown(act: () -> Unit): List<String?> {
            val before = vm.games.value
            act()
            for (i in 0 until 200) {
                if (vm.games.value !== before) break
                Thread.sleep(25)
                ShadowLooper.idleMainLooper()
            }
            return vm.games.value!!.map { it.gameBean.pkgName }
        }
        assertEquals(listOf("com.example.game03"), shown { vm.fav("com.example.game03", "1") })
        assertEquals(emptyList<String>(), shown { vm.unFavGame("com.example.game03") })
    }
}
