package com.vivo.minigamecenter.common.viewmodel

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.bean.GameBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Adding a game's shortcut to the desktop asks the game engine, which must be 1050 or newer. */
@RunWith(RobolectricTestRunner::class)
class EngineViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BaseApplication.instance = app
    }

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

    private fun add(): Int? {
        val model = EngineViewModel()
        model.add2Desktop(GameBean().apply { pkgName = "com.game.one"; gameName = "One" })
        shadowOf(Looper.getMainLooper()).idle()
        return model.statusLiveData.value
    }

    @Test
    fun withoutTheEngineOrWithOneOlderThan1050TheUserIsToldToGetIt() {
        assertEquals(4, add())
        installEngine(1049)
        assertEquals(4, add())
    }
}
