/*
 * Drives the smart window through the binder that SmartWindowService returns from onBind. Each
 * test registers a caller callback that records the params of command 100003 and every visibility
 * state, then shows a route link and runs the main looper. It checks the window state, top
 * fragment and started activities through the SmartWinServiceImpl returned by ISmartWinService.
 * Routes are added to TestRoutes so the links resolve to test activities, and teardown closes the
 * window so that each test starts from a closed one.
 */
package com.vivo.game.smartwin

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.router.TestRoutes
import com.vivo.game.smartwindow.SmartWinFullPageActivity
import com.vivo.game.smartwindow.SmartWinServiceImpl
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService
import com.vivo.minigamecenter.core.moduleservice.smartwin.ISmartWinService.WinState
import com.vivo.minigamecenter.smartwin.CommonParams
import com.vivo.minigamecenter.smartwin.SmartWinTestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.vivo.minigamecenter.R

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.vivo.game.smartwindow.widget"])
class SmartWindowServiceTest {
    private val caller = "com.example.caller"
    /**
     * Filled by the callback: results holds command params, and states holds the visibility states
     * in the order they arrive.
     */
    private val results = mutableListOf<Bundle?>()
    private val states = mutableListOf<Int>()
    private lateinit var binder: SmartWindowService.SmartWinBinder
    private lateinit var win: SmartWinServiceImpl

    @Before
    fun setUp() {
        BaseApplication.instance = RuntimeEnvironment.getApplication()
        TestRoutes.add("/smartWinTest", SmartWinTestActivity::class.java)
        val service = Robolectric.buildService(SmartWindowService::class.java).create().get()
        binder = service.onBind(Intent()) as SmartWindowService.SmartWinBinder
        binder.registerCallback(caller, object : SmartWindowService.RemoteCallback {
            override fun onCommand(type: Int, params: Bundle?) {
                // Only replies of command type 100003 are kept, so single() in the tests asserts
                // there was exactly one such reply.
                if (type == 100003) results += params
            }

            override fun onVisibilityChange(state: Int) {
                states += state
            }
        })
        // Cast to the implementation so the tests can read its frame view, fake activity and top
        // fragment.
        win = ISmartWinService.getServiceOrNull() as SmartWinServiceImpl
    }

    @After
    fun tearDown() {
        // Closing here keeps a window left showing by one test from being seen by the next.
        win.closeSmartWin(ISmartWinService.CloseType.CLOSE, ISmartWinService.ActionFrom.CLOSE)
    }

    @Test
    fun linkShowsItsPageInTheWindow() {
        binder.showPage("vmini://mini.game/smartWinTest?from=widget", null, null, caller, System.currentTimeMillis())
        // Idling runs the posted work that resolves the link and attaches the page to the window.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WinState.SHOWING, win.getWinState())
        assertTrue(win.isAttached())
        val page = win.getTopFragment() as CommonParams
        assertEquals("widget", page.requireArguments().getString("from"))
        // The page's view must sit in the window frame's content container; when the view has no
        // parent, the view found by the page's id in the fake activity is compared instead.
        assertSame(win.frameView.containerView.findViewById(android.R.id.content), page.view?.parent ?: win.fakeActivity.findViewById(page.id))
        assertTrue(results.single()!!.getBoolean("isSuccess"))
    }

    @Test
    fun linkWithoutWindowPageOpensFullScreenAndAnswersFive() {
        TestRoutes.add("/smartWinPlain", SmartWinFullPageActivity::class.java)
        binder.showPage("vmini://mini.game/smartWinPlain", null, null, caller, System.currentTimeMillis())
        shadowOf(Looper.getMainLooper()).idle()

        // A route whose activity has no window page gives one reply with errCode 5, starts that
        // activity full screen and leaves the window closed.
        assertEquals(5, results.single()!!.getInt("errCode"))
        assertEquals(SmartWinFullPageActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)
        assertEquals(WinState.CLOSE, win.getWinState())
    }

    @Test
    fun backFromTheCallerOnTheFirstPageClosesTheWindow() {
        binder.showPage("vmini://mini.game/smartWinTest", null, null, caller, System.currentTimeMillis())
        shadowOf(Looper.getMainLooper()).idle()
        // Going back on the first and only page closes the window rather than leaving it empty,
        // and the last visibility state sent to the caller is CLOSE's ordinal.
        binder.back()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(WinState.CLOSE, win.getWinState())
        assertEquals(null, win.getTopFragment())
        assertEquals(WinState.CLOSE.ordinal, states.last())
    }

    /** The window's title bar: its close button closes the window; its full-page button takes the page full screen. */
    @Test
    fun titleBarClosesTheWindowOrOpensTheFullPage() {
        binder.showPage("vmini://mini.game/smartWinTest", null, null, caller, System.currentTimeMillis())
        shadowOf(Looper.getMainLooper()).idle()
        // The full-page button moves the window to FULL_PAGE and starts the full-page activity;
        // showing a link again afterwards brings the window back to SHOWING.
        win.frameView.findViewById<android.view.View>(R.id.smart_win_full_click).performClick()
        assertEquals(WinState.FULL_PAGE, win.getWinState())
        assertEquals(SmartWinFullPageActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component?.className)

        binder.showPage("vmini://mini.game/smartWinTest", null, null, caller, System.currentTimeMillis())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WinState.SHOWING, win.getWinState())
        // The close button must leave no top fragment once the looper has run, as well as the
        // CLOSE state.
        win.frameView.findViewById<android.view.View>(R.id.smart_win_close_click).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(WinState.CLOSE, win.getWinState())
        assertEquals(null, win.getTopFragment())
    }

}
