package com.vivo.minigamecenter.page.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.router.VRouter
import app.storage.PrefsAccessor
import app.util5.AppPreferences
import app.util5.TouristModeManager
import com.vivo.apf.sdk.ApfSdk
import com.vivo.game.download.GameDownloader
import com.vivo.minigamecenter.R
import com.vivo.minigamecenter.routerapi.solution.navigation
import contentserver.ContentServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen (/main): its five tabs, the policy ask of tourist mode, a link's selected tab. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val savedServer: String? = System.getProperty(ContentServer.SETTING)

    @Before
    fun displayContexts() {
        // An activity on a device has a display (DeviceUtils.isPortrait reads it); Robolectric gives one only so.
        System.setProperty("robolectric.createActivityContexts", "true")
    }

    @After
    fun restore() {
        System.clearProperty("robolectric.createActivityContexts")
        PrefsAccessor.getFlag("tourist_mode", false)
        TouristModeManager.loadState()
        if (savedServer == null) System.clearProperty(ContentServer.SETTING) else System.setProperty(ContentServer.SETTING, savedServer)
    }

    @Test
    fun mainRouteOpensOnHomeAndEachTabShowsItsPage() {
        ContentServer.start()
        // As the app's start does: the tab icons read their sizes through ApfSdk, resume reads downloads.
        ApfSdk.getInstance().application = RuntimeEnvironment.getApplication()
        GameDownloader.init(RuntimeEnvironment.getApplication())
        AppPreferences.setAgreePrivatePolicy()
        TouristModeManager.loadState()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        VRouter.navigation(from, "/main")
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = main.findViewById<ViewPager2>(R.id.pager_main)
        assertEquals(5, pager.adapter!!.itemCount)
        assertNotNull(main.getTopFragment())

        val tabs = listOf(
            R.id.lly_tab_second to { main.getClassifyFragment() },
            R.id.lly_tab_third to { main.getHighQualityFragment() },
            R.id.lly_tab_welfare to { main.getWelfareFragment() },
            R.id.lly_tab_mine to { main.getMineFragment() },
            R.id.lly_tab_top to { main.getTopFragment() },
        )
        for ((tab, page) in tabs) {
            main.findViewById<View>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(page())
            assertTrue(page()!!.isResumed)
        }
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun inTouristModeTheMineTabAsksForThePolicyAndARefusalGoesBackHome() {
        ContentServer.start()
        ApfSdk.getInstance().application = RuntimeEnvironment.getApplication()
        GameDownloader.init(RuntimeEnvironment.getApplication())
        PrefsAccessor.getFlag("tourist_mode", true)
        TouristModeManager.loadState()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = main.findViewById<ViewPager2>(R.id.pager_main)

        val before = ShadowDialog.getLatestDialog()
        main.findViewById<View>(R.id.lly_tab_mine).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, pager.currentItem)
        assertNotSame(before, ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        main.onPolicyRejected()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
    }

    @Test
    fun aLinkOpensTheTabItNamesAndBackFromThereGoesHome() {
        ContentServer.start()
        ApfSdk.getInstance().application = RuntimeEnvironment.getApplication()
        GameDownloader.init(RuntimeEnvironment.getApplication())
        val link = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .setData(Uri.parse("test://main?selectTab=welfare"))
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = main.findViewById<ViewPager2>(R.id.pager_main)
        assertEquals(3, pager.currentItem)
        assertTrue(main.getWelfareFragment()!!.isResumed)

        main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, pager.currentItem)
        assertFalse(main.isFinishing)
    }
}
