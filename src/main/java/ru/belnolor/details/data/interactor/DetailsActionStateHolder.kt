/*
 * One object lets the same shared flow be both observed and published to, so publishers and
 * collectors meet through it. Callers collect actions() and others call publish().
 */
package ru.belnolor.details.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.details.domain.interactor.DetailsActionPublisher

class DetailsActionStateHolder(
    private val actionFlow: MutableSharedFlow<DetailsActionResult>
) : DetailsActionObserver, DetailsActionPublisher {

    override fun actions(): Flow<DetailsActionResult> = actionFlow

    override fun publish(action: DetailsActionResult) {
        // tryEmit never suspends; a value emitted while nobody collects and nothing is replayed is
        // not delivered.
        actionFlow.tryEmit(action)
    }
}
