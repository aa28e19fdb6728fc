/*
 * One-time commands sent to the view: leave the screen, collapse the dialog, or show a mapped
 * UiError together with its params.
 */
package ru.belnolor.account_subscriptions.presentation.info.promocode

import ru.belnolor.components.error.UiError

/**
 * Sealed interface for "one-time action" commands.
 */
sealed interface PromoCodeSubscriptionsViewCommand {

    data object Exit : PromoCodeSubscriptionsViewCommand

    data object CollapseDialog : PromoCodeSubscriptionsViewCommand

    data class ShowError(
        val uiError: UiError,
        val params: Any?,
    ) : PromoCodeSubscriptionsViewCommand
}
