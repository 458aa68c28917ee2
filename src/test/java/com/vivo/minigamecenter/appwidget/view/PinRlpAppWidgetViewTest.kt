/*
 * Installs a launcher package, lets the shadowed AppWidgetManager accept pin requests and
 * registers the pinned receiver. It then opens the pin card's widget manager from a real activity
 * and polls the main looper until a toast appears. It checks that exactly one recently-played
 * widget id now exists and that the toast text matches. Pin support is switched off after each
 * test so it does not carry into others.
 */
package com.vivo.minigamecenter.appwidget.view

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.pm.PackageInfo
import com.vivo.minigamecenter.appwidget.pin.WidgetPinnedReceiver
import com.vivo.minigamecenter.appwidget.rlp.RlpWidgetProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The pin card asks the launcher, through the widget provider's /pin, to place the recently-played widget. */
@RunWith(RobolectricTestRunner::class)
class PinRlpAppWidgetViewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = AppWidgetManager.getInstance(app)

    @After
    fun launcherWithoutPinning() = shadowOf(widgets).setRequestPinAppWidgetSupported(false)

    @Test
    fun pinOnAWhitelistedLauncherPlacesTheWidget() {
        // a phone with a launcher new enough to pin widgets itself
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.evmerel.launcher2"; longVersionCode = 150000000 })
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        // Registered before the request, so the pinned callback has a receiver that can show the
        // toast.
        WidgetPinnedReceiver.pin(app)
        // setup() takes the activity through create, start and resume before the view is built on
        // it.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PinRlpAppWidgetView(activity).openWidgetManager()
        // Up to 100 rounds of 20 ms, about two seconds, ending as soon as any toast has been
        // shown.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (ShadowToast.getTextOfLatestToast() != null) break
            Thread.sleep(20)
        }
        // One id for the provider shows the pin request was accepted exactly once.
        assertEquals(1, widgets.getAppWidgetIds(ComponentName(app, RlpWidgetProvider::class.java)).size)
        assertEquals("\u6dfb\u52a0\u6210\u529f", ShadowToast.getTextOfLatestToast())
    }
}
