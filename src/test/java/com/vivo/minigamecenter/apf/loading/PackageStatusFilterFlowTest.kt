/*
 * Checks that PackageStatusFilterFlow passes on only the entries of its given package, keeping
 * their order and any repeats.
 */
package com.vivo.minigamecenter.apf.loading

import com.vivo.apf.sdk.pm.PackageStatusInfo
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class PackageStatusFilterFlowTest {
    @Test
    fun passesOnlyThePagesPackage() = runBlocking {
        // Two entries for com.game.a surround one for com.game.b.
        val upstream = flowOf(PackageStatusInfo("com.game.a"), PackageStatusInfo("com.game.b"), PackageStatusInfo("com.game.a"))
        // toList collects the filtered flow to its end.
        val seen = PackageStatusFilterFlow(upstream, "com.game.a").toList()
        assertEquals(listOf("com.game.a", "com.game.a"), seen.map { it.pkgName })
    }
}
