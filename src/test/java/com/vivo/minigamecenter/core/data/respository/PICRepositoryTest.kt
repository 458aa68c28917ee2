/*
 * Stores three PIC records and reads them back by infoId and a minimum timestamp, newest first. It
 * then deletes the records older than a cutoff and reads again.
 */
package com.vivo.minigamecenter.core.data.respository

import com.vivo.minigamecenter.core.base.BaseApplication
import entity.PICEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class PICRepositoryTest {
    @Test
    fun recordsReadBackByInfoIdSinceATimeAndOldOnesDeleted() = runBlocking {
        val repository = PICRepository.getInstance(RuntimeEnvironment.getApplication())
        repository.insertPICs(listOf(PICEntity(infoId = "ip", timestamp = 100, content = "a"),
            PICEntity(infoId = "ip", timestamp = 300, content = "b"),
            PICEntity(infoId = "imei", timestamp = 300, content = "c")))
        // From time 50 both ip records match, coming back by descending timestamp: 300 (b), then
        // 100 (a). From 200 only b remains.
        assertEquals(listOf("b", "a"), repository.getPICs("ip", 50).map { it.content })
        assertEquals(listOf("b"), repository.getPICs("ip", 200).map { it.content })
        // Deleting below 200 removes the record at 100, so even a read from time 0 finds only b.
        repository.deleteOldPICs(200)
        assertEquals(listOf("b"), repository.getPICs("ip", 0).map { it.content })
    }
}
