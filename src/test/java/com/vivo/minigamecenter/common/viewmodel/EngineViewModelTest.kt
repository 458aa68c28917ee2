/*
 * Calls add2Desktop on a fresh view model and polls its status LiveData in three cases. The game
 * engine is missing, installed at platform version 1049, or installed at 1050 with its service
 * bound in-process and the game already pinned as a shortcut. The tests expect status 4 in the
 * first two cases and 3 in the third. Setup points the app singleton at the test application, and
 * the hybrid manager singleton is cleared after each test.
 */
package com.vivo.minigamecenter.common.viewmodel

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.vivo.hybrid.main.HybridService
import com.vivo.minigamecenter.core.base.BaseApplication
import hybrid.HybridManager
import com.vivo.minigamecenter.core.bean.GameBean
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Adding a game's shortcut to the desktop asks the game engine (1050 or newer) which games it has there. */
@RunWith(RobolectricTestRunner::class)
class EngineViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BaseApplication.instance = app
    }

    /** The hybrid SDK's binding is process-wide; later tests bind their own. */
    @After
    fun forgetBinding() {
        HybridManager.instance = null
    }

    /**
     * The platform version goes only into the application meta-data as platformVersion;
     * versionCode stays 1 in every case.
     */
    private fun installEngine(platformVersion: Int) {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.vivo.hybrid"
            versionCode = 1
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.vivo.hybrid"
                metaData = Bundle().apply { putInt("platformVersion", platformVersion) }
            }
        })
    }

    /**
     * Polls up to 300 rounds of 10 ms, about three seconds, draining the main looper until the
     * status LiveData has a value. It returns null if no value arrives.
     */
    private fun add(): Int? {
        val model = EngineViewModel()
        model.add2Desktop(GameBean().apply { pkgName = "com.game.one"; gameName = "One" })
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (model.statusLiveData.value != null) break
            Thread.sleep(10)
        }
        return model.statusLiveData.value
    }

    @Test
    fun withoutTheEngineOrWithOneOlderThan1050TheUserIsToldToGetIt() {
        assertEquals(4, add())
        installEngine(1049)
        assertEquals(4, add())
    }

    @Test
    fun aGameAlreadyOnTheDesktopIsNotAddedTwice() {
        installEngine(1050)
        // Cleared again right before binding, so no instance from earlier in this test is reused.
        HybridManager.instance = null
        val service = Robolectric.buildService(HybridService::class.java).create().get()
        // Any bindService for the HybridService component gets this in-process binder, created
        // from an intent carrying a client_key extra.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, HybridService::class.java),
            service.onBind(Intent().putExtra("client_key", "test")))
        // The shortcut id is the same package name that add2Desktop is given below.
        app.getSystemService(ShortcutManager::class.java).requestPinShortcut(
            ShortcutInfo.Builder(app, "com.game.one").setShortLabel("One").setIntent(Intent(Intent.ACTION_VIEW)).build(), null)
        assertEquals(3, add())
    }
}
