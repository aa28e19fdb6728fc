/*
 * Acts as an in-memory bus for address search results: publish wraps each result in an Option and
 * emits it into one shared flow, and results exposes that same flow to collectors. The flow is
 * created lazily on first use and replays nothing, so only collectors active at emission time see
 * a result.
 */
package ru.belnolor.address.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.domain.interactor.AddressSearchPublisher
import ru.belnolor.util.data.Option

class AddressSearchInteractor : AddressSearchPublisher, AddressSearchObserver {

    private val lazySharedFlow = lazy { createSharedFlow() }

    private fun getSharedFlow(): MutableSharedFlow<Option<AddressSearchResult>> {
        return lazySharedFlow.value
    }

    private fun createSharedFlow(): MutableSharedFlow<Option<AddressSearchResult>> {
        // The unbounded extra buffer lets tryEmit always succeed, so publish never drops a result
        // because a collector is slow.
        return MutableSharedFlow(replay = 0, extraBufferCapacity = Int.MAX_VALUE)
    }

    override val results: Flow<Option<AddressSearchResult>>
        get() = getSharedFlow()

    override fun publish(result: AddressSearchResult) {
        getSharedFlow().tryEmit(Option(result))
    }
}
