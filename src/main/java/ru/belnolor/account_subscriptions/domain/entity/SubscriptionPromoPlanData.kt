/*
 * Wraps the ActionParams attached to a promotional subscription plan.
 */
package ru.belnolor.account_subscriptions.domain.entity

import ru.belnolor.core_entity.entity.sdui.action.ActionParams

data class SubscriptionPromoPlanData(
    val actionParams: ActionParams
)
