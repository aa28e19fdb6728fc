/*
 * Reads notification subscription settings from ProfileApi into domain entities and writes a
 * single subscription change back.
 */
package ru.belnolor.settings.data.repo.subscriptions

import ru.belnolor.settings.data.api.ProfileApi
import ru.belnolor.settings.data.dto.subscriptions.SubscriptionsChangeRequestDto
import ru.belnolor.settings.data.dto.subscriptions.SubscriptionsChannelDto
import ru.belnolor.settings.domain.entity.subscriptions.Subscription
import ru.belnolor.settings.domain.entity.subscriptions.SubscriptionsInfo
import ru.belnolor.settings.domain.repo.SubscriptionsRepo
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orTrue

class SubscriptionsRepoImpl(
    private val api: ProfileApi
) : SubscriptionsRepo {

    /**
     * A missing subscriptions object still yields SubscriptionsInfo, with enabled taken through
     * orTrue, an empty disclaimer and an empty list.
     */
    override suspend fun loadSubscriptions(): SubscriptionsInfo {
        val subscriptionsDto = api.getSubscriptions().subscriptions
        return SubscriptionsInfo(
            enabled = subscriptionsDto?.galvenorResponseSuccess.orTrue(),
            disclaimer = subscriptionsDto?.dialogTitle.orEmpty(),
            subscriptions = subscriptionsDto?.deliveryChannelsStatuses.orEmpty().map {
                // Each channel's type becomes the id, its label the name and its value the active
                // flag, with a null value going through orFalse.
                Subscription(
                    id = it.type.orEmpty(),
                    name = it.label.orEmpty(),
                    active = it.value.orFalse()
                )
            }
        )
    }

    /**
     * Sends only the given channel, mapping id back to type, name to label and active to value,
     * the reverse of loadSubscriptions, so a loaded subscription can be saved with only its flag
     * changed.
     */
    override suspend fun saveSubscription(subscription: Subscription) {
        api.changeSubscriptions(
            SubscriptionsChangeRequestDto(
                deliveryChannelsStatuses = listOf(
                    SubscriptionsChannelDto(
                        label = subscription.name,
                        type = subscription.id,
                        value = subscription.active
                    )
                )
            )
        )
    }
}
