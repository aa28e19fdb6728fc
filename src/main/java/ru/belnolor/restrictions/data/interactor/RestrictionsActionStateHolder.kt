/*
 * Connects publishers and observers of confirmed UI block actions through one injected shared flow
 * that both methods use.
 */
package ru.belnolor.restrictions.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionPublisher

class RestrictionsActionStateHolder(
    private val flow: MutableSharedFlow<UiBlockAction.Ok>
) : RestrictionsActionObserver, RestrictionsActionPublisher {

    override fun observeActions(): Flow<UiBlockAction.Ok> {
        // Hands out the mutable flow itself, not a read-only view.
        return flow
    }

    override fun publishAction(action: UiBlockAction.Ok) {
        // The tryEmit result is ignored, so whether an action is kept or dropped depends on the
        // buffer and replay settings of the injected flow.
        flow.tryEmit(action)
    }
}
