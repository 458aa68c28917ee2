/*
 * Checks that the SDK's engine queries reach an in-process HybridService bound through
 * Robolectric, and that the one-time permission deep link answers its caller exactly once.
 * queriesTheEngine stubs the SDK config and marks the engine package installed. It routes the
 * engine's bind intent to HybridService's binder and seeds that service's shared game list. Then
 * it fires four queries and drains the main looper before asserting. The permission tests either
 * register an activity for the apf scheme or leave none, then send GRANTED broadcasts and record
 * each callback value.
 */
package com.vivo.apf.sdk

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.Typeface
import android.os.Looper
import android.widget.ImageView
import com.vivo.apf.hybrid.common.data.InstalledGame
import com.vivo.apf.sdk.hybrid.Hybrid
import com.vivo.apf.server.hybrid.main.HybridService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Engine requests ("ApfEngine" actions) through HybridServiceHelper to the engine's bound service. */
@RunWith(RobolectricTestRunner::class)
class HybridServiceHelperTest {
    /** The engine stand-in's game list is process-wide; other tests start with it empty. */
    @After
    fun forgetGames() = HybridService.installed.clear()

    @Test
    fun queriesTheEngine() {
        val app = RuntimeEnvironment.getApplication()
        // The config's stubs report the SDK as always available, give no typeface, no float ball
        // and an icon loader that does nothing.
        ApfSdkContext.init(app, object : ApfSdkContext.SdkConfig(app.packageName, "${app.packageName}.downloadSdk.fileProvider", "minGame") {
            override fun isAvailable(timeMs: Long) = true
            override fun getTypeface(weight: Int): Typeface? = null
            override fun isFloatBallSupported() = false
            override fun loadIcon(iconView: ImageView, url: String?, width: Int, height: Int) {}
        })
        // Makes the package manager report the engine package as installed, with version code
        // 1100.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.vivo.apf"; longVersionCode = 1100 })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.vivo.apf.main.BindHybrid").setPackage("com.vivo.apf"),
            ComponentName("com.vivo.apf", HybridService::class.java.name),
            Robolectric.setupService(HybridService::class.java).onBind(null))
        // The sixth argument is the version code, which the assertion on info expects to be 3.
        HybridService.installed.add(InstalledGame("com.example.game", 0, 0, 1, "1.0", 3, 0L))

        // Each starting value fails its assertion if its callback never runs: null fails on !!,
        // and true fails assertFalse.
        var apps: List<InstalledGame>? = null
        var info: InstalledGame? = null
        var other = true
        var running = true
        HybridServiceHelper.queryInstalledApps("minGame") { ok, list -> if (ok) apps = list }
        HybridServiceHelper.queryInstalledGame("minGame", "com.example.game", 0) { ok, game -> if (ok) info = game }
        // This package is not in the seeded list, so its callback must report ok as false.
        HybridServiceHelper.queryInstalledGame("minGame", "com.example.other", 0) { ok, _ -> other = ok }
        HybridServiceHelper.checkAppRunning("minGame", "com.example.game") { running = it }
        // Runs the queued main-looper work so the bind and all four callbacks finish before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("com.example.game"), apps!!.map { it.packageName })
        assertEquals(3, info!!.versionCode)
        assertFalse(other)
        assertFalse(running)
        assertTrue(Hybrid.isServiceConnected())
    }

    @Test
    fun enginePermissionPageAnswersOnce() {
        val app = RuntimeEnvironment.getApplication()
        val page = ComponentName("com.vivo.apf", "com.vivo.apf.PermissionActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(page)
        shadowOf(app.packageManager).addIntentFilterForActivity(page, IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("apf") })
        val results = mutableListOf<Boolean>()
        DeepLinkHelper.requestOncePermission(app) { results += it }
        // The permission request starts a VIEW intent with this URI, which the registered activity
        // resolves.
        assertEquals("apf://vivo.com.permission", shadowOf(app).nextStartedActivity.dataString)
        app.sendBroadcast(Intent("com.vivo.apf.engine.PERMISSION").putExtra("GRANTED", true))
        shadowOf(Looper.getMainLooper()).idle()
        // A second, contrary answer would make results [true, false] if the receiver still
        // listened.
        app.sendBroadcast(Intent("com.vivo.apf.engine.PERMISSION").putExtra("GRANTED", false))
        shadowOf(Looper.getMainLooper()).idle()
        // the receiver answers the one request, then unregisters
        assertEquals(listOf(true), results)
    }

    @Test
    fun permissionPageThatCannotOpenAnswersFalse() {
        val app = RuntimeEnvironment.getApplication()
        val results = mutableListOf<Boolean>()
        DeepLinkHelper.requestOncePermission(app) { results += it }
        // A late grant would append true if the request were still listening.
        app.sendBroadcast(Intent("com.vivo.apf.engine.PERMISSION").putExtra("GRANTED", true))
        shadowOf(Looper.getMainLooper()).idle()
        // no app opens the page: the request answers false at once and no longer listens
        assertEquals(listOf(false), results)
    }
}
