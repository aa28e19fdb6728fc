/*
 * Commands the settings sheet carries out once each. They cover showing an error, opening
 * cancellation or payment methods, hiding or showing the bottom sheet, and going back.
 */
package ru.belnolor.account_subscriptions.presentation.info.settings

import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.components.error.UiError

/**
 * One-shot commands of the subscription settings sheet (SubscriptionInfoSettingsUiHandler emits them).
 */
sealed interface SubscriptionInfoSettingsCommands {

    data class ShowError(val uiError: UiError) : SubscriptionInfoSettingsCommands

    /**
     * scenarioId selects which cancellation scenario the opened screens load.
     */
    data class OpenCancellation(val scenarioId: String) : SubscriptionInfoSettingsCommands

    data class OpenPaymentMethods(val params: PaymentMethodsStartParams) : SubscriptionInfoSettingsCommands

    data object HideBottomSheet : SubscriptionInfoSettingsCommands

    data object ShowBottomSheet : SubscriptionInfoSettingsCommands

    data object Back : SubscriptionInfoSettingsCommands
}
