/*
 * Sealed set of screen actions, with Close as its only case.
 */
package ru.belnolor.account_subscriptions.ui.info.activation

import androidx.compose.runtime.Immutable

@Immutable
sealed interface SubscriptionPromoPlanScreenAction {
    data object Close : SubscriptionPromoPlanScreenAction
}
