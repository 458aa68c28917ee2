/*
 * Drives the settings view model's hanging switch and checks the engine cache status that it
 * stores through CommonPreferencesManager. The stored value can be written after the call returns,
 * so the first test polls it before asserting. The second test seeds the store before building the
 * view model and checks that the switch leaves both the store and the game-running flag as the
 * seed implies.
 */
package com.vivo.minigamecenter.page.mine.childpage.setting

import app.zalvino.CommonPreferencesManager
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.page.mine.childpage.setting.viewmodel.SettingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SettingTogglesTest {
    /**
     * Polls done up to 200 times, sleeping 10 ms and running due main-looper tasks on each pass.
     * On timeout it returns quietly, and the assertion that follows reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 200) {
            if (done()) return
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun hangingSwitchStoresTheEngineCacheState() {
        val vm = SettingViewModel()
        vm.setHangingEnabled(false)
        waitFor { CommonPreferencesManager.getHybridCacheStatus() == 16 }
        assertEquals(16, CommonPreferencesManager.getHybridCacheStatus())

        vm.setHangingEnabled(true)
        waitFor { CommonPreferencesManager.getHybridCacheStatus() == 0 }
        assertEquals(0, CommonPreferencesManager.getHybridCacheStatus())
        assertNull(vm.gameRunning.value)
    }

    @Test
    fun hangingSwitchLeavesARunningGameAlone() {
        CommonPreferencesManager.saveHybridCacheStatus(17)
        val vm = SettingViewModel()
        vm.setHangingEnabled(false)
        assertTrue(vm.gameRunning.value!!)
        assertEquals(17, CommonPreferencesManager.getHybridCacheStatus())
    }
}
