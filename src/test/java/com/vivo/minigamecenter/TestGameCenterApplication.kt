package com.vivo.minigamecenter

import androidx.lifecycle.LifecycleRegistry
import com.vivo.hybrid.game.card.GameCardManager
import com.vivo.hybrid.game.card.GameCardUpdateManager
import com.vivo.hybrid.game.runtime.apps.GameAppManager
import com.vivo.hybrid.game.runtime.apps.GameSQLiteHelper
import app.ui2.DoubleClickChecker
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import app.util5.WorkerThread
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * Robolectric creates this in place of the manifest's GameCenterApplication (same package, "Test"
 * prefix). A device creates the Application once per process; Robolectric creates one per test in the
 * same class loader, so the default event bus that the previous test's Application installed is
 * dropped first. The same holds for the startup initializers and ProcessLifecycleOwner (its counts
 * and observers), which a device then starts through the manifest's startup provider before
 * onCreate; Robolectric makes a provider only on first use, so it is asked for here. The lists'
 * double-tap guard starts clear, as in a new process: Robolectric's clock restarts with each test, so
 * an earlier test's later click would make a first tap count as a second. The game platform's
 * store and managers (game list, card list, card updates) start unmade, as in a new process.
 * When a test ends, the shared WorkerThread first finishes what it was handed: Robolectric then empties
 * every looper's queue, and a preference commit that WorkerThread waits on (queued behind another write)
 * would never come, holding WorkerThread for every later test.
 */
open class TestGameCenterApplication : GameCenterApplication() {
    override fun onCreate() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        DoubleClickChecker::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        GameSQLiteHelper.sGameSQLiteHelper = null
        GameAppManager.sAppManager = null
        GameCardManager.sAppManager = null
        GameCardUpdateManager.sGameCardUpdateManager = null
        val owner = ProcessLifecycleOwner.get()
        val fresh = listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true,
            "stopSent" to true, "registry" to LifecycleRegistry(owner))
        for ((name, value) in fresh) {
            ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        contentResolver.acquireContentProviderClient("$packageName.androidx-startup")?.close()
        super.onCreate()
    }

    override fun onTerminate() {
        val done = CountDownLatch(1)
        WorkerThread.post(Runnable { done.countDown() })
        done.await(20, TimeUnit.SECONDS)
        super.onTerminate()
    }
}
