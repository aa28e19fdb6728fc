package ru.belnolor.settings.presentation.subscriptions.mapper

import ru.belnolor.settings.domain.entity.subscriptions.Subscription
import ru.belnolor.settings.domain.entity.subscriptions.SubscriptionsInfo
import ru.belnolor.settings.presentation.subscriptions.data.SubscriptionItemUiData
import ru.belnolor.settings.presentation.subscriptions.data.SubscriptionsDisclaimerUiData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The subscriptions screen's rows (the disclaimer, when there is one, then a switch per channel)
 * and the channel a switch row stands for.
 */
class SubscriptionsUiMapper {

    fun toUiItems(info: SubscriptionsInfo): List<UiData> =
        listOfNotNull(info.disclaimer.takeIf { it.isNotBlank() }?.let(::SubscriptionsDisclaimerUiData)) +
            info.subscriptions.map { subscription ->
                SubscriptionItemUiData(
                    id = subscription.id,
                    title = subscription.name,
                    isChecked = subscription.active,
                    isEnabled = info.enabled,
                )
            }

    fun toSubscription(uiData: SubscriptionItemUiData): Subscription =
        Subscription(id = uiData.id, name = uiData.title, active = uiData.isChecked)
}
