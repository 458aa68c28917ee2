/*
 * Checks that a signed-out user who asks for favourites gets the login state and no game list. The
 * content server is started, privacy consent is recorded and tourist mode is loaded before the
 * view model is created. Two @After methods then put back the server setting, the login state and
 * the build-config service.
 */
package com.vivo.minigamecenter.page.mine.childpage.mygame

import account2.LoginState
import app.util5.AppPreferences
import app.util5.TouristModeManager
import config.BuildConfigProvider
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.FavListViewModel
import com.vivo.minigamecenter.widgets.StateLayout
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class FavouritesTest {
    /**
     * Read when JUnit builds this instance, which happens once per test and before the test body
     * runs. The value is therefore the setting as it stood before ContentServer.start.
     */
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    /** The content-server setting is put back, so later tests see the hosts as before. */
    @After
    fun restoreServerSetting() {
        // A null saved value means the property was absent, so it is cleared rather than set.
        // System.setProperty rejects null.
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        // Drops any build-config override a test installed, so the next test starts with none.
        BuildConfigProvider.service = null
    }

    @Test
    fun favouritesAskASignedOutUserToLogIn() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        val vm = FavListViewModel()
        // No one is signed in, so the fetch ends in the LOGIN state.
        vm.fetchFavourites(false, false)
        assertEquals(StateLayout.State.LOGIN, vm.state.value)
        // On this path the games stay null rather than becoming an empty list.
        assertNull(vm.games.value)
    }
}
