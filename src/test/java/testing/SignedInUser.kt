package testing

import account2.LoginState
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.common.bean.LoginBean
import contentserver.ContentServer
import org.junit.rules.ExternalResource
import config.BuildConfigProvider
import config.BuildConfigService

/**
 * A user signed in after consent, with the content server up: a new openId each test, so the server's per-user
 * state (sign-in, claims) starts clean. [commonChannel]: a channel where the stored user counts as signed in
 * without the account SDK. Afterwards the user signs out and the content server setting is put back.
 */
class SignedInUser(private val name: String, private val commonChannel: Boolean = false) : ExternalResource() {
    private var savedServer: String? = null

    override fun before() {
        savedServer = System.getProperty(ContentServer.SETTING)
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        if (commonChannel) BuildConfigProvider.service = object : BuildConfigService { override fun getBuildConfig2() = "common" }
        LoginState.setUserInfo(LoginBean().apply { openId = name + "-" + System.nanoTime(); token = "t" })
    }

    override fun after() {
        LoginState.clearLoginState()
        BuildConfigProvider.service = null
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer!!)
    }
}
