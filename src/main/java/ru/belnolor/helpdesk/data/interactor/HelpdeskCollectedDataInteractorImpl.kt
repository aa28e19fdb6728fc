/*
 * Passes collected helpdesk data from publishers to observers through one shared flow. The flow is
 * created lazily on first access, and both observing and publishing use that same instance.
 */
package ru.belnolor.helpdesk.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.helpdesk.domain.interactor.HelpdeskCollectedDataPublisher
import ru.belnolor.helpdesk_api.domain.entity.HelpdeskCollectedData
import ru.belnolor.helpdesk_api.domain.interactor.HelpdeskCollectedDataObserver

internal class HelpdeskCollectedDataInteractorImpl : HelpdeskCollectedDataObserver, HelpdeskCollectedDataPublisher {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still get the same flow.
     */
    private val lazySharedFlow = lazy { createSharedFlow() }
    private val sharedFlow: MutableSharedFlow<HelpdeskCollectedData>
        get() = lazySharedFlow.value

    private fun createSharedFlow(): MutableSharedFlow<HelpdeskCollectedData> {
        return createEventSharedFlow()
    }

    override fun observeCollectedData(): Flow<HelpdeskCollectedData> {
        // asSharedFlow exposes a read-only view, so observers cannot emit.
        return sharedFlow.asSharedFlow()
    }

    override fun publish(data: HelpdeskCollectedData) {
        // tryEmit does not suspend, so publish works from non-suspending code. Its Boolean result
        // is not checked.
        sharedFlow.tryEmit(data)
    }
}
