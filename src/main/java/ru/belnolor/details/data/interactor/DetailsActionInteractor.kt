/*
 * One MutableSharedFlow serves as both the observer side and the publisher side, so each action
 * published here reaches every collector of observe().
 */
package ru.belnolor.details.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.details.domain.interactor.DetailsActionPublisher

internal class DetailsActionInteractor(
    private val publisher: MutableSharedFlow<UiBlockAction>,
) : DetailsActionObserver, DetailsActionPublisher {

    override fun observe(): Flow<UiBlockAction> = publisher

    override fun publish(action: UiBlockAction) {
        // tryEmit never suspends. Its Boolean result is ignored, so if the flow cannot take the
        // action right away, the action is not delivered.
        publisher.tryEmit(action)
    }
}
