package login

import account2.AccountManager2
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.mine.childpage.mygame.viewmodel.FavCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LoginCallbackTest {
    private val answers = mutableListOf<String>()

    private fun signedOutAnswer(callback: LoginCallback) {
        AccountManager2.instance = null
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        val manager = AccountManager2.getInstance()!!
        manager.setListener(callback)
        // A device-account change while signed out answers the listener with a failure.
        manager.accountsListener.onAccountsUpdated(arrayOf())
    }

    @Test
    fun eachCallerFormReceivesTheSignedOutAnswer() {
        signedOutAnswer(FavCallback({ answers.add("fav success") }, { answers.add("fav failure") }))
        // The forms of the settings and welfare screens and of the real-name manager.
        signedOutAnswer(object : LoginCallback {
            override fun onLoginSuccess() { answers.add("success") }
            override fun onLoginFailed(reason: String?) { answers.add("login failed") }
        })
        signedOutAnswer(object : LoginCallback {
            override fun onLoginSuccess() { answers.add("success") }
            override fun onError(err: String) { answers.add("error") }
        })
        assertEquals(listOf("fav failure", "login failed", "error"), answers)
    }
}
