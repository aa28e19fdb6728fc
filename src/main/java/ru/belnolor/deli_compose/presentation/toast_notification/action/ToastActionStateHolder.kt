/*
 * Implements both toast action interfaces over one shared flow, so each publish reaches every
 * collector of observe.
 */
package ru.belnolor.deli_compose.presentation.toast_notification.action

import kotlinx.coroutines.flow.Flow
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.design_system.compose.common.UiAction

class ToastActionStateHolder : ToastActionObserver, ToastActionPublisher {

    private val events = createEventSharedFlow<UiAction>()

    override fun observe(): Flow<UiAction> = events

    override fun publish(data: UiAction) {
        // tryEmit never suspends, so publish can be called outside coroutines.
        events.tryEmit(data)
    }
}
