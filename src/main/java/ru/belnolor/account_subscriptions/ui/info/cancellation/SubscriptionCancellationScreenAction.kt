package ru.belnolor.account_subscriptions.ui.info.cancellation

/**
 * Actions this screen can emit within the ui package; it has only Back, unlike the
 * presentation-layer action type the screen composable uses.
 */
internal sealed interface SubscriptionCancellationScreenAction {

    data object Back : SubscriptionCancellationScreenAction
}
