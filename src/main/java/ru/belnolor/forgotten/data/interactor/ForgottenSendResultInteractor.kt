/*
 * Lets one object both publish send results and expose them as a Flow, backed by a shared
 * MutableSharedFlow.
 */
package ru.belnolor.forgotten.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.forgotten.domain.entity.ForgottenSendResult
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultObserver
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultPublisher

internal class ForgottenSendResultInteractor(
    private val flow: MutableSharedFlow<ForgottenSendResult>,
) : ForgottenSendResultPublisher, ForgottenSendResultObserver {

    override val results: Flow<ForgottenSendResult>
        get() = flow

    override fun publish(result: ForgottenSendResult) {
        // tryEmit never suspends. If the buffer cannot take the result it returns false, and since
        // that value is ignored, the result is lost.
        flow.tryEmit(result)
    }
}
