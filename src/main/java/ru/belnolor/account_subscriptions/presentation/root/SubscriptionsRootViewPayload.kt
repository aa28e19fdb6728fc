/*
 * Holds the state behind the subscriptions root screen: the loaded data, the selected tab index,
 * the ids of actions being processed, and flags for refreshing, default tab reselection, screen
 * locking and hidden bottom buttons.
 */
package ru.belnolor.account_subscriptions.presentation.root

import ru.belnolor.account_subscriptions.domain.entity.SubscriptionsData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.core_entity.entity.sdui.action.ActionId

data class SubscriptionsRootViewPayload(
    val screenState: ScreenState<SubscriptionsData>,
    val positionSelectedTab: Int,
    val processingActionId: String?,
    val processingSduiActionId: ActionId?,
    val isRefreshingDataScreen: Boolean,
    val isNeedRefreshingDataScreen: Boolean,
    val isReselectedDefaultTab: Boolean,
    val isScreenLocked: Boolean,
    val isHiddenBottomButtons: Boolean,
)
