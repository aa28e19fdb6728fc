package ru.belnolor.account_subscriptions.domain.entity

import ru.belnolor.common.domain.SduiLabelData
import ru.belnolor.common.domain.entity.UiBlock

/**
 * A row of SDUI labels of a subscription (the "labels" module of the subscriptions response).
 */
data class SubscriptionLabelsGroupUiBlock(
    val labels: List<SduiLabelData>,
) : UiBlock()
