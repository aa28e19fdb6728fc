/*
 * Serializable record of a title, an optional subtitle and an icon URL; @Contextual makes Url's
 * serializer come from the serializers module configured at runtime.
 */
package ru.belnolor.rents_long_api.domain.entity.common

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url

@Serializable
data class CarAdditionalInfo(
    val title: String,
    val subtitle: String?,
    @Contextual val iconUrl: Url,
)
