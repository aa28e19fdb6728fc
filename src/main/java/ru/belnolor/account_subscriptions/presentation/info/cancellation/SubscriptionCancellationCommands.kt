/*
 * Navigation commands the cancellation screen reacts to once each: step back, return to settings,
 * leave the flow, or open details with the given params.
 */
package ru.belnolor.account_subscriptions.presentation.info.cancellation

import ru.belnolor.details.navigation.DetailsStartParams

/**
 * One-shot commands of the cancellation screen (SubscriptionCancellationUiHandler emits them).
 */
sealed interface SubscriptionCancellationCommands {

    data object Back : SubscriptionCancellationCommands

    data object BackToSettings : SubscriptionCancellationCommands

    data object Exit : SubscriptionCancellationCommands

    data class OpenDetails(val params: DetailsStartParams) : SubscriptionCancellationCommands
}
