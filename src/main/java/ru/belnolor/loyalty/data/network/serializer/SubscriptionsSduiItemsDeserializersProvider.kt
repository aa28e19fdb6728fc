/*
 * Gathers the five subscription module deserializers, each keyed by its own discriminator, into
 * one list for registration as additional server-driven items.
 */
package ru.belnolor.loyalty.data.network.serializer

import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.core_serializer_utils.KDeserializerTyped

object SubscriptionsSduiItemsDeserializersProvider {
    /**
     * Each call returns fresh instances in a new list.
     */
    fun getDeserializers(): List<KDeserializerTyped<out SduiModule>> {
        return listOf(
            SubscriptionCarouselDeserializer(),
            SubscriptionButtonDeserializer(),
            SubscriptionListItemBlockDeserializer(),
            SubscriptionPaidProblemsDeserializer(),
            SubscriptionBannerDeserializer()
        )
    }
}
