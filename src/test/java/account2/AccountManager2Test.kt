package account2

import android.app.Activity
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.minigamecenter.core.base.BaseApplication
import login.LoginCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AccountManager2Test {

    private val results = mutableListOf<String>()
    private val callback = object : LoginCallback {
        override fun onSuccess() { results.add("success") }
        override fun onFailure(reason: String?) { results.add("failure:$reason") }
    }

    private fun manager(): AccountManager2 {
        AccountManager2.instance = null
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        return AccountManager2.getInstance()!!
    }

    @Test
    fun loginWithNoDeviceAccountStaysSignedOut() {
        val manager = manager()
        assertTrue(manager.provider is LoginImpl)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        manager.setEnabled(false).setListener(callback).sync(activity, false)
        manager.setListener(callback).sync(activity, true)
        assertTrue(results.isEmpty())
        assertFalse(manager.isLogin)
        assertFalse(LoginState.isLoggedIn())
        assertNull(manager.listener)
        assertTrue(manager.enabled)
    }

    @Test
    fun accountChangeWhileSignedOutReachesTheListener() {
        val manager = manager()
        manager.setListener(callback)
        manager.accountsListener.onAccountsUpdated(arrayOf())
        assertEquals(listOf("failure:"), results)
    }

    @Test
    fun nothingHappensBeforeTheAgreement() {
        AccountManager2.instance = null
        TouristModeManager.loadState()
        assertNull(AccountManager2.getInstance())
    }
}
