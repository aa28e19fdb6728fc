package ru.belnolor.account_subscriptions.presentation.info.activation

import ru.belnolor.components.error.UiError

/**
 * One-shot commands of the promo plan sheet: close it, or show a load error.
 */
sealed interface SubscriptionPromoPlanCommands {

    data object Close : SubscriptionPromoPlanCommands

    data class ShowError(val uiError: UiError) : SubscriptionPromoPlanCommands
}
