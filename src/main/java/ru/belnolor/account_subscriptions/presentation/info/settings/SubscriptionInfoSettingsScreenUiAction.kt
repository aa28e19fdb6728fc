/*
 * Defines the closed set of user actions the subscription settings screen reports: a click on an
 * error's OK action, an error dismissal with optional click data, and back.
 */
package ru.belnolor.account_subscriptions.presentation.info.settings

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.util.android.utils.recycler.ClickData

sealed interface SubscriptionInfoSettingsScreenUiAction : UiAction {

    data class ErrorClick(val data: UiBlockAction.Ok) : SubscriptionInfoSettingsScreenUiAction

    data class ErrorDismiss(val data: ClickData?) : SubscriptionInfoSettingsScreenUiAction

    data object Back : SubscriptionInfoSettingsScreenUiAction
}
