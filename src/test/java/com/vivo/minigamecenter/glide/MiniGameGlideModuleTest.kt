package com.vivo.minigamecenter.glide

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import game.image.GameLruBitmapPool
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Glide finds the app's module (through the processor's GeneratedAppGlideModuleImpl) and takes its choices. */
@RunWith(RobolectricTestRunner::class)
class MiniGameGlideModuleTest {
    @Test
    fun imageLoadsGoThroughTheModulesOkHttpLoaderAndPools() {
        val glide = Glide.get(RuntimeEnvironment.getApplication())
        assertTrue(glide.bitmapPool is GameLruBitmapPool)
        val loaders = glide.registry.getModelLoaders(GlideUrl("http://127.0.0.1/a.png"))
        assertTrue(loaders.first() is OkHttpUrlLoader)
    }
}
