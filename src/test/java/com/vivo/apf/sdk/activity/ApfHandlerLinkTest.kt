/*
 * Builds the install notification's vminiapf launchGame link, aimed at the app's own package. It
 * then checks that the package manager resolves the link to ApfHandlerActivity and that creating
 * that activity with the link leaves it finishing right after onCreate.
 */
package com.vivo.apf.sdk.activity

import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The plug-in SDK's link handler, as the game-install notification reaches it. */
@RunWith(RobolectricTestRunner::class)
class ApfHandlerLinkTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun installNotificationLinkOpensTheHandlerWhichFinishes() {
        val link = Intent(Intent.ACTION_VIEW,
            Uri.parse("vminiapf://${app.packageName}/launchGame?sourcePkg=${app.packageName}&sourceType=notification"))
            .setPackage(app.packageName)

        // resolveActivity matches the link against the manifest's intent filters; the !! fails the
        // test with a NullPointerException if nothing matches.
        val resolved = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(ApfHandlerActivity::class.java.name, resolved.name)
        assertTrue(Robolectric.buildActivity(ApfHandlerActivity::class.java, link).create().get().isFinishing)
    }
}
