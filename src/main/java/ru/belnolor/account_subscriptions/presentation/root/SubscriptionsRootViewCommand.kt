package ru.belnolor.account_subscriptions.presentation.root

import ru.belnolor.components.error.UiError

sealed class SubscriptionsRootViewCommand {
    /**
     * Both callbacks receive the shown error, so the handler knows which one was confirmed or
     * dismissed.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionOkClick: (UiError) -> Unit,
        val dismissAction: (UiError) -> Unit,
    ) : SubscriptionsRootViewCommand()
}
