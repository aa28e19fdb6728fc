/*
 * Lists the closed set of outcomes the cancellation screen can report, so handlers can match every
 * case exhaustively.
 */
package ru.belnolor.account_subscriptions.ui.info.cancellation

import ru.belnolor.details.navigation.DetailsStartParams

/**
 * What the cancellation screen hands to navigation (SubscriptionInfoNavigationHandler.handleCancellationAction).
 */
sealed interface SubscriptionCancellationScreenAction {

    data object Back : SubscriptionCancellationScreenAction

    data object BackToSettings : SubscriptionCancellationScreenAction

    data object Exit : SubscriptionCancellationScreenAction

    /**
     * Carries the start parameters for the details destination, which come unchanged from the view
     * model command.
     */
    data class OpenDetails(val params: DetailsStartParams) : SubscriptionCancellationScreenAction
}
