/*
 * Deserialization strategy that produces a UiBlock subtype and also exposes a type string.
 */
package ru.belnolor.common.data.dto.serializer.uiblock

import kotlinx.serialization.DeserializationStrategy
import ru.belnolor.common.domain.entity.UiBlock

interface UiBlockDeserializationStrategy<V : UiBlock> : DeserializationStrategy<V> {

    val type: String
}
