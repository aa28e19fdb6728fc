package ru.belnolor.account_subscriptions.presentation.info.activation

/**
 * What the promo plan sheet sends its view model: reload after an error, a tap on the button at
 * [Button.index] of the plan, or the sheet's close.
 */
sealed interface SubscriptionPromoPlanAction {

    data object Reload : SubscriptionPromoPlanAction

    data class Button(val index: Int) : SubscriptionPromoPlanAction

    data object Close : SubscriptionPromoPlanAction
}
