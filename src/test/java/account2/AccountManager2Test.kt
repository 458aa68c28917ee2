/*
 * Robolectric tests of AccountManager2 and LoginState with no real account app present. Each test
 * resets the manager singleton through manager(), which also stores the privacy agreement the
 * manager needs before it exists. Outcomes reach the tests through a LoginCallback that records
 * each call as a string. Two tests instead drive the main screen or install a signed-in
 * BbkAccountManager.
 */
package account2

import android.app.Activity
import app.account2.BbkAccountManager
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
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.TestGameCenterApplication
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.DeviceDisplay
import testing.openMainScreen

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AccountManager2Test {
    @get:Rule
    val display = DeviceDisplay()

    /**
     * Records each callback outcome in order, so a test can assert exactly what was called.
     */
    private val results = mutableListOf<String>()
    private val callback = object : LoginCallback {
        override fun onSuccess() { results.add("success") }
        // A null reason would appear as "failure:null", so this form tells a null reason from an
        // empty one.
        override fun onFailure(reason: String?) { results.add("failure:$reason") }
    }

    private fun manager(): AccountManager2 {
        // Clears the singleton so each test builds a fresh manager.
        AccountManager2.instance = null
        // Stored before getInstance, which returns null without it (see the last test), hence the
        // !!.
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        return AccountManager2.getInstance()!!
    }

    /** The mine tab's "log in" header asks the account app for a sign-in; with none on this device, a toast says so. */
    @Test
    @Config(application = TestGameCenterApplication::class)
    fun theMineTabsLogInFindsNoAccountAppAndStaysSignedOut() {
        val main = openMainScreen()
        main.findViewById<View>(R.id.lly_tab_mine).performClick()
        // Idles the main looper so work posted by the tab switch runs before the header is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.header_view).findViewById<TextView>(R.id.tv_nickname).performClick()
        // The toast text is compared exactly, so any change to the string breaks this test.
        assertEquals("暂时不支持在其他手机上登录vivo账号", ShadowToast.getTextOfLatestToast())
        assertFalse(LoginState.isLoggedIn())
    }

    @Test
    fun loginWithNoDeviceAccountStaysSignedOut() {
        val manager = manager()
        // Checks that the manager uses LoginImpl as its provider in this no-account setup.
        assertTrue(manager.provider is LoginImpl)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A first sync with the manager disabled, then a second after setting the listener again;
        // neither may call back.
        manager.setEnabled(false).setListener(callback).sync(activity, false)
        manager.setListener(callback).sync(activity, true)
        assertTrue(results.isEmpty())
        assertFalse(manager.isLogin)
        assertFalse(LoginState.isLoggedIn())
        // After the syncs, the listener has been dropped and the manager is enabled again.
        assertNull(manager.listener)
        assertTrue(manager.enabled)
    }

    @Test
    fun accountChangeWhileSignedOutReachesTheListener() {
        val manager = manager()
        manager.setListener(callback)
        // An empty account list while signed out gives a failure with an empty reason, recorded as
        // "failure:".
        manager.accountsListener.onAccountsUpdated(arrayOf())
        assertEquals(listOf("failure:"), results)
    }

    /** After logout, the next account signed in to the account app is the one whose openId the app reads. */
    @Test
    fun afterLogoutTheNextSignedInAccountsOpenIdIsRead() {
        val sdk = SignedInSdk("open-a")
        // Installed before manager(), so the manager sees a signed-in SDK from the start.
        BbkAccountManager.instance = sdk
        try {
            manager()
            assertEquals("open-a", LoginState.getOpenId())
            // After clearing, the next getOpenId reads the SDK again, which now answers open-b.
            LoginState.clearLoginState()
            sdk.openId = "open-b"
            assertEquals("open-b", LoginState.getOpenId())
        } finally {
            // Reset in finally, so later tests see neither a signed-in SDK nor stale login state.
            LoginState.clearLoginState()
            BbkAccountManager.instance = null
        }
    }

    /** The account SDK signed in as [openId], set by the test's own call. */
    private class SignedInSdk(var openId: String) : BbkAccountManager() {
        override fun isLogin() = true
        /**
         * getUserId returns whatever openId currently holds, so changing the field switches the
         * account the app reads.
         */
        override fun getUserId() = openId
    }

    @Test
    fun nothingHappensBeforeTheAgreement() {
        // Unlike manager(), no privacy agreement is stored here, so getInstance answers null.
        AccountManager2.instance = null
        TouristModeManager.loadState()
        assertNull(AccountManager2.getInstance())
    }
}
