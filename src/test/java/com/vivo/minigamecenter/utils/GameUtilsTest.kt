/*
 * Checks GameUtils.parseSource, which picks the launch source package and type from an intent, and
 * GameUtils.calcProgress, which turns a DownloadInfo and a status into a progress from 0 to 1.
 */
package com.vivo.minigamecenter.utils

import android.content.Intent
import android.net.Uri
import com.vivo.game.download.DownloadInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The launch-source and download-progress rules that the splash and game buttons read. */
@RunWith(RobolectricTestRunner::class)
class GameUtilsTest {

    @Test
    fun theLinkSourceBeatsTheExtraAndMissingSourcesAreTheDesktop() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("vmini://main?sourcePkg=com.launcher"))
            .putExtra("sourcePkg", "com.other").putExtra("sourceType", "widget")
        // The link's sourcePkg wins over the extra; sourceType is absent from the link, so it
        // comes from the extra.
        assertEquals("com.launcher" to "widget", GameUtils.parseSource(intent))
        assertEquals("desktop" to "desktop", GameUtils.parseSource(null))
    }

    @Test
    fun progressIsTheByteShareUntilTheStatusSaysFinished() {
        val info = DownloadInfo("com.game.one").apply { currentBytes = 30; totalBytes = 120 }
        // 30 of 120 bytes gives 0.25 with status 192; status 200 gives 1 whatever the bytes are; a
        // null info gives 0.
        assertEquals(0.25f, GameUtils.calcProgress(info, 192), 0f)
        assertEquals(1f, GameUtils.calcProgress(info, 200), 0f)
        assertEquals(0f, GameUtils.calcProgress(null, 192), 0f)
    }
}
