/*
 * A UI block that carries a list of badges whose element type is unchecked.
 */
package ru.belnolor.account_subscriptions.domain.entity

import ru.belnolor.common.domain.entity.UiBlock

data class SubscriptionBadgesGroupUiBlock(
    val badges: List<*>
) : UiBlock()
