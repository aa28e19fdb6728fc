/*
 * Holds the screen data and a flag for a running activation; the flag defaults to false.
 */
package ru.belnolor.account_subscriptions.presentation.info.promocode

import ru.belnolor.common.domain.ScreenState
import ru.belnolor.loyalty.domain.entity.SubscriptionInfo

data class PromoCodeSubscriptionsViewPayload(
    val screenState: ScreenState<SubscriptionInfo>,
    val isActivationInProgress: Boolean = false
)
