package weeklysummary

import account2.LoginState
import android.app.Activity
import app.util5.AppPreferences
import com.vivo.minigamecenter.common.bean.LoginBean
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.utils.PreferencesManager
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class WeeklySummaryManagerTest {
    private val previousUrl: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun signedInUser() {
        ContentServer.start()
        AppPreferences.setAgreePrivatePolicy()
        LoginState.setUserInfo(LoginBean().apply { openId = "weekly-" + System.nanoTime(); token = "t" })
    }

    @After
    fun signOut() {
        LoginState.clearLoginState()
        previousUrl?.let { System.setProperty(ContentServer.SETTING, it) } ?: System.clearProperty(ContentServer.SETTING)
    }

    @Test
    fun aUserWithoutPlayedGamesSeesTheHotGamesAndTheSummaryIsKeptForTheWeek() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        WeeklySummaryManager.loadAndShow(activity)
        waitFor { ShadowDialog.getLatestDialog() is WeeklySummaryDialog2 && PreferencesManager.getWeeklySummary() != null }
        assertTrue(ShadowDialog.getLatestDialog() is WeeklySummaryDialog2)
        val stored = PreferencesManager.getWeeklySummary()!!
        assertEquals(3, stored.hotGames!!.size)
        assertTrue(WeeklyTimeUtil.isInReportWindow(stored.timeStamp))

        ShadowDialog.getLatestDialog().dismiss()
        WeeklySummaryManager.loadAndShow(activity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
