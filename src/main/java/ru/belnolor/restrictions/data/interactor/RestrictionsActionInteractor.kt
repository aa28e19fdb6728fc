/*
 * Passes action ids from publishers to observers through one injected MutableSharedFlow:
 * publishAction emits into it without suspending, and getActions returns that same flow for
 * collecting.
 */
package ru.belnolor.restrictions.data.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionObserver
import ru.belnolor.restrictions.domain.interactor.RestrictionsActionPublisher

internal class RestrictionsActionInteractor(
    private val actions: MutableSharedFlow<String>
) : RestrictionsActionObserver, RestrictionsActionPublisher {

    override fun getActions(): Flow<String> = actions

    override fun publishAction(actionId: String) {
        // tryEmit never suspends, so whether an id reaches collectors depends on the injected
        // flow's buffer and overflow settings.
        actions.tryEmit(actionId)
    }
}
