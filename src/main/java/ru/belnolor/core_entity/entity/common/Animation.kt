/*
 * Serializable holder of one animation Url, whose serializer is looked up at runtime in the
 * SerializersModule.
 */
package ru.belnolor.core_entity.entity.common

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class Animation(
    @Contextual val url: Url
)
