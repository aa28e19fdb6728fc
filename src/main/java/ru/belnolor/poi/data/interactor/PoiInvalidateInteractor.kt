/*
 * Relays invalidation signals as Unit values through one lazily created shared flow. Collectors
 * get only the signals emitted after they subscribe, because nothing is replayed.
 */
package ru.belnolor.poi.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.poi.domain.interactor.PoiInvalidationObserver
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger

internal class PoiInvalidateInteractor :
    PoiInvalidationTrigger,
    PoiInvalidationObserver {

    private val sharedFlow by lazy { createSharedFlow() }

    override fun triggerInvalidation() {
        sharedFlow.tryEmit(Unit)
    }

    override fun observeInvalidations(): Flow<Unit> {
        return sharedFlow
    }

    private fun createSharedFlow(): MutableSharedFlow<Unit> {
        // The unbounded buffer lets tryEmit succeed however slow the collectors are.
        return MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    }
}
