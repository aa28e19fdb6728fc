/*
 * Acts as both publisher and observer of shaker availability. One setAvailable call feeds a state
 * flow that keeps only the latest value and a shared flow that delivers every call, while reset
 * emits a bare signal on a separate stream. The flows are created lazily on first use.
 */
package ru.belnolor.challenge_shaker.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerObserver
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher

internal class ChallengeShakerWorker :
    ChallengeShakerObserver,
    ChallengeShakerPublisher {

    private val availabilityState by lazy {
        // Starts at false, and a StateFlow does not re-emit a value equal to its current one.
        MutableStateFlow(false)
    }

    private val updates by lazy {
        // The unbounded extra buffer lets tryEmit succeed without suspending while collectors fall
        // behind.
        MutableSharedFlow<Boolean>(extraBufferCapacity = Int.MAX_VALUE)
    }

    private val signals by lazy {
        MutableSharedFlow<Unit>(extraBufferCapacity = Int.MAX_VALUE)
    }

    override fun setAvailable(available: Boolean) {
        availabilityState.tryEmit(available)
        updates.tryEmit(available)
    }

    override fun reset() {
        signals.tryEmit(Unit)
    }

    /**
     * Each availability set since collecting began; none is replayed.
     */
    override fun observeAvailability(): Flow<Boolean> {
        return updates
    }

    override fun observeWinner(): Flow<Boolean> {
        return availabilityState
    }

    override fun observeStatus(): Flow<Unit> {
        return signals
    }

}
