package ru.belnolor.account_subscriptions.presentation.info.promocode

import ru.belnolor.design_system.compose.common.UiAction

/**
 * Actions from View.
 */
internal sealed interface PromoCodeSubscriptionsUiAction : UiAction {
    /**
     * On "Error" click action
     */
    data class ErrorClick(val actionId: String, val params: Any?) : PromoCodeSubscriptionsUiAction

    /**
     * On "Error" close action
     */
    data object ErrorDismiss : PromoCodeSubscriptionsUiAction
}
