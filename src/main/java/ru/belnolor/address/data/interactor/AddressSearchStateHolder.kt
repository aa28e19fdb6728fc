/*
 * Relays address search results from a publisher to observers through one shared flow. The flow is
 * created lazily on the first publish or observe call and then reused by both sides.
 */
package ru.belnolor.address.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.address.domain.entity.AddressSearchResult
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.address.domain.interactor.AddressSearchPublisher

internal class AddressSearchStateHolder : AddressSearchPublisher, AddressSearchObserver {

    private val flowLazy = lazy { createSharedFlow() }
    private val sharedFlow get() = flowLazy.value

    /**
     * There is no replay, so a result published while nobody is collecting is not kept for later
     * observers.
     */
    private fun createSharedFlow() = MutableSharedFlow<AddressSearchResult>(
        extraBufferCapacity = Int.MAX_VALUE
    )

    override fun observeResults(): Flow<AddressSearchResult> = sharedFlow

    override fun publishResult(result: AddressSearchResult) {
        sharedFlow.tryEmit(result)
    }
}
