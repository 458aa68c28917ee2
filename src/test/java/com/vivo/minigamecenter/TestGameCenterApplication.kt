package com.vivo.minigamecenter

import org.greenrobot.eventbus.EventBus

/**
 * Robolectric creates this in place of the manifest's GameCenterApplication (same package, "Test"
 * prefix). A device creates the Application once per process; Robolectric creates one per test in the
 * same class loader, so the default event bus that the previous test's Application installed is
 * dropped first.
 */
class TestGameCenterApplication : GameCenterApplication() {
    override fun onCreate() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
