package androidx.lifecycle

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A [CoroutineScope] whose context is cancelled when it is closed.
 */
public class d_2(override val coroutineContext: CoroutineContext) : CoroutineScope, Closeable {

    /**
     * Cancels the Job in coroutineContext. If there is no Job, close does nothing.
     */
    override fun close(): Unit = coroutineContext.cancel()
}
