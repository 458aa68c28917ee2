/*
 * Drives the smart-window service through its binder, the way an outside caller would. setUp binds
 * a freshly created service, registers a callback under the caller's name that records the command
 * answers and visibility states it receives, and looks up the window implementation through
 * ISmartWinService. The test asks for a page and drains the main looper so the answer and any
 * activity start take place. It then checks the answer, the started activity and the window state.
 * tearDown closes the window so its state does not carry into the next test.
 */
package com.vivo.game.smartwin

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.vivo.minigamecenter.page.mine.childpage.mygame.ui.MyMiniGameActivity
import com.vivo.game.smartwindow.SmartWinServiceImpl
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService.WinState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmartWindowServiceTest {
    private val caller = "com.example.caller"
    private val results = mutableListOf<Bundle?>()
    private val states = mutableListOf<Int>()
    private lateinit var binder: SmartWindowService.SmartWinBinder
    private lateinit var win: SmartWinServiceImpl

    @Before
    fun setUp() {
        // The service is created after this assignment, so anything it reaches through
        // BaseApplication.instance sees the Robolectric application.
        BaseApplication.instance = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(SmartWindowService::class.java).create().get()
        // The binder is used in-process, so its methods are called directly on the object onBind
        // returns.
        binder = service.onBind(Intent()) as SmartWindowService.SmartWinBinder
        // Answers reach this callback because showPage below names the same caller.
        binder.registerCallback(caller, object : SmartWindowService.RemoteCallback {
            override fun onCommand(type: Int, params: Bundle?) {
                // Only commands of type 100003 are kept, so results.single() in the test sees just
                // these answers.
                if (type == 100003) results += params
            }

            override fun onVisibilityChange(state: Int) {
                states += state
            }
        })
        // The window state is read from the implementation, so the service must be registered as a
        // SmartWinServiceImpl; a null or any other type fails this cast.
        win = ISmartWinService.getServiceOrNull() as SmartWinServiceImpl
    }

    @After
    fun tearDown() {
        win.closeSmartWin(ISmartWinService.CloseType.CLOSE, ISmartWinService.ActionFrom.CLOSE)
    }

    /**
     * The window shows a link's page only when the link's activity is a BaseFragmentContainerActivity, and no route
     * names one: a link's page opens full screen, and the caller gets code 5.
     */
    @Test
    fun linkWithoutWindowPageOpensFullScreenAndAnswersFive() {
        // The page is requested for this test's caller, stamped with the current time.
        binder.showPage("vmini://mini.game/favor", null, null, caller, System.currentTimeMillis())
        // The answer and the activity start are posted to the main looper, so it must be drained
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle()

        // single() also requires that exactly one answer of type 100003 arrived.
        assertEquals(5, results.single()!!.getInt("errCode"))
        assertEquals(MyMiniGameActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
        // The page opened as an activity, so the window was never shown.
        assertEquals(WinState.CLOSE, win.getWinState())
    }
}
