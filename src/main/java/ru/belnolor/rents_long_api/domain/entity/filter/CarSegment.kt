/*
 * Serializable car segment holding a typed id, a title and an image URL, whose serializer must be
 * registered contextually.
 */
package ru.belnolor.rents_long_api.domain.entity.filter

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.common.Url

@Serializable
public data class CarSegment(
    public val id: Id,
    public val title: String,
    @Contextual
    public val imageUrl: Url,
) {
    /**
     * Serialized as the bare Int, not as a nested object.
     */
    @Serializable
    @JvmInline
    public value class Id(public val id: Int)
}
