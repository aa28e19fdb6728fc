/*
 * Keeps one hot stream of restriction states: publishState emits into a shared flow created on
 * first use, and observeState exposes that same flow read-only. With no replay, an observer
 * receives only the states published after it subscribes.
 */
package ru.belnolor.restrictions.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.restrictions.domain.entity.RestrictionsState
import ru.belnolor.restrictions.domain.interactor.RestrictionsStateObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsStatePublisher

class RestrictionsStateInteractor : RestrictionsStatePublisher, RestrictionsStateObserver {

    private val lazySharedFlow: Lazy<MutableSharedFlow<RestrictionsState>> =
        lazy { createSharedFlow() }

    private val sharedFlow: MutableSharedFlow<RestrictionsState>
        get() = lazySharedFlow.value

    override fun observeState(): Flow<RestrictionsState> {
        return sharedFlow.asSharedFlow()
    }

    override fun publishState(state: RestrictionsState) {
        sharedFlow.tryEmit(state)
    }

    private fun createSharedFlow(): MutableSharedFlow<RestrictionsState> {
        // An unlimited extra buffer lets tryEmit always succeed, so publishing never suspends and
        // never drops a state for a slow subscriber.
        return MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }
}
