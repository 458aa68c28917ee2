/*
 * Round-trips a page response through LocalJsonCache inside runBlocking. The cache is initialised
 * with the application context, a response is stored under its page key and read back as the same
 * class. The result is compared by equality, then removed, so the next read yields null.
 */
package com.vivo.minigamecenter.core.data

import androidx.test.core.app.ApplicationProvider
import com.vivo.minigamecenter.core.base.BaseApplication
import com.vivo.minigamecenter.core.data.source.local.cache.LocalJsonCache
import com.vivo.minigamecenter.page.highquality.data.HQResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LocalJsonCacheTest {
    /** A page response put under its page key comes back equal from the disk cache; removed, it is gone. */
    @Test
    fun pageIsCachedAndReadBack() = runBlocking {
        LocalJsonCache.initCache(ApplicationProvider.getApplicationContext())
        val page = HQResponse(highQualityPageTitle = "Top picks")

        LocalJsonCache.putAsync("page_home_high_quality", page)

        assertEquals(page, LocalJsonCache.getAsync("page_home_high_quality", HQResponse::class.java))
        // remove is not awaited, yet the very next read already finds the key gone.
        LocalJsonCache.remove("page_home_high_quality")
        assertNull(LocalJsonCache.getAsync("page_home_high_quality", HQResponse::class.java))
    }
}
