/*
 * Commands sent to the view: close the screen, or show an error whose callback receives the tapped
 * action.
 */
package ru.belnolor.settings.presentation.subscriptions

import ru.belnolor.components.error.UiError

sealed class SubscriptionsViewCommand {
    object Exit : SubscriptionsViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (action: String) -> Unit
    ) : SubscriptionsViewCommand()
}
