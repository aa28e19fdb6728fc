package ru.belnolor.loyalty.domain.entity.sdui

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.sdui.ImageItem
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule
import ru.belnolor.loyalty.domain.entity.StylizedBadge

/**
 * Matched by the "Carousel" discriminator: groups of items (title and icon) under a title and a
 * badge, with an optional button below.
 */
@Serializable
@SerialName("Carousel")
data class SubscriptionCarouselModule(
    val items: List<ItemsGroup>? = null,
    val button: SduiButton? = null,
) : SduiModule {

    @Serializable
    data class ItemsGroup(
        val title: String? = null,
        val badge: StylizedBadge? = null,
        val items: List<Item>? = null,
    ) {

        @Serializable
        data class Item(
            val title: String? = null,
            val icon: ImageItem? = null,
        )
    }
}
