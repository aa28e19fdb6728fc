/*
 * Serializable feature text with an image; the contextual Url field needs a serializer registered
 * in the format's serializers module.
 */
package ru.belnolor.rents_long_api.domain.entity.rent_info

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url

@Serializable
data class ServiceFeatureInfo(
    val text: String,
    @Contextual val imageUrl: Url,
)
