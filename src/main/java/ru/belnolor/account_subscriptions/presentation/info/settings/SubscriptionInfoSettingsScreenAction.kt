package ru.belnolor.account_subscriptions.presentation.info.settings

import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams

/**
 * What the settings screen hands to navigation (SubscriptionInfoNavigationHandler.handleSettingsAction).
 */
sealed interface SubscriptionInfoSettingsScreenAction {

    data object Back : SubscriptionInfoSettingsScreenAction

    /** [data] is the cancellation scenario id the cancellation screens load. */
    data class OpenCancellation(val data: String) : SubscriptionInfoSettingsScreenAction

    data class OpenPaymentMethods(val params: PaymentMethodsStartParams) : SubscriptionInfoSettingsScreenAction
}
