package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands the given collector on to [owner].
 */
internal class ChannelFlowOperatorCollectWithContextUndispatched<S : Any?, T : Any?>(
    private val owner: ChannelFlowOperator<S, T>
) {
    /**
     * Passes the collector through unchanged and suspends as long as owner's call does.
     */
    suspend operator fun invoke(scope: FlowCollector<T>) {
        return owner.b(scope)
    }
}
