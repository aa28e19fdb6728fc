package ru.belnolor.account_subscriptions.presentation.root

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

sealed class SubscriptionsRootViewCommand {
    /**
     * The callbacks take what ErrorScreenPlugin hands over: the confirmed action, or the click
     * the dialog was dismissed with (an empty one when it was closed without a button).
     */
    data class ShowError(
        val uiError: UiError,
        val onActionOkClick: (UiBlockAction.Ok) -> Unit,
        val dismissAction: (ClickData) -> Unit,
    ) : SubscriptionsRootViewCommand()
}
