/*
 * Wraps a single banner that pairs an image URL with an Action, serializable with
 * kotlinx.serialization.
 */
package ru.belnolor.rents_long_api.domain.entity.rent_info

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.rents_long_api.domain.entity.common.Action

@Serializable
data class PromoInfo(
    val banner: Banner,
) {

    @Serializable
    data class Banner(
        @Contextual
        val imageUrl: Url,
        val action: Action,
    )
}
