/*
 * Passes confirmation start parameters from publishers to observers through one shared flow with
 * no replay, so a collector gets only values published after it subscribes.
 */
package ru.belnolor.confirmation.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.confirmation.domain.interactor.ConfirmationParamsObserver
import ru.belnolor.confirmation.domain.interactor.ConfirmationParamsPublisher
import ru.belnolor.confirmation.navigation.params.ConfirmationStartParams

internal class ConfirmationParamsInteractor : ConfirmationParamsPublisher, ConfirmationParamsObserver {

    private val sharedFlow by lazy {
        MutableSharedFlow<ConfirmationStartParams>(extraBufferCapacity = Int.MAX_VALUE)
    }

    override fun observeParams(): Flow<ConfirmationStartParams> {
        return sharedFlow
    }

    override fun publish(params: ConfirmationStartParams) {
        // The unbounded extra buffer means tryEmit never suspends, and slow collectors do not make
        // it drop values.
        sharedFlow.tryEmit(params)
    }
}
