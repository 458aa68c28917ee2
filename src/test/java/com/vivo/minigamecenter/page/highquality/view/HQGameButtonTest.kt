/*
 * Feeds HQWaterfallGameButton two package-status updates for one GameBean and checks that the
 * button writes the install state back into that bean.
 */
package com.vivo.minigamecenter.page.highquality.view

import com.vivo.apf.sdk.pm.PackageStatusInfo
import com.vivo.minigamecenter.core.bean.GameBean
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The high-quality cards' APK button: status 500 marks the game installed, 0 clears it. */
@RunWith(RobolectricTestRunner::class)
class HQGameButtonTest {
    @Test
    fun installStatusFollowsPackageStatus() {
        val button = HQWaterfallGameButton(RuntimeEnvironment.getApplication())
        val game = GameBean().apply { pkgName = "com.example.game" }
        // The same bean is passed both times, so the second call, with status 0, must clear the
        // flag the first call set.
        button.updateButtonState(PackageStatusInfo("com.example.game").apply { status = 500 }, 1f, game)
        assertTrue(game.isInstalled)
        button.updateButtonState(PackageStatusInfo("com.example.game").apply { status = 0 }, 0f, game)
        assertFalse(game.isInstalled)
    }
}
