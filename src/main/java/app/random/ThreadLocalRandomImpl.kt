/*
 * Adapts Kotlin's Random to java.util.concurrent.ThreadLocalRandom, so each draw uses the calling
 * thread's generator. The file-level suppression lets it extend the internal
 * AbstractPlatformRandom base, and the ranged overrides forward to ThreadLocalRandom's own bounded
 * calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

internal class ThreadLocalRandomImpl : AbstractPlatformRandom() {
    /**
     * Looked up on every access rather than stored, so one thread never draws from another
     * thread's generator.
     */
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
