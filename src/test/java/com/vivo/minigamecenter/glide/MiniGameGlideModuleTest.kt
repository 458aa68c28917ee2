/*
 * Gets the Glide singleton for the test application and checks what the app's module set up. The
 * bitmap pool is a GameLruBitmapPool. The first loader for a GlideUrl is an OkHttpUrlLoader whose
 * client resolves hosts through the shared HttpDnsResolver.
 */
package com.vivo.minigamecenter.glide

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import game.image.GameLruBitmapPool
import net.selrenix.HttpDnsResolver
import okhttp3.OkHttpClient
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Glide finds the app's module (through the processor's GeneratedAppGlideModuleImpl) and takes its choices. */
@RunWith(RobolectricTestRunner::class)
class MiniGameGlideModuleTest {
    @Test
    fun imageLoadsGoThroughTheModulesOkHttpClientAndPool() {
        val glide = Glide.get(RuntimeEnvironment.getApplication())
        assertTrue(glide.bitmapPool is GameLruBitmapPool)
        val loader = glide.registry.getModelLoaders(GlideUrl("http://127.0.0.1/a.png")).first() as OkHttpUrlLoader
        // OkHttpUrlLoader keeps its client in a private field, which is read here by reflection.
        val client = OkHttpUrlLoader::class.java.getDeclaredField("client").apply { isAccessible = true }.get(loader)
        assertSame(HttpDnsResolver.getInstance(), (client as OkHttpClient).dns)
    }
}
