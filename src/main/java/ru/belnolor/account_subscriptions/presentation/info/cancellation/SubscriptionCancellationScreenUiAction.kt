/*
 * User actions the cancellation screen can send: reload its data, step back or close.
 */
package ru.belnolor.account_subscriptions.presentation.info.cancellation

import ru.belnolor.design_system.compose.common.UiAction

sealed interface SubscriptionCancellationScreenUiAction : UiAction {

    data object ReloadData : SubscriptionCancellationScreenUiAction

    data object Back : SubscriptionCancellationScreenUiAction

    data object Close : SubscriptionCancellationScreenUiAction
}
